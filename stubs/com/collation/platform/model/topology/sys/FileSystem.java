/** Stand-in of the discovery server's API: a file system. */
package com.collation.platform.model.topology.sys;

import com.collation.platform.model.ModelObject;

public class FileSystem extends ModelObject {
}
