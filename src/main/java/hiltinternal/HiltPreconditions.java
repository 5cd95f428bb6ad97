/*
 * Throws IllegalStateException with the message when the expression is false.
 */
package hiltinternal;

/**
 * Checks of the injection code.
 */
public final class HiltPreconditions {
    /**
     * Private, so it is never instantiated.
     */
    private HiltPreconditions() {
    }

    public static void checkState(boolean expression, String message) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }
}
