/** Stand-in of the discovery server's API: a network interface and its address. */
package com.collation.platform.model.topology.net;

import com.collation.platform.model.ModelObject;

public class IpInterface extends ModelObject {

    public IpInterface(final IpAddress address) {
        setAttribute("IpAddress", address);
    }
}
