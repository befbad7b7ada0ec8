/** Stand-in of the discovery server's API: a sensor's failure. */
package com.collation.discover.agent;

public class AgentException extends Exception {

    public AgentException(final String message) {
        super(message);
    }
}
