/*
 * Runs the Linux script sensor on the saved x86 example output, altered per test, and checks the
 * computer-system model and warnings it produces. JUnit makes a new instance for each test method,
 * so the constructor reloads out_ and files_ every time. Within one test, changes accumulate,
 * because each later run sees all earlier puts and removes. run() seeds a fresh sensor on every
 * call with host web1 and interfaces_, then wraps the two maps in a single OutputDataSet.
 */
package com.ibm.cdb.discover.sys.linux.sensor;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.collation.discover.result.Result;
import com.collation.discover.result.sys.ComputerSystemResult;
import com.collation.platform.model.ModelObject;
import com.collation.platform.model.topology.net.IpAddress;
import com.collation.platform.model.topology.net.IpInterface;
import com.collation.platform.os.OsCachedAttributes;
import com.ibm.cdb.discover.sys.linux.seed.LinuxComputerSystemSeed;
import com.ibm.cdb.platform.scripts.OutputDataSet;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Tests the computer systems that the sensor makes of its script's output.
 */
public class LinuxComputerSystemScriptSensorTest {

    private final IpInterface[] interfaces_ = {new IpInterface(new IpAddress("10.0.0.5"))};
    /**
     * Script outputs keyed by output name, held as text.
     */
    private final Map<String, String> out_ = new HashMap<String, String>();
    /**
     * Files fetched from the target, keyed by their absolute path there, held as bytes.
     */
    private final Map<String, byte[]> files_ = new HashMap<String, byte[]>();

    /** Starts from the example's output of a physical two-socket x86 system with two cores a socket. */
    public LinuxComputerSystemScriptSensorTest() throws IOException {
        // The path is relative to the working directory, so the tests must run from the project
        // root. If example/x86 is missing, listFiles returns null and the loop throws
        // NullPointerException. Only files directly inside it are loaded, which skips the files
        // subdirectory.
        for (File output : new File("example/x86").listFiles(File::isFile)) {
            out_.put(output.getName(), new String(Files.readAllBytes(output.toPath()), StandardCharsets.UTF_8));
        }
        // Loaded under the same key that DiscoverLinux derives for this file, /tmp/patch_data.
        files_.put("/tmp/patch_data", Files.readAllBytes(new File("example/x86/files/tmp/patch_data").toPath()));
    }

    private Result run(final OutputDataSet ods) throws Exception {
        LinuxComputerSystemScriptSensor sensor = new LinuxComputerSystemScriptSensor();
        sensor.setSeed(new LinuxComputerSystemSeed(null, new OsCachedAttributes(interfaces_), "web1"));
        return sensor.parseOutput(Collections.singletonList(ods));
    }

    private Result run() throws Exception {
        return run(new OutputDataSet(out_, files_));
    }

    private ModelObject system() throws Exception {
        return ((ComputerSystemResult) run()).getComputerSystem();
    }

    /**
     * Gathers attributes in the given order so that one assertEquals on two lists checks them all,
     * boxed types included. An Integer 4 does not equal a Long 4.
     */
    private static List<Object> values(final ModelObject model, final String... names) throws Exception {
        List<Object> values = new ArrayList<Object>();
        for (String name : names) {
            values.add(model.getAttribute(name));
        }
        return values;
    }

    @Test
    public void discoversPhysicalSystem() throws Exception {
        ComputerSystemResult result = (ComputerSystemResult) run();
        assertEquals(Collections.emptyList(), result.getWarnings());
        ModelObject cs = result.getComputerSystem();
        String type = "Intel(R) Xeon(R) CPU E5-2620 v4 @ 2.10GHz";
        // List equality calls equals on each element, and arrays compare by identity, so
        // IpInterfaces must be the seed's interfaces_ array itself. 16777216 kB is 16 x 1024 x
        // 1024, that is 16 GB. The expected CPU layout is four logical CPUs on two dies, with four
        // cores in all.
        assertEquals(asList(4, type, 2100, 16777216L, 4, 2, interfaces_), values(cs, "NumCPUs", "CPUType",
                "CPUSpeed", "MemorySize", "CPUCoresInstalled", "CPUDiesInstalled", "IpInterfaces"));
        ModelObject[] cpus = (ModelObject[]) cs.getAttribute("CPU");
        assertEquals(2, cpus.length);
        for (int i = 0; i < cpus.length; i++) {
            // Each socket becomes one CPU, indexed from "0". Each holds two of the four processors
            // and two cores, and points back to the system as its parent.
            assertEquals(asList(String.valueOf(i), type, 2, 2, cs), values(cpus[i], "IndexOrder", "CPUType", "NumCPUs",
                    "CPUCoresInstalled", "Parent"));
            // The second core of each socket has index "1" and points to its own CPU, not to the
            // other socket's.
            ModelObject core = ((ModelObject[]) cpus[i].getAttribute("ChildCPUCores"))[1];
            assertEquals(asList("1", cpus[i]), values(core, "IndexOrder", "MasterCPU"));
        }
        // Index 1 is the second file system in the model's array, which must be /boot.
        ModelObject fs = ((ModelObject[]) cs.getAttribute("FileSystems"))[1];
        assertEquals(asList("/boot", "xfs", 999320L, 65186L), values(fs, "MountPoint", "Type", "Capacity",
                "FreeInodes"));
        ModelObject os = (ModelObject) cs.getAttribute("OSRunning");
        assertEquals("4.18.0-477.el8", ((Map<?, ?>) os.getAttribute("InstalledSoftware")).get("kernel"));
        assertArrayEquals(new String[] {"RHSA-2023:1405", "RHSA-2023:2589"}, (String[]) os.getAttribute("Patches"));
        // The expected virtual memory is 16318276 plus 8388604. The second term is also the page
        // space size checked below, and the first is the memory size expected in the last fallback
        // of fallsBackForMemorySize.
        assertEquals(16318276L + 8388604L, os.getAttribute("VirtualMemorySize"));
        ModelObject pageSpace = ((ModelObject[]) os.getAttribute("PageSpace"))[0];
        assertEquals(asList("/dev/sda3", 8388604L, 1024L, os), values(pageSpace, "Name", "Size", "Used",
                "OperatingSystem"));
    }

    @Test
    public void discoversPowerLpar() throws Exception {
        // Marks the system as a virtual Power partition with two virtual processors.
        out_.put("isvirtual", "true");
        out_.put("isPower", "true");
        out_.put("virtual_num_cpus", "2");
        // The partition-number bytes 0, 0, 1, 2 read as a big-endian integer give 1 x 256 + 2 =
        // 258, the VMID expected when no LPAR name is given.
        files_.put("/proc/device-tree/ibm,partition-no", new byte[] {0, 0, 1, 2});
        ModelObject cs = system();
        assertEquals(asList(true, "258", true), values(cs, "Virtual", "VMID", "IsVMIDanLPAR"));
        ModelObject[] cpus = (ModelObject[]) cs.getAttribute("CPU");
        assertEquals(2, cpus.length);
        // The second CPU has two virtual processors and keeps the 2100 MHz speed from the x86
        // cpuinfo.
        assertEquals(asList("1", 2, true, 2100), values(cpus[1], "IndexOrder", "NumCPUs", "Virtual", "CPUSpeed"));
        // Once an LPAR name is present, it wins over the partition number for VMID.
        out_.put("lpar_name", "lpar7");
        assertEquals("lpar7", system().getAttribute("VMID"));
    }

    @Test
    public void discoversVmwareAndXenGuests() throws Exception {
        out_.put("isVMwareVirtualMachine", "true");
        // A VMware guest flag alone is enough to mark the system virtual.
        assertEquals(true, system().getAttribute("Virtual"));
        out_.put("isXen", "true");
        out_.put("domainUUID", "4a1b2c3d-0000-1111-2222-abcdefabcdef");
        // The Xen domain UUID is stored upper-cased.
        assertEquals("4A1B2C3D-0000-1111-2222-ABCDEFABCDEF", system().getAttribute("UUID"));
        // This UUID lacks its last group, so it is dropped and the UUID attribute is left unset
        // rather than set to null.
        out_.put("domainUUID", "4a1b2c3d-0000-1111-2222");
        assertFalse(system().hasAttribute("UUID"));
        // A dom0 parent adds a Host system that carries that UUID.
        out_.put("dom0parent", "DOM0-UUID");
        assertEquals("DOM0-UUID", ((ModelObject) system().getAttribute("Host")).getAttribute("UUID"));
    }

    @Test
    public void fallsBackForMemorySize() throws Exception {
        // Without the dmidecode output, the memory size is expected to be 16661324 kB.
        out_.remove("mem_size_demidecode");
        assertEquals(16661324L, system().getAttribute("MemorySize"));
        // A dmesg line with no size in it moves the expected value to 16318276, the first term of
        // the virtual memory sum in discoversPhysicalSystem.
        out_.put("mem_size_dmsg", "Memory: unknown");
        assertEquals(16318276L, system().getAttribute("MemorySize"));
    }

    @Test
    public void warnsOfInvalidRun() throws Exception {
        // A data set built from an exception yields that exception's message as the run's only
        // warning.
        assertEquals(asList("unreadable"), run(new OutputDataSet(new IOException("unreadable"))).getWarnings());
    }

    @Test
    public void warnsWithUiMessagesOfWhatItCouldNotRead() throws Exception {
        // Removes four outputs; each missing one should produce its own localized warning.
        out_.keySet().removeAll(asList("page_space", "virtual_memory", "cpu_dies_installed", "cpu_cores_installed"));
        ResourceBundle ui = ResourceBundle.getBundle("com.ibm.cdb.discover.sys.linux.l10n.UIMessages");
        String key = "LinuxComputerSystemSensor.W.";
        // The warnings are expected in the order of keys 4, 3, 2, 1, so the sensor's warning order
        // is part of the check. The expected text is looked up in the bundle rather than
        // hard-coded.
        assertEquals(asList(ui.getString(key + 4), ui.getString(key + 3), ui.getString(key + 2),
                ui.getString(key + 1)), run().getWarnings());
    }
}
