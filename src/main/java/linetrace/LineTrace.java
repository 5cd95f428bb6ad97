package linetrace;

/** Records the code site (module path, class, line) that the next log line comes from. */
public final class LineTrace {
    private LineTrace() {
    }

    public static void mark(String module, String className, String line) {
        android.util.Log.v("CodeSite", module + className + ":" + line);
    }
}
