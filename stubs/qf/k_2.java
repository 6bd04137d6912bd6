// Stand-in for the Flutter engine's method channel, which no registry serves: a named channel on the binding.
package qf;

import hf.a_2;

public final class k_2 {
    /** Handles a call made on the channel. */
    public interface c_2 {
        void a(String method, Object arguments, d_2 result);
    }

    /** The reply to a call: a(value) answers it. */
    public interface d_2 {
        void a(Object value);
    }

    private final a_2.b_2 binding;
    private final String name;

    public k_2(a_2.b_2 binding, String name) {
        this.binding = binding;
        this.name = name;
    }

    public void setMethodCallHandler(c_2 handler) {
        binding.setHandler(name, handler);
    }

    public void invokeMethod(String method, Object arguments) {
        binding.sendToDart(name, method, arguments);
    }
}
