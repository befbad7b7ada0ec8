/** Stand-in of the discovery server's API. */
package com.ibm.cdb.discover.sensor;

import com.collation.discover.agent.AgentException;
import com.collation.discover.result.Result;
import com.collation.discover.result.sys.ComputerSystemResult;
import com.collation.discover.seed.sys.InternalSessionSeed;
import com.collation.platform.model.topology.net.IpInterface;
import com.collation.platform.model.topology.sys.ComputerSystem;
import com.collation.platform.model.topology.sys.FileSystem;
import com.collation.platform.model.topology.sys.OperatingSystem;
import com.collation.platform.os.OsCachedAttributes;
import com.ibm.cdb.platform.scripts.OutputDataSet;

import java.nio.charset.StandardCharsets;
import java.util.List;

public abstract class UnixComputerSystemScriptSensor {

    protected ComputerSystemResult result_;
    protected ComputerSystem cs_;
    protected ComputerSystem csCopy_;
    protected OperatingSystem os_;
    protected OsCachedAttributes systemInfo_;

    private interface Part {
        void run() throws Exception;
    }

    public void setSeed(final InternalSessionSeed seed) {
        systemInfo_ = seed.getSession().getOsCachedAttributes();
    }

    public abstract Result parseOutput(List<OutputDataSet> output) throws AgentException;

    public abstract ComputerSystem getComputerSystemModelObject();

    public abstract OperatingSystem getOperatingSystemModelObject();

    protected abstract OutputDataSet getComputerSystemOutputDataSet();

    protected abstract OutputDataSet getOperatingSystemOutputDataSet();

    protected abstract IpInterface[] getIpInterfaces(OutputDataSet ods)
            throws ParseScriptOutputException, AgentException;

    protected abstract FileSystem[] getFileSystems(OutputDataSet ods) throws Exception;

    protected abstract String getSoftwareDetails(OutputDataSet ods) throws AgentException;

    protected abstract void getInstalledSoftware(String cmdOutput, OperatingSystem os);

    protected abstract String getPatchData(OutputDataSet ods) throws AgentException;

    protected abstract void discoverCPUCoresInstalled(OutputDataSet ods) throws AgentException;

    protected abstract void discoverCPUDiesInstalled(OutputDataSet ods) throws AgentException;

    protected void discoverCPUConfiguration() throws AgentException {
    }

    protected String getCPUSpeed(final OutputDataSet ods) throws AgentException {
        return getOutput(ods, "cpu_speed");
    }

    protected String getMemorySize(final OutputDataSet ods) throws AgentException {
        return getOutput(ods, "mem_size");
    }

    protected void discoverComputerSystem() throws ParseScriptOutputException, AgentException {
        OutputDataSet ods = getComputerSystemOutputDataSet();
        cs_ = getComputerSystemModelObject();
        csCopy_ = getComputerSystemModelObject();
        result_.setComputerSystem(cs_);
        cs_.setCPUType(getOutput(ods, "cpu_type"));
        try {
            cs_.setNumCPUs(Integer.parseInt(getOutput(ods, "num_cpus")));
            cs_.setCPUSpeed(Integer.parseInt(getCPUSpeed(ods)));
            cs_.setAttribute("MemorySize", Long.parseLong(getMemorySize(ods)));
        } catch (NumberFormatException e) {
            throw new ParseScriptOutputException(e.getMessage());
        }
        discoverCPUCoresInstalled(ods);
        discoverCPUDiesInstalled(ods);
    }

    protected void discoverOperatingSystem(final String name) {
        final OutputDataSet ods = getOperatingSystemOutputDataSet();
        os_ = getOperatingSystemModelObject();
        os_.setAttribute("Name", name);
        cs_.setAttribute("OSRunning", os_);
        part(() -> cs_.setAttribute("IpInterfaces", getIpInterfaces(ods)));
        part(() -> cs_.setAttribute("FileSystems", getFileSystems(ods)));
        part(() -> getInstalledSoftware(getSoftwareDetails(ods), os_));
        part(() -> {
            String patches = getPatchData(ods);
            if (patches != null) {
                os_.setAttribute("Patches", patches.split("\\r?\\n"));
            }
        });
    }

    private void part(final Part part) {
        try {
            part.run();
        } catch (Exception e) {
            result_.warning(e.toString());
        }
    }

    protected String getOutput(final OutputDataSet ods, final String name) throws AgentException {
        String text = ods.getOutput(name);
        return text == null ? null : text.replaceFirst("\\r?\\n$", "");
    }

    protected String getOptionalOutput(final OutputDataSet ods, final String name) throws AgentException {
        String text = getOutput(ods, name);
        return text == null ? "" : text;
    }

    protected String getRequiredOutput(final OutputDataSet ods, final String name)
            throws ParseScriptOutputException, AgentException {
        String text = getOutput(ods, name);
        if (text == null) {
            throw new ParseScriptOutputException("No output " + name);
        }
        return text;
    }

    protected byte[] getBinaryFileContentFromOutputData(final OutputDataSet ods, final String path)
            throws AgentException {
        return ods.getFile(path);
    }

    protected String getFileContentFromOutputData(final OutputDataSet ods, final String path) throws AgentException {
        byte[] content = getBinaryFileContentFromOutputData(ods, path);
        return content == null ? null : new String(content, StandardCharsets.UTF_8);
    }
}
