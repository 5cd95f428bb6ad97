// Stand-in for the Flutter engine's FlutterJNI, with the maker's fork members: it records the
// deferred libraries, failed installs, resource path and frame requests it is given; nothing native
// runs.
package io.flutter.embedding.engine;

import java.util.ArrayList;
import java.util.List;

public class FlutterJNI {
    private boolean attached = true;
    private final List<String> loadedLibraries = new ArrayList<>();
    private String bdcResourcePath;
    private int scheduledFrames;
    private final List<String> failedInstalls = new ArrayList<>();

    public boolean isAttached() {
        return attached;
    }

    public void detachFromNativeAndReleaseResources() {
        attached = false;
    }

    public void loadDartDeferredLibrary(int loadingUnitId, String[] searchPaths) {
        loadedLibraries.add(loadingUnitId + ":" + (searchPaths.length > 0 ? searchPaths[0] : ""));
    }

    public void deferredComponentInstallFailure(int loadingUnitId, String error, boolean isTransient) {
        failedInstalls.add(loadingUnitId + ":" + error);
    }

    public void updateBdcResourcePath(String path) {
        bdcResourcePath = path;
    }

    public void scheduleFrameNow() {
        scheduledFrames++;
    }

    public List<String> getLoadedLibraries() {
        return loadedLibraries;
    }

    public List<String> getFailedInstalls() {
        return failedInstalls;
    }

    public String getBdcResourcePath() {
        return bdcResourcePath;
    }

    public int getScheduledFrames() {
        return scheduledFrames;
    }
}
