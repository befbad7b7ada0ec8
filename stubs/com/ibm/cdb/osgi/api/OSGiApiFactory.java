/** Stand-in of the discovery server's API. */
package com.ibm.cdb.osgi.api;

import com.ibm.cdb.osgi.api.exporters.AbstractPluginServerMessageExporter;
import com.ibm.cdb.osgi.api.exporters.AbstractPluginUIMessageExporter;

import java.util.ResourceBundle;
import java.util.ServiceLoader;
import java.util.function.Supplier;

public final class OSGiApiFactory {

    public static InterPluginServerMessageUtils getServerMessageUtils(final Class<?> c) {
        return key -> message(AbstractPluginServerMessageExporter.class, c, key);
    }

    public static InterPluginUIMessageUtils getUIMessageUtils(final Class<?> c) {
        return key -> message(AbstractPluginUIMessageExporter.class, c, key);
    }

    private static <T extends Supplier<ResourceBundle>> String message(final Class<T> exporters, final Class<?> c,
            final String key) {
        for (T exporter : ServiceLoader.load(exporters, c.getClassLoader())) {
            ResourceBundle bundle = exporter.get();
            if (bundle.containsKey(key)) {
                return bundle.getString(key);
            }
        }
        return key;
    }
}
