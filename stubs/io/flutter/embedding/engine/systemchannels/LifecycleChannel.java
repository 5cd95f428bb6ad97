// Stand-in for the Flutter engine's lifecycle channel: sends the app state on "flutter/lifecycle".
package io.flutter.embedding.engine.systemchannels;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StringCodec;

public class LifecycleChannel {
    private final BasicMessageChannel<String> channel;

    public LifecycleChannel(BinaryMessenger messenger) {
        // States go out unencoded here; Flutter's StringCodec sends UTF-8 bytes.
        channel = new BasicMessageChannel<>(messenger, "flutter/lifecycle", StringCodec.INSTANCE);
    }

    public void appIsInactive() {
        channel.send("AppLifecycleState.inactive");
    }

    public void appIsResumed() {
        channel.send("AppLifecycleState.resumed");
    }

    public void appIsPaused() {
        channel.send("AppLifecycleState.paused");
    }
}
