/** Stand-in of the discovery server's API: hands the server a plug-in's UI messages. */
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
