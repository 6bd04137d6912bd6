// Stand-in for the Flutter engine's messenger, which no registry serves. It is the whole engine here: it keeps
// one call handler per channel name, delivers calls to them and hands what the platform side sends back to the
// Dart side it was made with.
package io.flutter.plugin.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BinaryMessenger {
    /** Receives what the platform side invokes on a channel. */
    public interface DartSide {
        void receive(String channel, String method, Object arguments);
    }

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new ConcurrentHashMap<>();
    private final DartSide dartSide;

    public BinaryMessenger(DartSide dartSide) {
        this.dartSide = dartSide;
    }

    public void setHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    public void sendToDart(String channel, String method, Object arguments) {
        dartSide.receive(channel, method, arguments);
    }

    /** Delivers a call from the Dart side; false when nothing handles the channel. */
    public boolean deliver(String channel, String method, Object arguments, MethodChannel.Result reply) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            return false;
        }
        handler.onMethodCall(new MethodCall(method, arguments), reply);
        return true;
    }
}
