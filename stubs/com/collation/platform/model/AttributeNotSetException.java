/** Stand-in of the discovery server's API: a model attribute that was never set. */
package com.collation.platform.model;

public class AttributeNotSetException extends Exception {

    public AttributeNotSetException(final String attribute) {
        super(attribute);
    }
}
