/** Stand-in of the discovery server's API. */
package com.collation.platform.logger;

public final class LogFactory {

    public static Logger getLogger(final Class<?> c) {
        return getLogger(c.getName());
    }

    public static Logger getLogger(final String name) {
        return new Logger(java.util.logging.Logger.getLogger(name));
    }
}
