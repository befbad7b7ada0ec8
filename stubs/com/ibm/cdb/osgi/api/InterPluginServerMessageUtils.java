/** Stand-in of the discovery server's API. */
package com.ibm.cdb.osgi.api;

public interface InterPluginServerMessageUtils {

    String getMessage(String key);
}
