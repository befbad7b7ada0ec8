/** Stand-in of the discovery server's API. */
package com.ibm.cdb.discover.result.sys.genericcomputersystem;

import com.collation.discover.result.Result;
import com.collation.platform.model.topology.net.IpAddress;
import com.collation.platform.os.OsCachedAttributes;
import com.collation.platform.session.ASDSession;

public class GenericComputerSystemResult extends Result {

    private final String uname_;
    private final ASDSession asdSession_;
    private final IpAddress sessionIp_;
    private final OsCachedAttributes osAttr_;
    private final String host_;

    public GenericComputerSystemResult(final String uname, final ASDSession asdSession, final IpAddress sessionIp,
            final OsCachedAttributes osAttr, final String host) {
        uname_ = uname;
        asdSession_ = asdSession;
        sessionIp_ = sessionIp;
        osAttr_ = osAttr;
        host_ = host;
    }

    public String getUname() {
        return uname_;
    }

    public ASDSession getAsdSession() {
        return asdSession_;
    }

    public IpAddress getSessionIp() {
        return sessionIp_;
    }

    public OsCachedAttributes getOsAttr() {
        return osAttr_;
    }

    public String getHost() {
        return host_;
    }
}
