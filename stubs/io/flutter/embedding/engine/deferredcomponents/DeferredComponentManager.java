// Stand-in for the Flutter engine's DeferredComponentManager (with the fork's forkInstance).
package io.flutter.embedding.engine.deferredcomponents;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.systemchannels.DeferredComponentChannel;

public interface DeferredComponentManager {
    void setJNI(FlutterJNI flutterJNI);

    void setDeferredComponentChannel(DeferredComponentChannel channel);

    void installDeferredComponent(int loadingUnitId, String componentName);

    String getDeferredComponentInstallState(int loadingUnitId, String componentName);

    void loadAssets(int loadingUnitId, String componentName);

    void loadDartLibrary(int loadingUnitId, String componentName);

    boolean uninstallDeferredComponent(int loadingUnitId, String componentName);

    DeferredComponentManager forkInstance();

    void destroy();
}
