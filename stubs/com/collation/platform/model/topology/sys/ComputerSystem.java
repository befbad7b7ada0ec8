/** Stand-in of the discovery server's API. */
package com.collation.platform.model.topology.sys;

import com.collation.platform.model.AttributeNotSetException;
import com.collation.platform.model.ModelObject;

public class ComputerSystem extends ModelObject {

    public void setUUID(final String uuid) {
        setAttribute("UUID", uuid);
    }

    public void setVirtual(final boolean virtual) {
        setAttribute("Virtual", virtual);
    }

    public void setVMID(final String vmid) {
        setAttribute("VMID", vmid);
    }

    public void setIsVMIDanLPAR(final boolean lpar) {
        setAttribute("IsVMIDanLPAR", lpar);
    }

    public void setNumCPUs(final int numCPUs) {
        setAttribute("NumCPUs", numCPUs);
    }

    public int getNumCPUs() throws AttributeNotSetException {
        return (Integer) getAttribute("NumCPUs");
    }

    public void setCPUSpeed(final int mhz) {
        setAttribute("CPUSpeed", mhz);
    }

    public int getCPUSpeed() throws AttributeNotSetException {
        return (Integer) getAttribute("CPUSpeed");
    }

    public void setCPUType(final String type) {
        setAttribute("CPUType", type);
    }

    public String getCPUType() throws AttributeNotSetException {
        return (String) getAttribute("CPUType");
    }

    public void setCPUCoresInstalled(final int cores) {
        setAttribute("CPUCoresInstalled", cores);
    }

    public void setCPUDiesInstalled(final int dies) {
        setAttribute("CPUDiesInstalled", dies);
    }

    public void setCPU(final CPU[] cpus) {
        setAttribute("CPU", cpus);
    }
}
