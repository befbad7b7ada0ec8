package com.ibm.cdb.discover.sys.linux.configuration;

/**
 * This class holds the configurable value for the Linux Computer System sensor.
 */
public class LinuxComputerSystemSensorConfiguration {

    private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme Systems\n" //$NON-NLS-0$
            + "5724-N55\n" //$NON-NLS-0$
            + "(C)Copyright Acme Systems 2006, 2007, 2012, 2013.\n" //$NON-NLS-0$
            + "All Rights Reserved.\n" //$NON-NLS-0$
            + "US Government Users Restricted Rights - Use, duplication \n" //$NON-NLS-0$
            + "or disclosure restricted by GSA ADP Schedule Contract with Acme Systems.\n\n"; //$NON-NLS-0$

    private boolean ignoreVMCPCommand = false;

    /**
     * Get if the vmcp command should be ignored.
     *
     * @return the ignoreVMCPCommand
     */
    public boolean getIgnoreVMCPCommand() {
        return ignoreVMCPCommand;
    }

    /**
     * Set the value for ignoring the vmcp command.
     *
     * @param ignoreVMCPCommand
     *            the ignoreVMCPCommand to set
     */
    public void setIgnoreVMCPCommand(final boolean ignoreVMCPCommand) {
        this.ignoreVMCPCommand = ignoreVMCPCommand;
    }
}
