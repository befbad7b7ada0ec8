/*
 * Runs the Linux script sensor offline against script output saved in a directory. main builds a
 * generic computer-system result for a loopback target with the given uname and asks the Linux
 * injector for seeds. If there are none it exits with status 1. Otherwise it seeds a new sensor
 * with the first seed and passes it the one OutputDataSet that read builds from the directory. It
 * then prints each warning, followed by the computer system if the sensor set one.
 */
import com.collation.discover.result.sys.ComputerSystemResult;
import com.collation.discover.seed.sys.InternalSessionSeed;
import com.collation.platform.model.topology.net.IpAddress;
import com.collation.platform.model.topology.net.IpInterface;
import com.collation.platform.os.OsCachedAttributes;
import com.ibm.cdb.discover.result.sys.genericcomputersystem.GenericComputerSystemResult;
import com.ibm.cdb.discover.seed.Seed;
import com.ibm.cdb.discover.sys.linux.configuration.LinuxComputerSystemSensorConfiguration;
import com.ibm.cdb.discover.sys.linux.injector.LinuxComputerSystemInjector;
import com.ibm.cdb.discover.sys.linux.sensor.LinuxComputerSystemScriptSensor;
import com.ibm.cdb.platform.scripts.OutputDataSet;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Plays the discovery server's part: seeds a Linux target, runs the script sensor on the script output in a
 * directory and prints what it found.
 */
public final class DiscoverLinux {

    /** Reads the outputs directly in the directory, and the files collected below its files/. */
    private static OutputDataSet read(final Path dir) {
        // Holds the top-level files, keyed by file name, with their content decoded as UTF-8 text.
        Map<String, String> outputs = new HashMap<String, String>();
        // Holds the files found under files/, keyed by the path they would have on the target,
        // kept as raw bytes.
        Map<String, byte[]> files = new HashMap<String, byte[]>();
        try {
            // Files.walk descends into every subdirectory, so every regular file at any depth is
            // read, but only the two kinds tested below are kept. Any other file is read and then
            // dropped.
            for (Iterator<Path> paths = Files.walk(dir).filter(Files::isRegularFile).iterator(); paths.hasNext();) {
                Path path = dir.relativize(paths.next());
                byte[] content = Files.readAllBytes(dir.resolve(path));
                // A single name element means the file sits directly in dir, so dir/uname becomes
                // the output named uname.
                if (path.getNameCount() == 1) {
                    outputs.put(path.toString(), new String(content, StandardCharsets.UTF_8));
                } else if (path.startsWith("files")) {
                    // Drops the leading files element and rebuilds an absolute path with forward
                    // slashes, so even on Windows dir/files/tmp/patch_data becomes
                    // /tmp/patch_data. That is the key under which the sensor test supplies the
                    // same file.
                    files.put("/" + path.subpath(1, path.getNameCount()).toString().replace('\\', '/'), content);
                }
            }
        } catch (IOException e) {
            // Any read failure discards whatever was gathered and returns a data set holding only
            // the exception. The sensor test expects that exception's message back as the run's
            // only warning.
            return new OutputDataSet(e);
        }
        return new OutputDataSet(outputs, files);
    }

    /** Runs the plug-in on the output directory that the first argument names, for the uname in the second. */
    public static void main(final String[] args) throws Exception {
        // The loopback address stands for the target, both as its address and as its one cached
        // interface.
        IpAddress address = new IpAddress("127.0.0.1");
        // args[0], the directory, is required even though the uname is optional. Without it,
        // Paths.get below throws ArrayIndexOutOfBoundsException, and only after seeding has been
        // done.
        String uname = args.length > 1 ? args[1] : "Linux";
        Collection<? extends Seed> seeds = new LinuxComputerSystemInjector().createSeeds(
                new GenericComputerSystemResult(uname, null, address, new OsCachedAttributes(new IpInterface(address)),
                        "localhost"), new LinuxComputerSystemSensorConfiguration());
        // The injector test shows that a uname such as AIX yields no seed, so such a run stops
        // here with status 1.
        if (seeds.isEmpty()) {
            System.out.println("No Linux seed for a target whose uname is " + uname);
            System.exit(1);
        }
        LinuxComputerSystemScriptSensor sensor = new LinuxComputerSystemScriptSensor();
        // Only the first seed is used, and the cast requires the injector's seed to be an
        // InternalSessionSeed.
        sensor.setSeed((InternalSessionSeed) seeds.iterator().next());
        ComputerSystemResult result = (ComputerSystemResult) sensor.parseOutput(
                Collections.singletonList(read(Paths.get(args[0]))));
        for (String warning : result.getWarnings()) {
            System.out.println("Warning: " + warning);
        }
        // Printed only when the sensor produced a system, so a run that only gathered warnings
        // prints just those.
        if (result.getComputerSystem() != null) {
            System.out.println(result.getComputerSystem());
        }
    }
}
