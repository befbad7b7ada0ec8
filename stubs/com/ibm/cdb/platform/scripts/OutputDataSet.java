/** Stand-in of the discovery server's API. */
package com.ibm.cdb.platform.scripts;

import java.util.Map;

public class OutputDataSet {

    private final Map<String, String> outputs_;
    private final Map<String, byte[]> files_;
    private final Exception exception_;

    public OutputDataSet(final Map<String, String> outputs, final Map<String, byte[]> files) {
        outputs_ = outputs;
        files_ = files;
        exception_ = null;
    }

    public OutputDataSet(final Exception exception) {
        outputs_ = null;
        files_ = null;
        exception_ = exception;
    }

    public boolean isValid() {
        return exception_ == null;
    }

    public Exception getException() {
        return exception_;
    }

    public String getOutput(final String name) {
        return outputs_.get(name);
    }

    public byte[] getFile(final String path) {
        return files_.get(path);
    }
}
