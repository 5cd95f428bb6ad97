package apihook;

/**
 * Describes one call of a guarded platform API: whether it is static, its descriptor and its hash.
 */
public class ApiCallInfo {
    public final boolean isStatic;
    public final String descriptor;
    public final String hash;

    public ApiCallInfo(boolean isStatic, String descriptor, String hash) {
        this.isStatic = isStatic;
        this.descriptor = descriptor;
        this.hash = hash;
    }
}
