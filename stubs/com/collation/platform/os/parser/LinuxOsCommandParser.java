/** Stand-in of the discovery server's API. */
package com.collation.platform.os.parser;

import com.collation.platform.model.topology.phys.physcomp.CPUCore;
import com.collation.platform.model.topology.sys.CPU;
import com.collation.platform.model.topology.sys.ComputerSystem;
import com.collation.platform.model.topology.sys.OperatingSystem;
import com.collation.platform.model.topology.sys.PageSpace;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class LinuxOsCommandParser extends UnixOsCommandParser {

    private static final Pattern DIMM_SIZE = Pattern.compile("(?m)^\\s*Size: (\\d+) ([MG])B");

    private static Stream<String[]> fields(final String text) {
        return Stream.of(text.split("\\r?\\n")).filter(line -> line.indexOf(':') > 0)
                .map(line -> line.trim().split("\\s*:\\s*", 2));
    }

    private static Map<String, String> firstFields(final String text) {
        return fields(text).collect(Collectors.toMap(f -> f[0], f -> f[1], (first, next) -> first));
    }

    public static void processDom0(final String parent, final ComputerSystem cs, final ComputerSystem csCopy) {
        csCopy.setUUID(parent);
        cs.setVirtual(true);
        cs.setAttribute("Host", csCopy);
    }

    public static void parseInstalledSoftware(final String packages, final OperatingSystem os) {
        os.setAttribute("InstalledSoftware", Stream.of(packages.split("\\r?\\n"))
                .map(line -> line.trim().split("\\s+", 2)).filter(nameVersion -> nameVersion.length == 2)
                .collect(Collectors.toMap(nameVersion -> nameVersion[0], nameVersion -> nameVersion[1],
                        (first, next) -> next, LinkedHashMap::new)));
    }

    public static String parseMemorySize(final String dmidecode) {
        Long kb = null;
        for (Matcher m = DIMM_SIZE.matcher(dmidecode); m.find();) {
            kb = (kb == null ? 0 : kb) + Long.parseLong(m.group(1)) * ("G".equals(m.group(2)) ? 1024 * 1024 : 1024);
        }
        return kb == null ? null : kb.toString();
    }

    public static int getTotalCPUCores(final String cpuinfo) {
        Map<String, Integer> coresById = new TreeMap<String, Integer>();
        String id = "0";
        for (String[] field : fields(cpuinfo).toArray(String[][]::new)) {
            if ("physical id".equals(field[0])) {
                id = field[1];
            } else if ("cpu cores".equals(field[0])) {
                coresById.put(id, Integer.parseInt(field[1]));
            }
        }
        return coresById.values().stream().mapToInt(Integer::intValue).sum();
    }

    public static int getPhysicalCPUs(final String cpuinfo) {
        return (int) fields(cpuinfo).filter(f -> "physical id".equals(f[0])).map(f -> f[1]).distinct().count();
    }

    public static Long getVirtualMemorySize(final String meminfo) {
        Map<String, String> fields = firstFields(meminfo);
        if (!fields.containsKey("MemTotal") && !fields.containsKey("SwapTotal")) {
            return null;
        }
        return Stream.of("MemTotal", "SwapTotal").mapToLong(k -> Long.parseLong(fields.getOrDefault(k, "0 kB")
                .split(" ")[0])).sum();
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
        Map<Integer, List<Map<String, String>>> processorsById = blocks.stream().map(LinuxOsCommandParser::firstFields)
                .filter(p -> !p.isEmpty()).collect(Collectors.groupingBy(p -> Integer.valueOf(p.getOrDefault(
                        "physical id", "0")), TreeMap::new, Collectors.toList()));
        List<CPU> cpus = new ArrayList<CPU>();
        for (List<Map<String, String>> processors : processorsById.values()) {
            CPU cpu = new CPU();
            cpu.setCPUType(processors.get(0).get("model name"));
            cpu.setCPUSpeed((int) Double.parseDouble(processors.get(0).getOrDefault("cpu MHz", "0")));
            cpu.setNumCPUs(processors.size());
            CPUCore[] cores = processors.stream().map(p -> p.get("core id")).filter(Objects::nonNull).distinct()
                    .map(coreId -> {
                        CPUCore core = new CPUCore();
                        core.setAttribute("CoreId", coreId);
                        return core;
                    }).toArray(CPUCore[]::new);
            if (cores.length > 0) {
                cpu.setAttribute("ChildCPUCores", cores);
            }
            cpus.add(cpu);
        }
        return cpus;
    }
}
