package com.ibm.cdb.discover.sys.linux.sensor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.collation.discover.result.Result;
import com.collation.platform.model.ModelObject;
import com.collation.platform.model.topology.net.IpAddress;
import com.collation.platform.model.topology.net.IpInterface;
import com.collation.platform.os.OsCachedAttributes;
import com.ibm.cdb.discover.sys.linux.result.LinuxUnitaryComputerSystemResult;
import com.ibm.cdb.discover.sys.linux.seed.LinuxComputerSystemSeed;
import com.ibm.cdb.platform.scripts.OutputDataSet;

import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Tests the computer systems that the sensor makes of its script's output.
 */
public class LinuxComputerSystemScriptSensorTest {

    private final IpInterface[] interfaces_ = {new IpInterface(new IpAddress("10.0.0.5"))}; //$NON-NLS-0$
    private final Map<String, String> out_ = new HashMap<String, String>();
    private final Map<String, byte[]> files_ = new HashMap<String, byte[]>();

    private static String processor(final int socket, final int core) {
        return "model name\t: Xeon\ncpu MHz\t\t: 2400.512\nphysical id\t: " + socket + "\ncore id\t\t: " + core //$NON-NLS-0$
                + "\n"; //$NON-NLS-0$
    }

    /** A physical two-socket x86 system with two cores a socket. */
    @Before
    public void physicalX86() {
        String[][] outputs = {{"num_cpus", "4\n"}, {"cpu_type", "Xeon"}, {"cpu_speed", "2400"}, //$NON-NLS-0$
            {"mem_size", "1024"}, {"mem_size_demidecode", "\tSize: 8 GB\n\tSize: No Module Installed\n\tSize: 512 MB"},
            {"cpu_config", processor(1, 0) + "--\n" + processor(0, 0) + "--\n" + processor(0, 1) + "--\n" //$NON-NLS-0$
                + processor(1, 1)},
            {"cpu_cores_installed", "physical id : 0\ncpu cores : 2\nphysical id : 0\ncpu cores : 2\n" //$NON-NLS-0$
                + "physical id : 1\ncpu cores : 2"},
            {"cpu_dies_installed", "physical id : 0\nphysical id : 0\nphysical id : 1"}, //$NON-NLS-0$
            {"isPower", "false"}, {"isvirtual", "false"}, {"isVMwareVirtualMachine", "false"}, {"isXen", "false"},
            {"file_systems", "Filesystem 1024-blocks Used Available Capacity Mounted on\n/dev/sda1 100 40 60 40% /"},
            {"file_system_types", "proc on /proc type proc (rw)\n/dev/sda1 on / type ext4 (rw,relatime)"},
            {"file_system_attr", "Filesystem Inodes IUsed IFree IUse% Mounted on\n/dev/sda1 50 10 40 20% /"},
            {"installed_software", "bash 5.1-2\nvim 9.0-1\n"}, //$NON-NLS-0$
            {"virtual_memory", "MemTotal:  8000 kB\nMemFree:  10 kB\nSwapTotal:  2000 kB"}, //$NON-NLS-0$
            {"page_space", "Filename Type Size Used Priority\n/dev/sda2 partition 2000 12 -2"}}; //$NON-NLS-0$
        for (String[] output : outputs) {
            out_.put(output[0], output[1]);
        }
        files_.put("/tmp/patch_data", "p1\np2\n".getBytes()); //$NON-NLS-0$
    }

    private Result run(final OutputDataSet ods) throws Exception {
        LinuxComputerSystemScriptSensor sensor = new LinuxComputerSystemScriptSensor();
        sensor.setSeed(new LinuxComputerSystemSeed(null, new OsCachedAttributes(interfaces_), "web1")); //$NON-NLS-0$
        return sensor.parseOutput(Collections.singletonList(ods));
    }

    private ModelObject system() throws Exception {
        LinuxUnitaryComputerSystemResult result = (LinuxUnitaryComputerSystemResult) run(
                new OutputDataSet(out_, files_));
        return result.getComputerSystem();
    }

    private static Object attr(final ModelObject model, final String... path) throws Exception {
        Object value = model;
        for (String name : path) {
            value = ((ModelObject) value).getAttribute(name);
        }
        return value;
    }

    @Test
    public void discoversPhysicalSystem() throws Exception {
        LinuxUnitaryComputerSystemResult result = (LinuxUnitaryComputerSystemResult) run(
                new OutputDataSet(out_, files_));
        assertEquals(Collections.emptyList(), result.getWarnings());
        ModelObject cs = result.getComputerSystem();
        assertEquals(Arrays.asList(4, "Xeon", 2400, 8L * 1024 * 1024 + 512 * 1024, 4, 2), Arrays.asList(
                attr(cs, "NumCPUs"), attr(cs, "CPUType"), attr(cs, "CPUSpeed"), attr(cs, "MemorySize"), //$NON-NLS-0$
                attr(cs, "CPUCoresInstalled"), attr(cs, "CPUDiesInstalled"))); //$NON-NLS-0$
        ModelObject[] cpus = (ModelObject[]) attr(cs, "CPU"); //$NON-NLS-0$
        assertEquals(2, cpus.length);
        for (int i = 0; i < cpus.length; i++) {
            assertEquals(Arrays.asList(String.valueOf(i), "Xeon", 2400, 2, 2, cs), Arrays.asList(
                    attr(cpus[i], "IndexOrder"), attr(cpus[i], "CPUType"), attr(cpus[i], "CPUSpeed"), //$NON-NLS-0$
                    attr(cpus[i], "NumCPUs"), attr(cpus[i], "CPUCoresInstalled"), attr(cpus[i], "Parent")));
            ModelObject[] cores = (ModelObject[]) attr(cpus[i], "ChildCPUCores"); //$NON-NLS-0$
            assertEquals("1", attr(cores[1], "IndexOrder")); //$NON-NLS-0$
            assertSame(cpus[i], attr(cores[1], "MasterCPU")); //$NON-NLS-0$
        }
        assertSame(interfaces_, attr(cs, "IpInterfaces")); //$NON-NLS-0$
        ModelObject fs = ((ModelObject[]) attr(cs, "FileSystems"))[0]; //$NON-NLS-0$
        assertEquals(Arrays.asList("/", "ext4", 100L, 60L, 50L, 40L), Arrays.asList(attr(fs, "MountPoint"), //$NON-NLS-0$
                attr(fs, "Type"), attr(fs, "Capacity"), attr(fs, "AvailableSpace"), attr(fs, "TotalInodes"),
                attr(fs, "FreeInodes")));
        assertEquals("{bash=5.1-2, vim=9.0-1}", attr(cs, "OSRunning", "InstalledSoftware").toString()); //$NON-NLS-0$
        assertArrayEquals(new String[] {"p1", "p2"}, (String[]) attr(cs, "OSRunning", "Patches")); //$NON-NLS-0$
        assertEquals(10000L, attr(cs, "OSRunning", "VirtualMemorySize")); //$NON-NLS-0$
        ModelObject pageSpace = ((ModelObject[]) attr(cs, "OSRunning", "PageSpace"))[0]; //$NON-NLS-0$
        assertEquals(Arrays.asList("/dev/sda2", 2000L, 12L), Arrays.asList(attr(pageSpace, "Name"), //$NON-NLS-0$
                attr(pageSpace, "Size"), attr(pageSpace, "Used")));
        assertSame(attr(cs, "OSRunning"), attr(pageSpace, "OperatingSystem")); //$NON-NLS-0$
    }

    @Test
    public void discoversPowerLpar() throws Exception {
        out_.put("isvirtual", "true"); //$NON-NLS-0$
        out_.put("isPower", "true"); //$NON-NLS-0$
        out_.put("virtual_num_cpus", "2"); //$NON-NLS-0$
        files_.put("/proc/device-tree/ibm,partition-no", new byte[] {0, 0, 1, 2}); //$NON-NLS-0$
        ModelObject cs = system();
        assertEquals(Arrays.asList(true, "258", true), Arrays.asList(attr(cs, "Virtual"), attr(cs, "VMID"), //$NON-NLS-0$
                attr(cs, "IsVMIDanLPAR")));
        ModelObject[] cpus = (ModelObject[]) attr(cs, "CPU"); //$NON-NLS-0$
        assertEquals(2, cpus.length);
        assertEquals(Arrays.asList("1", 2, true, 2400), Arrays.asList(attr(cpus[1], "IndexOrder"), //$NON-NLS-0$
                attr(cpus[1], "NumCPUs"), attr(cpus[1], "Virtual"), attr(cpus[1], "CPUSpeed")));
        out_.put("lpar_name", "lpar7"); //$NON-NLS-0$
        assertEquals("lpar7", attr(system(), "VMID")); //$NON-NLS-0$
    }

    @Test
    public void discoversVmwareAndXenGuests() throws Exception {
        out_.put("isVMwareVirtualMachine", "true"); //$NON-NLS-0$
        assertEquals(true, attr(system(), "Virtual")); //$NON-NLS-0$
        out_.put("isXen", "true"); //$NON-NLS-0$
        out_.put("domainUUID", "4a1b2c3d-0000-1111-2222-abcdefabcdef"); //$NON-NLS-0$
        assertEquals("4A1B2C3D-0000-1111-2222-ABCDEFABCDEF", attr(system(), "UUID")); //$NON-NLS-0$
        out_.put("domainUUID", "4a1b2c3d-0000-1111-2222"); //$NON-NLS-0$
        assertFalse(system().hasAttribute("UUID")); //$NON-NLS-0$
        out_.put("dom0parent", "DOM0-UUID"); //$NON-NLS-0$
        assertEquals("DOM0-UUID", attr(system(), "Host", "UUID")); //$NON-NLS-0$
    }

    @Test
    public void fallsBackForMemorySize() throws Exception {
        out_.remove("mem_size_demidecode"); //$NON-NLS-0$
        out_.put("mem_size_dmsg", "Memory: 3924592K/4193780K available (8192K kernel code)"); //$NON-NLS-0$
        assertEquals(4193780L, attr(system(), "MemorySize")); //$NON-NLS-0$
        out_.put("mem_size_dmsg", "Memory: unknown"); //$NON-NLS-0$
        assertEquals(1024L, attr(system(), "MemorySize")); //$NON-NLS-0$
    }

    @Test
    public void warnsOfInvalidRun() throws Exception {
        assertEquals(Arrays.asList("unreadable"), run(new OutputDataSet(new IOException("unreadable"))) //$NON-NLS-0$
                .getWarnings());
    }

    @Test
    public void warnsWithUiMessagesOfWhatItCouldNotRead() throws Exception {
        ResourceBundle ui = ResourceBundle.getBundle("com.ibm.cdb.discover.sys.linux.l10n.UIMessages"); //$NON-NLS-0$
        for (String output : new String[] {"page_space", "virtual_memory", "cpu_dies_installed",
            "cpu_cores_installed"}) {
            out_.remove(output);
        }
        String key = "LinuxComputerSystemSensor.W."; //$NON-NLS-0$
        assertEquals(Arrays.asList(ui.getString(key + 4), ui.getString(key + 3), ui.getString(key + 2),
                ui.getString(key + 1)), run(new OutputDataSet(out_, files_)).getWarnings());
    }
}
