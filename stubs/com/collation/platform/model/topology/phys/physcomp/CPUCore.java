/** Stand-in of the discovery server's API. */
package com.collation.platform.model.topology.phys.physcomp;

import com.collation.platform.model.ModelObject;
import com.collation.platform.model.topology.sys.CPU;

public class CPUCore extends ModelObject {

    public void setMasterCPU(final CPU cpu) {
        setAttribute("MasterCPU", cpu);
    }

    public void setIndexOrder(final String index) {
        setAttribute("IndexOrder", index);
    }
}
