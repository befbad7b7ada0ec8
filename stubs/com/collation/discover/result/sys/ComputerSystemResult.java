/** Stand-in of the discovery server's API. */
package com.collation.discover.result.sys;

import com.collation.discover.result.Result;
import com.collation.platform.model.topology.sys.ComputerSystem;

public class ComputerSystemResult extends Result {

    private ComputerSystem computerSystem_;

    public ComputerSystem getComputerSystem() {
        return computerSystem_;
    }

    public void setComputerSystem(final ComputerSystem computerSystem) {
        computerSystem_ = computerSystem;
    }
}
