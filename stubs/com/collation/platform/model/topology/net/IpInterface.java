/** Stand-in of the discovery server's API. */
package com.collation.platform.model.topology.net;

import com.collation.platform.model.ModelObject;

public class IpInterface extends ModelObject {

    public IpInterface(final IpAddress address) {
        setAttribute("IpAddress", address);
    }
}
