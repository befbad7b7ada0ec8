/** Stand-in of the discovery server's API. */
package com.collation.platform.model.topology.sys;

import com.collation.platform.model.AttributeNotSetException;
import com.collation.platform.model.ModelObject;
import com.collation.platform.model.topology.phys.physcomp.CPUCore;

public class CPU extends ModelObject {

    public void setCPUSpeed(final int mhz) {
        setAttribute("CPUSpeed", mhz);
    }

    public void setCPUType(final String type) {
        setAttribute("CPUType", type);
    }

    public void setNumCPUs(final int numCPUs) {
        setAttribute("NumCPUs", numCPUs);
    }

    public void setVirtual(final boolean virtual) {
        setAttribute("Virtual", virtual);
    }

    public void setParent(final ComputerSystem parent) {
        setAttribute("Parent", parent);
    }

    public void setIndexOrder(final String index) {
        setAttribute("IndexOrder", index);
    }

    public boolean hasChildCPUCores() {
        return hasAttribute("ChildCPUCores");
    }

    public CPUCore[] getChildCPUCores() throws AttributeNotSetException {
        return (CPUCore[]) getAttribute("ChildCPUCores");
    }

    public void setCPUCoresInstalled(final int cores) {
        setAttribute("CPUCoresInstalled", cores);
    }
}
