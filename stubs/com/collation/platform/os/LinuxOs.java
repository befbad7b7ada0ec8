/** Stand-in of the discovery server's API. */
package com.collation.platform.os;

import com.collation.platform.model.topology.sys.ComputerSystem;
import com.collation.platform.model.topology.sys.FileSystem;
import com.collation.platform.os.parser.UnixOsCommandParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinuxOs extends AbstractOs {

    private static final Pattern MOUNT = Pattern.compile("(?m)^\\S+ on (\\S+) type (\\S+)");
    private static final Pattern DMESG_MEMORY = Pattern.compile("Memory: *\\d+[kK]/(\\d+)[kK]");

    public FileSystem[] getFileSystems(final ComputerSystem cs, final String df, final String mount) {
        Map<String, String> types = new HashMap<String, String>();
        for (Matcher m = MOUNT.matcher(mount == null ? "" : mount); m.find();) {
            types.put(m.group(1), m.group(2));
        }
        List<FileSystem> fileSystems = new ArrayList<FileSystem>();
        for (String[] row : UnixOsCommandParser.rows(df)) {
            FileSystem fs = new FileSystem();
            fs.setAttribute("Device", row[0]);
            fs.setAttribute("MountPoint", row[5]);
            fs.setAttribute("Capacity", Long.parseLong(row[1]));
            fs.setAttribute("AvailableSpace", Long.parseLong(row[3]));
            fs.setAttribute("Type", types.get(row[5]));
            fs.setAttribute("Parent", cs);
            fileSystems.add(fs);
        }
        return fileSystems.toArray(new FileSystem[fileSystems.size()]);
    }

    public String parseDmsgMemory(final String dmesg) {
        Matcher m = DMESG_MEMORY.matcher(dmesg);
        return m.find() ? m.group(1) : null;
    }
}
