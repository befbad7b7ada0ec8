/** Stand-in of the discovery server's API: turns one sensor's result into seeds of others. */
package com.ibm.cdb.discover.seed;

import com.collation.discover.result.Result;

import java.util.Collection;

public interface Injector {

    Collection<? extends Seed> createSeeds(Result result, Object config);
}
