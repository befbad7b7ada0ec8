/** Stand-in of the discovery server's API. */
package com.collation.discover.seed.sys;

import com.collation.platform.model.topology.net.IpAddress;
import com.collation.platform.os.OsCachedAttributes;
import com.collation.platform.session.ASDSession;
import com.ibm.cdb.discover.seed.Seed;

public class InternalSessionSeed implements Seed {

    private final ASDSession session_;

    public InternalSessionSeed(final IpAddress ip, final OsCachedAttributes osAttributes, final String host) {
        this(new ASDSession(ip, osAttributes, host));
    }

    public InternalSessionSeed(final ASDSession session) {
        session_ = session;
    }

    public ASDSession getSession() {
        return session_;
    }
}
