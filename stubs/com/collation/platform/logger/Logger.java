/** Stand-in of the discovery server's API. */
package com.collation.platform.logger;

import java.util.logging.Level;

public class Logger {

    private final java.util.logging.Logger log_;

    Logger(final java.util.logging.Logger log) {
        log_ = log;
    }

    public void debug(final Object message) {
        log_.fine(String.valueOf(message));
    }

    public void debug(final String message, final Throwable t) {
        log_.log(Level.FINE, message, t);
    }

    public void error(final Object message) {
        log_.severe(String.valueOf(message));
    }

    public void error(final String message, final Throwable t) {
        log_.log(Level.SEVERE, message, t);
    }

    public void warning(final String message) {
        log_.warning(message);
    }
}
