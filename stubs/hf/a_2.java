// Stand-in for the Flutter engine's plug-in interface and its binding, which no registry serves. The binding
// is the whole engine here: it keeps one call handler per channel name, delivers calls to them and hands what
// the platform side sends back to the Dart side it was made with.
package hf;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import qf.k_2;

public interface a_2 {
    void onAttachedToEngine(b_2 binding);

    void onDetachedFromEngine(b_2 binding);

    final class b_2 {
        /** Receives what the platform side invokes on a channel. */
        public interface DartSide {
            void receive(String channel, String method, Object arguments);
        }

        private final Map<String, k_2.c_2> handlers = new ConcurrentHashMap<>();
        private final DartSide dartSide;

        public b_2(DartSide dartSide) {
            this.dartSide = dartSide;
        }

        public void setHandler(String channel, k_2.c_2 handler) {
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
        public boolean deliver(String channel, String method, Object arguments, k_2.d_2 reply) {
            k_2.c_2 handler = handlers.get(channel);
            if (handler == null) {
                return false;
            }
            handler.a(method, arguments, reply);
            return true;
        }
    }
}
