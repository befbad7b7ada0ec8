/** Stand-in of the discovery server's API: finds a plug-in's UI messages. */
package com.ibm.cdb.osgi.api;

public interface InterPluginUIMessageUtils {

    String composeMessage(String key);
}
