/** Stand-in of the discovery server's API. */
package com.collation.platform.os;

public abstract class AbstractOs {

    public enum SanityCheckAttributes {
        UUID
    }

    public static boolean isAttributeSane(final String value, final SanityCheckAttributes uuid) {
        return value != null && value.matches("\\p{XDigit}{8}(-\\p{XDigit}{4}){3}-\\p{XDigit}{12}");
    }
}
