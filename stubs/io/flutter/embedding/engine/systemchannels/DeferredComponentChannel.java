// Stand-in for the Flutter engine's deferred component channel: records the install results it is
// told to send to Dart.
package io.flutter.embedding.engine.systemchannels;

import java.util.ArrayList;
import java.util.List;

public class DeferredComponentChannel {
    private final List<String> results = new ArrayList<>();

    public void completeInstallSuccess(String componentName) {
        results.add("success:" + componentName);
    }

    public void completeInstallError(String componentName, String errorMessage) {
        results.add("error:" + componentName + ":" + errorMessage);
    }

    public List<String> getResults() {
        return results;
    }
}
