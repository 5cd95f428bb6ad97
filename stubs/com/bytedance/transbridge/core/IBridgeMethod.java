// Stand-in for the maker's bridge SDK (transbridge): a named native method that Flutter can call.
package com.bytedance.transbridge.core;

import java.util.Map;

public interface IBridgeMethod {
    String getName();

    Object call(Map<String, Object> params);
}
