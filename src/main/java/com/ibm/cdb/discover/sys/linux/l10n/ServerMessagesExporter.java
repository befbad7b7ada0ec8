/*
 * Exports this plug-in's server messages through the inherited exporter. The only hook it supplies
 * is getClassObject, which names this class.
 */
package com.ibm.cdb.discover.sys.linux.l10n;

import com.ibm.cdb.osgi.api.exporters.AbstractPluginServerMessageExporter;

/**
 * Exports the server messages of this plug-in.
 */
public class ServerMessagesExporter extends AbstractPluginServerMessageExporter {

    private static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme Systems\n" //$NON-NLS-0$
            + "Copyright Acme Systems 2006, 2007, 2012. All Rights Reserved.\n" //$NON-NLS-0$
            + "US Government Users Restricted Rights - Use duplication or\n" //$NON-NLS-0$
            + "disclosure restricted by GSA ADP Schedule Contract with Acme Systems.\n\n"; //$NON-NLS-0$

    @Override
    protected Class<?> getClassObject() {
        // This returns the literal class rather than getClass(), so a subclass would still report
        // ServerMessagesExporter.
        return ServerMessagesExporter.class;
    }
}
