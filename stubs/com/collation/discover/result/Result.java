/** Stand-in of the discovery server's API. */
package com.collation.discover.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Result implements Serializable {

    private final List<String> warnings_ = new ArrayList<String>();

    public void warning(final String message) {
        warnings_.add(message);
    }

    public List<String> getWarnings() {
        return warnings_;
    }
}
