/** Stand-in of the discovery server's API. */
package com.ibm.cdb.discover.sensor;

public class ParseScriptOutputException extends Exception {

    public ParseScriptOutputException(final String message) {
        super(message);
    }
}
