// Stand-in for the Flutter engine's method channel, which no registry serves: a named channel on the messenger.
package io.flutter.plugin.common;

public final class MethodChannel {
    /** Handles a call made on the channel. */
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /** The reply to a call. */
    public interface Result {
        void success(Object result);
    }

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setHandler(name, handler);
    }

    public void invokeMethod(String method, Object arguments) {
        messenger.sendToDart(name, method, arguments);
    }
}
