// Stand-in for the Flutter engine's MethodChannel over the object messenger.
package io.flutter.plugin.common;

public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    public void invokeMethod(String method, Object arguments, final Result callback) {
        messenger.send(name, new MethodCall(method, arguments), callback == null ? null : new BinaryMessenger.BinaryReply() {
            @Override
            public void reply(Object reply) {
                // A three-element Object[] reply counts as an error and a null reply as success
                // here, where Flutter decodes an error envelope and reports a null reply as
                // notImplemented.
                if (reply instanceof Object[] && ((Object[]) reply).length == 3) {
                    Object[] error = (Object[]) reply;
                    callback.error((String) error[0], (String) error[1], error[2]);
                } else if (reply == NOT_IMPLEMENTED) {
                    callback.notImplemented();
                } else {
                    callback.success(reply);
                }
            }
        });
    }

    public void setMethodCallHandler(final MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : new BinaryMessenger.BinaryMessageHandler() {
            @Override
            public void onMessage(Object message, final BinaryMessenger.BinaryReply reply) {
                // Exceptions from the handler propagate, where Flutter catches them and replies
                // with an error.
                handler.onMethodCall((MethodCall) message, new Result() {
                    public void success(Object result) { if (reply != null) reply.reply(result); }
                    public void error(String code, String msg, Object details) { if (reply != null) reply.reply(new Object[]{code, msg, details}); }
                    public void notImplemented() { if (reply != null) reply.reply(NOT_IMPLEMENTED); }
                });
            }
        });
    }

    /** The reply that stands for "no handler on the other side". */
    public static final Object NOT_IMPLEMENTED = new Object();

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }
}
