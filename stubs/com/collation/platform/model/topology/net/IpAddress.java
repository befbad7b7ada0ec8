/** Stand-in of the discovery server's API. */
package com.collation.platform.model.topology.net;

import com.collation.platform.model.ModelObject;

public class IpAddress extends ModelObject {

    public IpAddress(final String address) {
        setAttribute("StringNotation", address);
    }
}
