package apihook;

/**
 * The call description under the name that IconAdapterHost's callers use.
 */
public class ControlEventHolder extends ApiCallInfo {
    public ControlEventHolder(boolean isStatic, String descriptor, String hash) {
        super(isStatic, descriptor, hash);
    }
}
