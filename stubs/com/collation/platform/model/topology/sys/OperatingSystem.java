/** Stand-in of the discovery server's API. */
package com.collation.platform.model.topology.sys;

import com.collation.platform.model.ModelObject;

public class OperatingSystem extends ModelObject {

    public void setVirtualMemorySize(final long kb) {
        setAttribute("VirtualMemorySize", kb);
    }

    public void setPageSpace(final PageSpace[] pageSpaces) {
        setAttribute("PageSpace", pageSpaces);
    }
}
