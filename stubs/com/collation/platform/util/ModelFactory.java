/** Stand-in of the discovery server's API. */
package com.collation.platform.util;

public final class ModelFactory {

    public static Object newInstance(final Class<?> c) {
        try {
            return c.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
