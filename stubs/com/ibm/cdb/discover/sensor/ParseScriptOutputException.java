/** Stand-in of the discovery server's API: a script output that cannot be read. */
package com.ibm.cdb.discover.sensor;

public class ParseScriptOutputException extends Exception {

    public ParseScriptOutputException(final String message) {
        super(message);
    }
}
