/** Stand-in of the discovery server's API: what a sensor starts from. */
package com.ibm.cdb.discover.seed;

public interface Seed {
}
