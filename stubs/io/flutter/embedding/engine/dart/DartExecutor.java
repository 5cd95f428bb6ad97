// Stand-in for the Flutter engine's DartExecutor. No Dart isolate runs: it records the entrypoint it
// is told to run and every message sent towards Dart (with its reply slot), and hands messages that
// come from the Dart side (handleMessageFromDart) to the platform handlers.
package io.flutter.embedding.engine.dart;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.plugin.common.BinaryMessenger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    private final FlutterJNI flutterJNI;
    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();
    private final List<Message> sentMessages = new ArrayList<>();
    private DartEntrypoint entrypoint;

    public DartExecutor(FlutterJNI flutterJNI) {
        this.flutterJNI = flutterJNI;
    }

    public void executeDartEntrypoint(DartEntrypoint entrypoint) {
        if (this.entrypoint == null) {
            this.entrypoint = entrypoint;
        }
    }

    public boolean isExecutingDart() {
        return entrypoint != null;
    }

    public DartEntrypoint getEntrypoint() {
        return entrypoint;
    }

    public FlutterJNI getFlutterJNI() {
        return flutterJNI;
    }

    @Override
    public void send(String channel, Object message, BinaryReply callback) {
        // The message is only recorded and callback is never called, where Flutter's executor
        // hands the message to the isolate and passes its answer to callback.
        sentMessages.add(new Message(channel, message, callback));
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** Delivers a message from the Dart side; false when no platform handler listens on the channel. */
    public boolean handleMessageFromDart(String channel, Object message, BinaryReply reply) {
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler == null) {
            return false;
        }
        handler.onMessage(message, reply);
        return true;
    }

    public List<Message> getSentMessages() {
        return sentMessages;
    }

    public static final class Message {
        public final String channel;
        public final Object message;
        public final BinaryReply reply;

        Message(String channel, Object message, BinaryReply reply) {
            this.channel = channel;
            this.message = message;
            this.reply = reply;
        }

        @Override
        public String toString() {
            return channel + ": " + message;
        }
    }

    public static class DartEntrypoint {
        public final String pathToBundle;
        public final String dartEntrypointLibrary;
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String pathToBundle, String dartEntrypointFunctionName) {
            this(pathToBundle, null, dartEntrypointFunctionName);
        }

        public DartEntrypoint(String pathToBundle, String dartEntrypointLibrary, String dartEntrypointFunctionName) {
            this.pathToBundle = pathToBundle;
            this.dartEntrypointLibrary = dartEntrypointLibrary;
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }
    }
}
