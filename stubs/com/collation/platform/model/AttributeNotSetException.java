/** Stand-in of the discovery server's API. */
package com.collation.platform.model;

public class AttributeNotSetException extends Exception {

    public AttributeNotSetException(final String attribute) {
        super(attribute);
    }
}
