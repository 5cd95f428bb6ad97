package apihook;

import android.util.Log;

/**
 * Guards calls of sensitive platform APIs (clipboard, process list): each call is logged with its
 * API id, and let through.
 */
public class ApiInterceptor {
    public AppLogDependency intercept(int apiId, String owner, String name, Object receiver, Object[] args,
                                      String returnType, ApiCallInfo info) {
        Log.d("ApiInterceptor", apiId + " " + owner + "." + name + info.descriptor);
        return new AppLogDependency(false, null);
    }
}
