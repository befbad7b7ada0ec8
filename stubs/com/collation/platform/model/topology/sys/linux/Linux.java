/** Stand-in of the discovery server's API. */
package com.collation.platform.model.topology.sys.linux;

import com.collation.platform.model.topology.sys.OperatingSystem;

public class Linux extends OperatingSystem {
}
