/** Stand-in of the discovery server's API. */
package com.collation.platform.os;

import com.collation.platform.model.topology.net.IpInterface;

public class OsCachedAttributes {

    private final IpInterface[] ipInterfaces_;

    public OsCachedAttributes(final IpInterface... ipInterfaces) {
        ipInterfaces_ = ipInterfaces;
    }

    public IpInterface[] getIpInterfaces() {
        return ipInterfaces_;
    }
}
