/** Stand-in of the discovery server's API. */
package com.ibm.cdb.discover.result.sys.genericcomputersystem;

import com.collation.discover.result.Result;
import com.collation.platform.model.topology.net.IpAddress;
import com.collation.platform.os.OsCachedAttributes;
import com.collation.platform.session.ASDSession;

public class GenericComputerSystemResult extends Result {

    private final String uname_;
    private final ASDSession asdSession_;
    private final ASDSession session_;

    public GenericComputerSystemResult(final String uname, final ASDSession asdSession, final IpAddress sessionIp,
            final OsCachedAttributes osAttr, final String host) {
        uname_ = uname;
        asdSession_ = asdSession;
        session_ = new ASDSession(sessionIp, osAttr, host);
    }

    public String getUname() {
        return uname_;
    }

    public ASDSession getAsdSession() {
        return asdSession_;
    }

    public IpAddress getSessionIp() {
        return session_.getIpAddress();
    }

    public OsCachedAttributes getOsAttr() {
        return session_.getOsCachedAttributes();
    }

    public String getHost() {
        return session_.getHost();
    }
}
