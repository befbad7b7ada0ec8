/*
 * Parses the output of the Linux discovery script into a Linux unitary computer system result.
 * parseOutput makes a fresh result, keeps the output list and reads only its first data set. If
 * that set is valid, it runs computer system discovery (base, then LPAR, CPU configuration, VMware
 * check), then operating system discovery, Xen handling and extended attributes. The steps share
 * the inherited cs_, os_, result_ and systemInfo_ with output_ and lparID_. discoverLpar must run
 * before discoverCPUConfiguration, because lparID_ picks the virtual CPU branch. Optional sections
 * mostly log a warning and continue, while a ParseScriptOutputException from computer system
 * discovery becomes an AgentException.
 */
package com.ibm.cdb.discover.sys.linux.sensor;

import com.collation.discover.agent.AgentException;
import com.collation.discover.result.Result;
import com.collation.platform.logger.LogFactory;
import com.collation.platform.logger.Logger;
import com.collation.platform.model.AttributeNotSetException;
import com.collation.platform.model.topology.net.IpInterface;
import com.collation.platform.model.topology.phys.physcomp.CPUCore;
import com.collation.platform.model.topology.sys.CPU;
import com.collation.platform.model.topology.sys.ComputerSystem;
import com.collation.platform.model.topology.sys.FileSystem;
import com.collation.platform.model.topology.sys.OperatingSystem;
import com.collation.platform.model.topology.sys.PageSpace;
import com.collation.platform.model.topology.sys.linux.Linux;
import com.collation.platform.model.topology.sys.linux.LinuxUnitaryComputerSystem;
import com.collation.platform.os.AbstractOs;
import com.collation.platform.os.LinuxOs;
import com.collation.platform.os.parser.LinuxOsCommandParser;
import com.collation.platform.os.parser.UnixOsCommandParser;
import com.collation.platform.util.ModelFactory;
import com.ibm.cdb.discover.sensor.ParseScriptOutputException;
import com.ibm.cdb.discover.sensor.UnixComputerSystemScriptSensor;
import com.ibm.cdb.discover.sys.linux.result.LinuxUnitaryComputerSystemResult;
import com.ibm.cdb.osgi.api.InterPluginServerMessageUtils;
import com.ibm.cdb.osgi.api.InterPluginUIMessageUtils;
import com.ibm.cdb.osgi.api.OSGiApiFactory;
import com.ibm.cdb.platform.scripts.OutputDataSet;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This script sensor gathers Linux computer system data.
 */
public final class LinuxComputerSystemScriptSensor extends UnixComputerSystemScriptSensor {

    private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme Systems\n" //$NON-NLS-0$
            + "Copyright Acme Systems 2006, 2007, 2012. All Rights Reserved.\n" //$NON-NLS-0$
            + "US Government Users Restricted Rights - Use duplication or\n" //$NON-NLS-0$
            + "disclosure restricted by GSA ADP Schedule Contract with Acme Systems.\n\n"; //$NON-NLS-0$

    private Logger LOG = LogFactory.getLogger("LinuxComputerSystemScriptSensor");
    private static final InterPluginUIMessageUtils UI_MSG =
            OSGiApiFactory.getUIMessageUtils(LinuxComputerSystemScriptSensor.class);
    private static final InterPluginServerMessageUtils SRV_MSG =
            OSGiApiFactory.getServerMessageUtils(LinuxComputerSystemScriptSensor.class);
    /**
     * This is null until parseOutput assigns it. Both data set getters below depend on it, so
     * discovery can run only after parseOutput has set it.
     */
    private List<OutputDataSet> output_; // Variable used to hold the script output.

    /**
     * Set only by discoverLpar when the system is virtual and the partition file yields four
     * bytes. A non-null value sends discoverCPUConfiguration down the virtual CPU path.
     */
    String lparID_;

    /**
     * The content of this path is taken from the script output as bytes, and discoverLpar decodes
     * its first four bytes as the partition number.
     */
    static final String LPAR_FILE_ID = "/proc/device-tree/ibm,partition-no";

    @Override
    public Result parseOutput(final List<OutputDataSet> output) throws AgentException {
        // A new result is created before the validity check, so the early-return warning goes into
        // a fresh result rather than a previous one.
        result_ = new LinuxUnitaryComputerSystemResult();
        output_ = output;

        // Only the output of the first script is used
        OutputDataSet outputDataSet = output_.get(0);

        // When the data set is invalid, only its exception message is reported as a warning and no
        // discovery runs.
        if (!outputDataSet.isValid()) {
            result_.warning(outputDataSet.getException().getMessage());
            return result_;
        }

        try {
            LOG.debug("parseOutput: discoverCompuerSystem");
            discoverComputerSystem();
        } catch (ParseScriptOutputException e) {
            String msg = e.getMessage();
            LOG.error(msg, e);
            throw new AgentException(msg);
        }
        LOG.debug("parseOutput: discoverOperatingSystem");
        discoverOperatingSystem("Linux"); //$NON-NLS-0$

        // This runs after computer system discovery because it changes cs_ and csCopy_, which must
        // already be populated.
        discoverXen(outputDataSet);
        discoverExtAtt();
        return result_;
    }

    @Override
    protected String getSoftwareDetails(final OutputDataSet ods) throws AgentException {
        //Check for dpkg
        String result = getOptionalOutput(ods, "installed_software_dpkg");
        // The dpkg section and the generic section are joined with no separator added here, so the
        // parser sees the dpkg text first.
        result = result + getOptionalOutput(ods, "installed_software");
        return result;
    }

    private void discoverXen(final OutputDataSet ods) throws AgentException {
        String isXen = getOutput(ods, "isXen"); //$NON-NLS-0$
        // The comparison is exact and case-sensitive, with no trim, so "True" or "true\n" skips
        // Xen handling.
        if ("true".equals(isXen)) { //$NON-NLS-0$
            String parent = getOptionalOutput(ods, "dom0parent"); //$NON-NLS-0$
            // A non-empty dom0parent section is handed to the parser with both cs_ and csCopy_.
            // Only without it is the domain UUID used, and only if it passes the UUID sanity
            // check; it is stored uppercased, so "ab12…" becomes "AB12…".
            if (!parent.isEmpty()) {
                LinuxOsCommandParser.processDom0(parent, cs_, csCopy_);
            } else {
                String domainUUID = getOptionalOutput(ods, "domainUUID"); //$NON-NLS-0$
                if (AbstractOs.isAttributeSane(domainUUID, AbstractOs.SanityCheckAttributes.UUID)) {
                    cs_.setUUID(domainUUID.toUpperCase());
                }
            }
        }
    }

    @Override
    protected void discoverComputerSystem() throws ParseScriptOutputException, AgentException {
        // The base class fills cs_ first, so the LPAR, CPU and VMware steps can read values such
        // as the CPU count and speed and override the virtual flag.
        super.discoverComputerSystem();
        discoverLpar();
        discoverCPUConfiguration();
        checkIfVmwareVM();

    }

    private void checkIfVmwareVM() {
        try {
            OutputDataSet ods = getComputerSystemOutputDataSet();
            // Boolean.parseBoolean yields false for anything but a case-insensitive "true",
            // including null. This step only ever sets virtual to true, so a flag already set by
            // discoverLpar is never cleared.
            boolean isVirt = Boolean.parseBoolean(getRequiredOutput(ods, "isVMwareVirtualMachine"));
            if (isVirt) {
                cs_.setVirtual(true);
            }
        } catch (AgentException e) {
            // A missing section or a read error is logged at debug level only and does not add a
            // result warning.
            LOG.debug(e);
        } catch (ParseScriptOutputException e) {
            LOG.debug(e);
        }
    }

    /* Discover LPAR */
    protected void discoverLpar() {
        try {
            OutputDataSet ods = getComputerSystemOutputDataSet();

            String isVirt = getOutput(ods, "isvirtual");
            if (null != isVirt) {

                // The value is trimmed before comparing, so "true\n" from the script counts as
                // virtual.
                isVirt = isVirt.trim();
                if ("true".equals(isVirt)) {

                    // The virtual flag is set before the partition file is read, so it stays set
                    // even when the file is missing or empty.
                    cs_.setVirtual(true);

                    byte[] lpar = getBinaryFileContentFromOutputData(ods, LPAR_FILE_ID);
                    if (null == lpar) {
                        LOG.debug("null for ds \" " + LPAR_FILE_ID + "\"");
                    } else if (0 == lpar.length) {
                        LOG.debug("Lengtth zeor for ds \"  " + LPAR_FILE_ID + "  \"");

                    } else {

                        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(lpar));
                        try {
                            // readInt decodes the first four bytes big-endian, so 00 00 00 05
                            // gives 5 and any bytes after the fourth are ignored. A file shorter
                            // than four bytes throws an EOFException, which is logged at 365 and
                            // leaves lparID_ unset.
                            int lparid = dis.readInt(); // Read only four bytes

                            String lparName = getOutput(ods, "lpar_name");

                            try {
                                // A non-empty LPAR name takes priority over the number. For
                                // example, name "prod01" gives VMID "prod01", while an empty name
                                // with bytes 00 00 00 05 gives "5".
                                if (lparName != null && lparName.length() > 0) {
                                    lparID_ = lparName;
                                } else {
                                    lparID_ = String.valueOf(lparid);
                                }
                                cs_.setVMID(lparID_);
                                LOG.debug("getLogicalPartitionID: " + lparID_);
                                cs_.setIsVMIDanLPAR(true);
                            } catch (Exception e) {
                                LOG.error(e);
                            }
                        } catch (IOException e) {

                            LOG.error(e);
                        }
                    }
                }
            }
        } catch (AgentException e) {

            LOG.error(e);

        }

    }

    @Override
    public ComputerSystem getComputerSystemModelObject() {
        // Supplies the Linux-specific model class that the base sensor fills as cs_.
        return (ComputerSystem) ModelFactory.newInstance(LinuxUnitaryComputerSystem.class);
    }

    @Override
    public OperatingSystem getOperatingSystemModelObject() {
        return (OperatingSystem) ModelFactory.newInstance(Linux.class);
    }

    @Override
    protected OutputDataSet getComputerSystemOutputDataSet() {
        // Computer system and operating system data come from the same single script, so both
        // getters return the first data set.
        return output_.get(0);
    }

    @Override
    protected OutputDataSet getOperatingSystemOutputDataSet() {
        return output_.get(0);
    }

    @Override
    protected IpInterface[] getIpInterfaces(final OutputDataSet ods) throws ParseScriptOutputException, AgentException {
        // The data set argument is ignored, and the interfaces come from systemInfo_, which is
        // already gathered.
        return systemInfo_.getIpInterfaces();
    }

    @Override
    protected FileSystem[] getFileSystems(final OutputDataSet ods) throws Exception {
        String mountOutput = getOutput(ods, "file_system_types"); //$NON-NLS-0$
        LinuxOs os = new LinuxOs();
        String dfOutput = getOutput(ods, "file_systems"); //$NON-NLS-0$
        // LinuxOs combines the df-style output and the mount-type output for cs_. The count is
        // logged with a null guard, so a null array logs 0.
        FileSystem[] fileSystems = os.getFileSystems(cs_, dfOutput, mountOutput);

        int count = fileSystems == null ? 0 : fileSystems.length;
        LOG.debug("LinuxOS: created " + count + " file systems"); //$NON-NLS-0$

        String fsattrOutput = getOutput(ods, "file_system_attr"); //$NON-NLS-0$
        // The attribute section is optional. When it is absent, the file systems are returned
        // without the extra data.
        if (null != fsattrOutput) {
            UnixOsCommandParser.populateFileSystemsWithExtraData(fileSystems, fsattrOutput);
        }
        return fileSystems;
    }

    @Override
    protected void getInstalledSoftware(final String cmdOutput, final OperatingSystem os) {
        LinuxOsCommandParser.parseInstalledSoftware(cmdOutput, os);
    }

    @Override
    protected String getPatchData(final OutputDataSet ods) throws AgentException {
        // The patch list is the captured content of that file path inside the script output.
        return getFileContentFromOutputData(ods, "/tmp/patch_data"); // Get list of patches applied.
    }

    @Override
    protected String getCPUSpeed(final OutputDataSet ods) throws AgentException {
        // The base value is returned unchanged; this override only adds debug logging.
        String cpuSpeed = super.getCPUSpeed(ods);

        LOG.debug("getCPUSpeed: returing: " + cpuSpeed);

        return cpuSpeed;
    }

    @Override
    protected String getMemorySize(final OutputDataSet ods) throws AgentException {
        // This is a fallback chain: the dmidecode section, then the dmesg section, then the base
        // class. A step is skipped when its section is absent or its parser returns null. For
        // example, with no dmidecode output and a parsable dmesg line, the dmesg value is
        // returned.
        String result = getOutput(ods, "mem_size_demidecode"); //$NON-NLS-0$
        if (result != null) {
            result = LinuxOsCommandParser.parseMemorySize(result);
        }
        if (result != null) {
            return result;
        }
        result = getOutput(ods, "mem_size_dmsg"); //$NON-NLS-0$
        if (result != null) {
            result = new LinuxOs().parseDmsgMemory(result);
        }
        if (result != null) {
            return result;
        }
        return super.getMemorySize(ods);
    }

    @Override
    protected void discoverCPUCoresInstalled(final OutputDataSet ods) throws AgentException {
        try {
            String value = getRequiredOutput(ods, "cpu_cores_installed"); //$NON-NLS-0$
            // An empty section or a core count of 0 or less leaves CPUCoresInstalled unset. A
            // ParseScriptOutputException becomes warning W.4 in both the log and the result
            // instead of stopping discovery.
            if (value.length() > 0) {
                int cores = LinuxOsCommandParser.getTotalCPUCores(value);
                if (cores > 0) {
                    cs_.setCPUCoresInstalled(cores);
                }
            }
        } catch (ParseScriptOutputException e) {
            LOG.warning(SRV_MSG.getMessage("LinuxComputerSystemSensor.W.4")); //$NON-NLS-0$
            LOG.debug(e);
            result_.warning(UI_MSG.composeMessage("LinuxComputerSystemSensor.W.4")); //$NON-NLS-0$
        }
    }

    @Override
    protected void discoverCPUDiesInstalled(final OutputDataSet ods) throws AgentException {
        try {
            String value = getRequiredOutput(ods, "cpu_dies_installed"); //$NON-NLS-0$
            // This mirrors core discovery. A non-positive die count is ignored, and a parse
            // failure yields warning W.3.
            if (value.length() > 0) {
                int physicalCpus = LinuxOsCommandParser.getPhysicalCPUs(value);
                if (physicalCpus > 0) {
                    cs_.setCPUDiesInstalled(physicalCpus);
                }
            }
        } catch (ParseScriptOutputException e) {
            LOG.warning(SRV_MSG.getMessage("LinuxComputerSystemSensor.W.3")); //$NON-NLS-0$
            LOG.debug(e);
            result_.warning(UI_MSG.composeMessage("LinuxComputerSystemSensor.W.3")); //$NON-NLS-0$
        }
    }

    private void discoverExtAtt() throws AgentException {
        String value = null;
        OutputDataSet ods = getOperatingSystemOutputDataSet();
        try {
            value = getRequiredOutput(ods, "virtual_memory"); //$NON-NLS-0$
            // An empty section is skipped silently. A null parse result and a parse exception both
            // produce the same W.2 warning.
            if (value.length() > 0) {
                Long virtualMemory = LinuxOsCommandParser.getVirtualMemorySize(value);
                if (virtualMemory != null) {
                    os_.setVirtualMemorySize(virtualMemory);
                } else {
                    LOG.warning(SRV_MSG.getMessage("LinuxComputerSystemSensor.W.2")); //$NON-NLS-0$
                    result_.warning(UI_MSG.composeMessage("LinuxComputerSystemSensor.W.2")); //$NON-NLS-0$
                }
            }
        } catch (ParseScriptOutputException e) {
            LOG.warning(SRV_MSG.getMessage("LinuxComputerSystemSensor.W.2")); //$NON-NLS-0$
            LOG.debug(e);
            result_.warning(UI_MSG.composeMessage("LinuxComputerSystemSensor.W.2")); //$NON-NLS-0$
        }
        try {
            value = getRequiredOutput(ods, "page_space"); //$NON-NLS-0$
            if (value.length() > 0) {
                List<PageSpace> pageSpace = LinuxOsCommandParser.getPageSpace(value);
                if (pageSpace != null && !pageSpace.isEmpty()) {
                    // Each page space is linked to os_ before the array is stored, so every entry
                    // points back to the operating system that owns it. A null or empty list
                    // produces W.1.
                    for (PageSpace p : pageSpace) {
                        p.setOperatingSystem(os_);
                    }
                    os_.setPageSpace(pageSpace.toArray(new PageSpace[pageSpace.size()]));
                } else {
                    LOG.warning(SRV_MSG.getMessage("LinuxComputerSystemSensor.W.1")); //$NON-NLS-0$
                    result_.warning(UI_MSG.composeMessage("LinuxComputerSystemSensor.W.1")); //$NON-NLS-0$
                }
            }
        } catch (ParseScriptOutputException e) {
            LOG.warning(SRV_MSG.getMessage("LinuxComputerSystemSensor.W.1")); //$NON-NLS-0$
            LOG.debug(e);
            result_.warning(UI_MSG.composeMessage("LinuxComputerSystemSensor.W.1")); //$NON-NLS-0$
        }
    }

    @Override
    protected void discoverCPUConfiguration() throws AgentException {
        OutputDataSet ods = getComputerSystemOutputDataSet();
        List<CPU> cpusConfig = new ArrayList<CPU>();
        String value = null;

        int threadsPerCPU = 0;
        int virtualCPUs = 0;

        try {
            boolean isPower = Boolean.parseBoolean(getRequiredOutput(ods, "isPower"));
            // Power hardware, or an LPAR found earlier by discoverLpar, takes the virtual CPU
            // path. Only plain hosts parse the detailed cpu_config section.
            if (isPower || lparID_ != null){
                /*
                 * Power system or LPAR: create one virtual CPU per reported
                 * virtual CPU.
                 */

                int logicalCPUs = cs_.getNumCPUs(); //aggregated from a the global value
                value = getRequiredOutput(ods, "virtual_num_cpus");
                if (value.length() > 0) {
                    try {
                        virtualCPUs = Integer.parseInt(value);
                        if (virtualCPUs > 0) {
                            // Integer division: 16 logical over 4 virtual gives 4 threads per CPU,
                            // and 6 over 4 gives 1. If the value is unparsable or 0, virtualCPUs
                            // stays 0, no CPUs are built and setCPU receives an empty array.
                            threadsPerCPU = logicalCPUs / virtualCPUs;
                        }
                    } catch (NumberFormatException ex) {
                        LOG.debug("Unable to parse logical cpus");
                    }
                }

                for (int i = 0; i < virtualCPUs; i++) {
                    CPU cpu = (CPU) ModelFactory.newInstance(CPU.class);
                    cpu.setCPUSpeed(cs_.getCPUSpeed());
                    cpu.setCPUType(cs_.getCPUType());
                    // With fewer logical than virtual CPUs, for example 2 over 4, threadsPerCPU is
                    // 0 and NumCPUs stays unset instead of being stored as 0.
                    if (threadsPerCPU > 0) {
                        cpu.setNumCPUs(threadsPerCPU);
                    }
                    cpu.setVirtual(true);

                    cpu.setParent(cs_);
                    // The index order is the string position from "0" to n-1, in creation order.
                    cpu.setIndexOrder(Integer.toString(i));
                    cpusConfig.add(cpu);
                }
                cs_.setCPU(cpusConfig.toArray(new CPU[cpusConfig.size()]));
            } else {
                value = getRequiredOutput(ods, "cpu_config"); //$NON-NLS-0$
                if (value.length() > 0) {
                    // Each block between "--" separators describes one CPU for the parser. An
                    // empty section leaves cs_ without any CPU array.
                    String[] models = value.split("--"); //$NON-NLS-0$
                    cpusConfig = LinuxOsCommandParser.getCPUs(Arrays.asList(models));
                    int indexCPU = 0;
                    for (CPU cpu : cpusConfig) {
                        cpu.setParent(cs_);
                        cpu.setIndexOrder(Integer.toString(indexCPU));
                        indexCPU++;
                        if (cpu.hasChildCPUCores()) {
                            try {
                                CPUCore[] cores = cpu.getChildCPUCores();
                                for (int indexCore = 0; indexCore < cores.length; indexCore++) {
                                    // Core indices restart at "0" for each CPU. Every core gets
                                    // its CPU as master, and the CPU's installed core count equals
                                    // the array length.
                                    cores[indexCore].setMasterCPU(cpu);
                                    cores[indexCore].setIndexOrder(Integer.toString(indexCore));
                                }
                                cpu.setCPUCoresInstalled(cores.length);
                            } catch (AttributeNotSetException e) {
                                // A failure while reading the cores skips numbering only for this
                                // CPU; the rest of the list is still processed and stored.
                                LOG.debug("Unable to get child cpu cores", e); //$NON-NLS-0$
                            }
                        }
                    }
                    cs_.setCPU(cpusConfig.toArray(new CPU[cpusConfig.size()]));
                }

            }
        } catch (ParseScriptOutputException e1) {
            // A missing required section aborts CPU configuration with only a debug log, leaving
            // any CPU array set earlier untouched.
            LOG.debug("Unable to discover details cpu configuration", e1); //$NON-NLS-0$
        } catch (AttributeNotSetException e1) {
            LOG.debug("Unable to check virtual state", e1);
        }

    }
}
