/** Stand-in of the discovery server's API. */
package com.collation.platform.model.topology.sys;

import com.collation.platform.model.ModelObject;

public class FileSystem extends ModelObject {
}
