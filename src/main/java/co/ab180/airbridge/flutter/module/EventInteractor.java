package co.ab180.airbridge.flutter.module;

import co.ab180.airbridge.flutter.architecture.MethodStream;

import hf.a_2;

import java.util.Map;

import mg.q_2;
import mg.t_2;

import ng.d0_2;

import qf.k_2;

import yg.p_2;

import zg.l_2;

public final class EventInteractor {
    /**
     * Created once per interactor; the handlers are registered on it in the constructor, before
     * attach is ever called.
     */
    private MethodStream stream;
    private final p_2<Map<?, ?>, k_2.d_2, t_2> trackEvent;

    public EventInteractor(a_2.b_2 binding, String name) {
        l_2.f(binding, "binding");
        l_2.f(name, "name");
        this.stream = new MethodStream(binding, name);
        this.trackEvent = TrackEventHandler.INSTANCE;
        // The key "trackEvent" is the method name callers must use to reach TrackEventHandler.
        stream.setMethods(d0_2.e(q_2.a("trackEvent", trackEvent)));
    }

    public final void attach() {
        stream.attach();
    }

    public final void detach() {
        stream.detach();
    }
}
