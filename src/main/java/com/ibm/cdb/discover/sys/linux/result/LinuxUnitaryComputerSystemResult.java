/*
 * Gives Linux unitary computer system discoveries their own result type on top of
 * ComputerSystemResult. It adds no behaviour, only a serial version and a UI message helper that
 * is looked up for this class.
 */
package com.ibm.cdb.discover.sys.linux.result;

import com.collation.discover.result.sys.ComputerSystemResult;
import com.ibm.cdb.osgi.api.InterPluginUIMessageUtils;
import com.ibm.cdb.osgi.api.OSGiApiFactory;

/**
 * Result object for Linux Unitary Computer Systems.
 */
public class LinuxUnitaryComputerSystemResult extends ComputerSystemResult {

    /**
     * A fixed serialVersionUID stops Java serialization from deriving one from the class shape.
     */
    private static final long serialVersionUID = 1L;

    private static final InterPluginUIMessageUtils UI_MSG =
            OSGiApiFactory.getUIMessageUtils(LinuxUnitaryComputerSystemResult.class);

    private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme Systems\n" //$NON-NLS-0$
            + "Copyright Acme Systems 2006, 2007, 2012. All Rights Reserved.\n" //$NON-NLS-0$
            + "US Government Users Restricted Rights - Use duplication or\n" //$NON-NLS-0$
            + "disclosure restricted by GSA ADP Schedule Contract with Acme Systems.\n\n"; //$NON-NLS-0$
}
