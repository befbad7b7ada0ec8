/** Stand-in of the discovery server's API. */
package com.collation.discover.agent;

public class AgentException extends Exception {

    public AgentException(final String message) {
        super(message);
    }
}
