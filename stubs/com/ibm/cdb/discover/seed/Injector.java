/** Stand-in of the discovery server's API. */
package com.ibm.cdb.discover.seed;

import com.collation.discover.result.Result;

import java.util.Collection;

public interface Injector {

    Collection<? extends Seed> createSeeds(Result result, Object config);
}
