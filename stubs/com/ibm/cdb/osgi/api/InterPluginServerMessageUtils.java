/** Stand-in of the discovery server's API: finds a plug-in's server messages. */
package com.ibm.cdb.osgi.api;

public interface InterPluginServerMessageUtils {

    String getMessage(String key);
}
