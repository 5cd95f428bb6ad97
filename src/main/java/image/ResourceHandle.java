/*
 * Wraps one integer resource id, fixed at construction, with no accessor.
 */
package image;

public class ResourceHandle {
    private final int resourceId;

    public ResourceHandle(int resourceId) {
        this.resourceId = resourceId;
    }
}
