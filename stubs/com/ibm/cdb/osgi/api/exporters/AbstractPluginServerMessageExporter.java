/** Stand-in of the discovery server's API. */
package com.ibm.cdb.osgi.api.exporters;

import java.util.ResourceBundle;
import java.util.function.Supplier;

public abstract class AbstractPluginServerMessageExporter implements Supplier<ResourceBundle> {

    protected abstract Class<?> getClassObject();

    @Override
    public ResourceBundle get() {
        return bundle(getClassObject(), "ServerMessages");
    }

    static ResourceBundle bundle(final Class<?> c, final String name) {
        return ResourceBundle.getBundle(c.getPackage().getName() + "." + name, java.util.Locale.getDefault(),
                c.getClassLoader());
    }
}
