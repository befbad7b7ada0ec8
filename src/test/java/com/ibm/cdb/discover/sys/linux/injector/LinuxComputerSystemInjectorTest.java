/*
 * Checks which generic computer-system results the Linux injector turns into seeds, and which
 * session each seed carries. Every result is built by hand and passed with a null configuration.
 * session() expects exactly one seed and returns that seed's session, so the test can compare
 * sessions by identity.
 */
package com.ibm.cdb.discover.sys.linux.injector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.collation.discover.result.Result;
import com.collation.platform.os.OsCachedAttributes;
import com.collation.platform.session.ASDSession;
import com.ibm.cdb.discover.result.sys.genericcomputersystem.GenericComputerSystemResult;
import com.ibm.cdb.discover.sys.linux.seed.LinuxComputerSystemSeed;

import org.junit.Test;

import java.util.Collection;

/**
 * Tests the seeds that the injector makes of the generic computer-system sensor's results.
 */
public class LinuxComputerSystemInjectorTest {

    /**
     * Shared so that assertSame can prove the seed's new session holds this very object.
     */
    private final OsCachedAttributes attributes_ = new OsCachedAttributes();

    private Collection<?> seeds(final Result result) {
        return new LinuxComputerSystemInjector().createSeeds(result, null);
    }

    private ASDSession session(final ASDSession scriptSession) {
        // Uses uname Linux, no IP address and host web1; only the script session varies between
        // calls.
        Collection<?> seeds = seeds(new GenericComputerSystemResult("Linux", scriptSession, null, attributes_, "web1"));
        assertEquals(1, seeds.size());
        return ((LinuxComputerSystemSeed) seeds.iterator().next()).getSession();
    }

    @Test
    public void seedsLinuxTargetsAlone() {
        // Without a script session, the seed gets a session built from the result's cached
        // attributes and host name.
        ASDSession session = session(null);
        assertSame(attributes_, session.getOsCachedAttributes());
        assertEquals("web1", session.getHost());
        ASDSession scriptSession = new ASDSession(null, new OsCachedAttributes(), "web2");
        // A script session on the result becomes the seed's session itself.
        assertSame(scriptSession, session(scriptSession));
        // A non-Linux uname and a result of the plain base type both give an empty collection
        // rather than an exception.
        assertEquals(0, seeds(new GenericComputerSystemResult("AIX", null, null, attributes_, "web1")).size());
        assertEquals(0, seeds(new Result()).size());
    }
}
