package apihook;

/**
 * The outcome of a guarded API call: intercepted (with the result to use instead) or let through.
 */
public class AppLogDependency {
    private final boolean intercepted;
    private final Object result;

    public AppLogDependency(boolean intercepted, Object result) {
        this.intercepted = intercepted;
        this.result = result;
    }

    public boolean isIntercepted() {
        return intercepted;
    }

    public Object getResult() {
        return result;
    }
}
