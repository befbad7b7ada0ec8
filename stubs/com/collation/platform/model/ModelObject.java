/** Stand-in of the discovery server's API. */
package com.collation.platform.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ModelObject implements Serializable {

    private final Map<String, Object> attributes_ = new LinkedHashMap<String, Object>();

    public void setAttribute(final String name, final Object value) {
        attributes_.put(name, value);
    }

    public Object getAttribute(final String name) throws AttributeNotSetException {
        if (!hasAttribute(name)) {
            throw new AttributeNotSetException(name);
        }
        return attributes_.get(name);
    }

    public boolean hasAttribute(final String name) {
        return attributes_.containsKey(name);
    }

    @Override
    public String toString() {
        return print(new ArrayList<Object>(), "\n  ");
    }

    private String print(final List<Object> path, final String indent) {
        StringBuilder text = new StringBuilder(getClass().getSimpleName());
        path.add(this);
        for (Map.Entry<String, Object> attribute : attributes_.entrySet()) {
            Object value = attribute.getValue();
            List<?> values = value instanceof Object[] ? Arrays.asList((Object[]) value)
                    : Collections.singletonList(value);
            for (Object v : values) {
                text.append(indent).append(attribute.getKey()).append(": ");
                if (!(v instanceof ModelObject)) {
                    text.append(v);
                } else {
                    ModelObject m = (ModelObject) v;
                    text.append(path.contains(m) ? m.getClass().getSimpleName() : m.print(path, indent + "  "));
                }
            }
        }
        path.remove(this);
        return text.toString();
    }
}
