package hiltinternal;

/**
 * Hands an Android entry point (an activity or fragment) to its generated injection code as the
 * type that code needs: the object itself, unchecked.
 */
public final class EntryPointHolder {
    private EntryPointHolder() {
    }

    public static Object get(Object entryPoint) {
        return entryPoint;
    }
}
