/** Stand-in of the discovery server's API. */
package com.collation.platform.os;

public abstract class AbstractOs {

    public enum SanityCheckAttributes {
        UUID("\\p{XDigit}{8}(-\\p{XDigit}{4}){3}-\\p{XDigit}{12}");

        private final String pattern_;

        SanityCheckAttributes(final String pattern) {
            pattern_ = pattern;
        }
    }

    public static boolean isAttributeSane(final String value, final SanityCheckAttributes kind) {
        return value != null && value.matches(kind.pattern_);
    }
}
