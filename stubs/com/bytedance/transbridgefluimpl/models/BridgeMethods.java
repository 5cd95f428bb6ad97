// Stand-in for the maker's bridge SDK (transbridge, Flutter side): method holders.
package com.bytedance.transbridgefluimpl.models;

import java.util.Map;

public final class BridgeMethods {
    /** A method whose input arrives as the fields of the given input class. */
    public abstract static class ComposeMethod {
        public abstract Object call(Map<String, Object> input);
    }
}
