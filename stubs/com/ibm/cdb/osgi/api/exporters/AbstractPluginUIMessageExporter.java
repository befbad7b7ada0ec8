/** Stand-in of the discovery server's API. */
package com.ibm.cdb.osgi.api.exporters;

import java.util.ResourceBundle;
import java.util.function.Supplier;

public abstract class AbstractPluginUIMessageExporter implements Supplier<ResourceBundle> {

    protected abstract Class<?> getClassObject();

    @Override
    public ResourceBundle get() {
        return AbstractPluginServerMessageExporter.bundle(getClassObject(), "UIMessages");
    }
}
