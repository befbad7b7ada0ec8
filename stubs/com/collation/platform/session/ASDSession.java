/** Stand-in of the discovery server's API. */
package com.collation.platform.session;

import com.collation.platform.model.topology.net.IpAddress;
import com.collation.platform.os.OsCachedAttributes;

public class ASDSession {

    private final IpAddress ip_;
    private final OsCachedAttributes osAttributes_;
    private final String host_;

    public ASDSession(final IpAddress ip, final OsCachedAttributes osAttributes, final String host) {
        ip_ = ip;
        osAttributes_ = osAttributes;
        host_ = host;
    }

    public IpAddress getIpAddress() {
        return ip_;
    }

    public OsCachedAttributes getOsCachedAttributes() {
        return osAttributes_;
    }

    public String getHost() {
        return host_;
    }
}
