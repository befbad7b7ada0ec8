/** Stand-in of the discovery server's API: the Linux operating system. */
package com.collation.platform.model.topology.sys.linux;

import com.collation.platform.model.topology.sys.OperatingSystem;

public class Linux extends OperatingSystem {
}
