/** Stand-in of the discovery server's API. */
package com.collation.platform.os.parser;

import com.collation.platform.model.AttributeNotSetException;
import com.collation.platform.model.topology.sys.FileSystem;

import java.util.ArrayList;
import java.util.List;

public class UnixOsCommandParser {

    public static List<String[]> rows(final String table) {
        List<String[]> rows = new ArrayList<String[]>();
        String[] lines = table.split("\\r?\\n");
        for (int i = 1; i < lines.length; i++) {
            if (!lines[i].trim().isEmpty()) {
                rows.add(lines[i].trim().split("\\s+"));
            }
        }
        return rows;
    }

    public static void populateFileSystemsWithExtraData(final FileSystem[] fileSystems, final String dfInodes)
            throws AttributeNotSetException {
        for (String[] row : rows(dfInodes)) {
            for (FileSystem fs : fileSystems) {
                if (row[5].equals(fs.getAttribute("MountPoint"))) {
                    fs.setAttribute("TotalInodes", Long.parseLong(row[1]));
                    fs.setAttribute("FreeInodes", Long.parseLong(row[3]));
                }
            }
        }
    }
}
