/** Stand-in of the discovery server's API. */
package com.collation.platform.model.topology.sys;

import com.collation.platform.model.ModelObject;

public class PageSpace extends ModelObject {

    public void setOperatingSystem(final OperatingSystem os) {
        setAttribute("OperatingSystem", os);
    }
}
