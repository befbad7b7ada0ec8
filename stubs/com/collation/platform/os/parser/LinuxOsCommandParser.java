/** Stand-in of the discovery server's API: reads what Linux commands print. */
package com.collation.platform.os.parser;

import com.collation.platform.model.topology.phys.physcomp.CPUCore;
import com.collation.platform.model.topology.sys.CPU;
import com.collation.platform.model.topology.sys.ComputerSystem;
import com.collation.platform.model.topology.sys.OperatingSystem;
import com.collation.platform.model.topology.sys.PageSpace;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinuxOsCommandParser extends UnixOsCommandParser {

    private static final Pattern DIMM_SIZE = Pattern.compile("(?m)^\\s*Size: (\\d+) ([MG])B");

    private static List<String[]> fields(final String text) {
        List<String[]> fields = new ArrayList<String[]>();
        for (String line : text.split("\\r?\\n")) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                fields.add(new String[] {line.substring(0, colon).trim(), line.substring(colon + 1).trim()});
            }
        }
        return fields;
    }

    private static Map<String, String> firstFields(final String text) {
        Map<String, String> first = new LinkedHashMap<String, String>();
        for (String[] field : fields(text)) {
            if (!first.containsKey(field[0])) {
                first.put(field[0], field[1]);
            }
        }
        return first;
    }

    public static void processDom0(final String parent, final ComputerSystem cs, final ComputerSystem csCopy) {
        csCopy.setUUID(parent);
        cs.setVirtual(true);
        cs.setAttribute("Host", csCopy);
    }

    public static void parseInstalledSoftware(final String packages, final OperatingSystem os) {
        Map<String, String> software = new LinkedHashMap<String, String>();
        for (String line : packages.split("\\r?\\n")) {
            String[] nameVersion = line.trim().split("\\s+", 2);
            if (nameVersion.length == 2) {
                software.put(nameVersion[0], nameVersion[1]);
            }
        }
        os.setAttribute("InstalledSoftware", software);
    }

    public static String parseMemorySize(final String dmidecode) {
        Long kb = null;
        for (Matcher m = DIMM_SIZE.matcher(dmidecode); m.find();) {
            kb = (kb == null ? 0 : kb) + Long.parseLong(m.group(1)) * ("G".equals(m.group(2)) ? 1024 * 1024 : 1024);
        }
        return kb == null ? null : kb.toString();
    }

    public static int getTotalCPUCores(final String cpuinfo) {
        Map<String, Integer> coresById = new LinkedHashMap<String, Integer>();
        String id = "0";
        for (String[] field : fields(cpuinfo)) {
            if ("physical id".equals(field[0])) {
                id = field[1];
            } else if ("cpu cores".equals(field[0])) {
                coresById.put(id, Integer.parseInt(field[1]));
            }
        }
        int total = 0;
        for (int cores : coresById.values()) {
            total += cores;
        }
        return total;
    }

    public static int getPhysicalCPUs(final String cpuinfo) {
        Set<String> ids = new LinkedHashSet<String>();
        for (String[] field : fields(cpuinfo)) {
            if ("physical id".equals(field[0])) {
                ids.add(field[1]);
            }
        }
        return ids.size();
    }

    public static Long getVirtualMemorySize(final String meminfo) {
        Map<String, String> fields = firstFields(meminfo);
        Long kb = null;
        for (String key : new String[] {"MemTotal", "SwapTotal"}) {
            if (fields.containsKey(key)) {
                kb = (kb == null ? 0 : kb) + Long.parseLong(fields.get(key).split(" ")[0]);
            }
        }
        return kb;
    }

    public static List<PageSpace> getPageSpace(final String swaps) {
        List<PageSpace> pageSpaces = new ArrayList<PageSpace>();
        for (String[] row : rows(swaps)) {
            PageSpace pageSpace = new PageSpace();
            pageSpace.setAttribute("Name", row[0]);
            pageSpace.setAttribute("Type", row[1]);
            pageSpace.setAttribute("Size", Long.parseLong(row[2]));
            pageSpace.setAttribute("Used", Long.parseLong(row[3]));
            pageSpaces.add(pageSpace);
        }
        return pageSpaces;
    }

    public static List<CPU> getCPUs(final List<String> blocks) {
        Map<Integer, List<Map<String, String>>> processorsById = new TreeMap<Integer, List<Map<String, String>>>();
        for (String block : blocks) {
            Map<String, String> processor = firstFields(block);
            if (!processor.isEmpty()) {
                Integer id = Integer.valueOf(processor.containsKey("physical id") ? processor.get("physical id") : "0");
                if (!processorsById.containsKey(id)) {
                    processorsById.put(id, new ArrayList<Map<String, String>>());
                }
                processorsById.get(id).add(processor);
            }
        }
        List<CPU> cpus = new ArrayList<CPU>();
        for (List<Map<String, String>> processors : processorsById.values()) {
            CPU cpu = new CPU();
            cpu.setCPUType(processors.get(0).get("model name"));
            if (processors.get(0).containsKey("cpu MHz")) {
                cpu.setCPUSpeed((int) Double.parseDouble(processors.get(0).get("cpu MHz")));
            }
            cpu.setNumCPUs(processors.size());
            Set<String> coreIds = new LinkedHashSet<String>();
            for (Map<String, String> processor : processors) {
                if (processor.containsKey("core id")) {
                    coreIds.add(processor.get("core id"));
                }
            }
            List<CPUCore> cores = new ArrayList<CPUCore>();
            for (String coreId : coreIds) {
                CPUCore core = new CPUCore();
                core.setAttribute("CoreId", coreId);
                cores.add(core);
            }
            if (!cores.isEmpty()) {
                cpu.setAttribute("ChildCPUCores", cores.toArray(new CPUCore[cores.size()]));
            }
            cpus.add(cpu);
        }
        return cpus;
    }
}
