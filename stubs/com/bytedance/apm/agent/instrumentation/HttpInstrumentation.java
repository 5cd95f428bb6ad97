// Stand-in for the maker's APM agent: the connection is handed back unwatched.
package com.bytedance.apm.agent.instrumentation;

import java.net.URLConnection;

public final class HttpInstrumentation {
    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
