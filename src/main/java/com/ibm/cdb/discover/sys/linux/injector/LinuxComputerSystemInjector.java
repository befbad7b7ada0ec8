/*
 * Turns a discovery result into seeds for Linux system discovery. createSeeds accepts only a
 * GenericComputerSystemResult whose uname is exactly "Linux", and for that case it returns a list
 * holding one LinuxComputerSystemSeed. Any other result or uname gets an empty list. The seed is
 * built from the result's ASD session when one is present, and otherwise from the session IP, the
 * cached OS attributes and the host.
 */
package com.ibm.cdb.discover.sys.linux.injector;

import com.collation.discover.result.Result;
import com.collation.platform.logger.LogFactory;
import com.collation.platform.logger.Logger;
import com.collation.platform.session.ASDSession;
import com.ibm.cdb.discover.result.sys.genericcomputersystem.GenericComputerSystemResult;
import com.ibm.cdb.discover.seed.Injector;
import com.ibm.cdb.discover.seed.Seed;
import com.ibm.cdb.discover.sys.linux.seed.LinuxComputerSystemSeed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Injects Linux ASD seed.
 */
public class LinuxComputerSystemInjector implements Injector {

    private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme Systems\n" //$NON-NLS-0$
            + "5724-N55\n" //$NON-NLS-0$
            + "(C)Copyright Acme Systems 2006, 2007, 2012, 2013.\n" //$NON-NLS-0$
            + "All Rights Reserved.\n" //$NON-NLS-0$
            + "US Government Users Restricted Rights - Use, duplication \n" //$NON-NLS-0$
            + "or disclosure restricted by GSA ADP Schedule Contract with Acme Systems.\n\n"; //$NON-NLS-0$
    private static final Logger LOG = LogFactory.getLogger(LinuxComputerSystemInjector.class);
    private static final String UNAME_LINUX = "Linux";

    @Override
    public Collection<? extends Seed> createSeeds(final Result result, final Object config) {
        if (result instanceof GenericComputerSystemResult) {
            LOG.debug("Matched entry criteria."); //$NON-NLS-0$
            GenericComputerSystemResult gsr = (GenericComputerSystemResult) result;
            String uname = gsr.getUname();
            // The constant is the receiver, so a null uname gives false instead of throwing. The
            // match is case-sensitive, so "linux" is rejected.
            if (UNAME_LINUX.equals(uname)) {
                // The capacity is 1 because this branch adds exactly one seed.
                List<LinuxComputerSystemSeed> seeds = new ArrayList<LinuxComputerSystemSeed>(1);
                ASDSession session = gsr.getAsdSession();
                // An existing ASD session is reused when there is one. The IP, attribute and host
                // constructor is only the fallback for results that carry no session.
                if (session != null) {
                    seeds.add(new LinuxComputerSystemSeed(session));
                } else {
                    seeds.add(new LinuxComputerSystemSeed(gsr.getSessionIp(), gsr.getOsAttr(), gsr.getHost()));
                }
                return seeds;
            } else {
                LOG.debug(String.format("Not matched uname: %s", uname)); //$NON-NLS-0$
                return new ArrayList<Seed>(0);
            }
        } else {
            LOG.debug(String.format("Ignoring for arguments: [%s]", result.getClass().getName())); //$NON-NLS-0$
            return new ArrayList<Seed>(0);
        }
    }
}
