package com.ibm.cdb.discover.sys.linux.injector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.collation.discover.result.Result;
import com.collation.platform.model.topology.net.IpAddress;
import com.collation.platform.os.OsCachedAttributes;
import com.collation.platform.session.ASDSession;
import com.ibm.cdb.discover.result.sys.genericcomputersystem.GenericComputerSystemResult;
import com.ibm.cdb.discover.seed.Seed;
import com.ibm.cdb.discover.sys.linux.configuration.LinuxComputerSystemSensorConfiguration;
import com.ibm.cdb.discover.sys.linux.seed.LinuxComputerSystemSeed;

import org.junit.Test;

import java.util.Collection;

/**
 * Tests the seeds that the injector makes of the generic computer-system sensor's results.
 */
public class LinuxComputerSystemInjectorTest {

    private final IpAddress ip_ = new IpAddress("10.0.0.5"); //$NON-NLS-0$
    private final OsCachedAttributes attributes_ = new OsCachedAttributes();

    private Collection<? extends Seed> seeds(final Result result) {
        return new LinuxComputerSystemInjector().createSeeds(result, new LinuxComputerSystemSensorConfiguration());
    }

    private ASDSession onlySession(final String uname, final ASDSession scriptSession) {
        Collection<? extends Seed> seeds = seeds(
                new GenericComputerSystemResult(uname, scriptSession, ip_, attributes_, "web1")); //$NON-NLS-0$
        assertEquals(1, seeds.size());
        return ((LinuxComputerSystemSeed) seeds.iterator().next()).getSession();
    }

    @Test
    public void linuxTargetsAloneGiveOneSeed() {
        ASDSession session = onlySession("Linux", null); //$NON-NLS-0$
        assertSame(ip_, session.getIpAddress());
        assertSame(attributes_, session.getOsCachedAttributes());
        assertEquals("web1", session.getHost()); //$NON-NLS-0$

        ASDSession scriptSession = new ASDSession(ip_, new OsCachedAttributes(), "web2"); //$NON-NLS-0$
        assertSame(scriptSession, onlySession("Linux", scriptSession)); //$NON-NLS-0$

        assertTrue(seeds(new GenericComputerSystemResult("AIX", null, ip_, attributes_, "web1")).isEmpty()); //$NON-NLS-0$
        assertTrue(seeds(new Result()).isEmpty());
    }
}
