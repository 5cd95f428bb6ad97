// Stand-in for the maker's system optimizer SDK: off here, so it holds no context.
package com.bytedance.sysoptimizer;

import android.content.Context;

public final class EnterTransitionCrashOptimizer {
    public static Context getContext() {
        return null;
    }
}
