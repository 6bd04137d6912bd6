package co.ab180.airbridge.flutter.module;

import co.ab180.airbridge.flutter.architecture.MethodStream;

import hf.a_2;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import qf.k_2;

public final class EventInteractor {
    /**
     * Created once per interactor; the handlers are registered on it in the constructor, before
     * attach is ever called.
     */
    private MethodStream stream;
    private final Function2<Map<?, ?>, k_2.d_2, Unit> trackEvent;

    public EventInteractor(a_2.b_2 binding, String name) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        Intrinsics.checkNotNullParameter(name, "name");
        this.stream = new MethodStream(binding, name);
        this.trackEvent = TrackEventHandler.INSTANCE;
        // The key "trackEvent" is the method name callers must use to reach TrackEventHandler.
        stream.setMethods(MapsKt.mapOf(TuplesKt.to("trackEvent", trackEvent)));
    }

    public final void attach() {
        stream.attach();
    }

    public final void detach() {
        stream.detach();
    }
}
