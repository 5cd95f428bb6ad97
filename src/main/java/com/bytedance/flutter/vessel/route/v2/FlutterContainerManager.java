/*
 * Holds the one FlutterContainer that is attached at a time, in a single instance that the nested
 * holder class creates lazily. The field is volatile, so a read on any thread sees the latest
 * attach or detach.
 */
package com.bytedance.flutter.vessel.route.v2;

public class FlutterContainerManager {

    private volatile FlutterContainer attachedContainer;

    public FlutterContainer getAttachedContainer() {
        return attachedContainer;
    }

    public void onContainerAttached(FlutterContainer container) {
        attachedContainer = container;
    }

    public void onContainerDetached(FlutterContainer container) {
        // A detach from a container that has already been replaced leaves the newer one in place.
        if (attachedContainer == container) {
            attachedContainer = null;
        }
    }

    final static class Holder {
        private final static FlutterContainerManager sInstance = new FlutterContainerManager();
    }

    static FlutterContainerManager getInstance() {
        return Holder.sInstance;
    }
}
