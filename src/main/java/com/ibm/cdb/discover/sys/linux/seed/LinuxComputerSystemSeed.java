package com.ibm.cdb.discover.sys.linux.seed;

import com.collation.discover.seed.sys.InternalSessionSeed;
import com.collation.platform.model.topology.net.IpAddress;
import com.collation.platform.os.OsCachedAttributes;
import com.collation.platform.session.ASDSession;

/**
 * Seed used to discover Linux systems.
 */
public class LinuxComputerSystemSeed extends InternalSessionSeed {

    /**
     * Constructs a new Seed given an IP, attributes, and a host.
     *
     * @param ip
     *            the IP address
     * @param osAttributes
     *            the attributes for the OS
     * @param host
     *            the host name
     */
    public LinuxComputerSystemSeed(final IpAddress ip, final OsCachedAttributes osAttributes, final String host) {
        super(ip, osAttributes, host);
    }

    /**
     * Constructs a new Seed given a session.
     *
     * @param session
     *            the ASD session
     */
    public LinuxComputerSystemSeed(final ASDSession session) {
        super(session);
    }
}
