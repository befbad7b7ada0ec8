/** Stand-in of the discovery server's API. */
package com.ibm.cdb.discover.seed;

public interface Seed {
}
