package co.ab180.airbridge.flutter.module;

import co.ab180.airbridge.flutter.architecture.MethodStream;

import hf.a_2;

import java.util.Map;

import mg.q_2;
import mg.t_2;

import ng.e0_2;

import qf.k_2;

import yg.p_2;

import zg.l_2;

public final class FetchInteractor {
    private MethodStream stream;
    private final p_2<Map<?, ?>, k_2.d_2, t_2> fetchDeviceUUID;
    private final p_2<Map<?, ?>, k_2.d_2, t_2> fetchAirbridgeGeneratedUUID;

    public FetchInteractor(a_2.b_2 binding, String name) {
        l_2.f(binding, "binding");
        l_2.f(name, "name");
        this.stream = new MethodStream(binding, name);
        this.fetchDeviceUUID = FetchDeviceUuidHandler.INSTANCE;
        this.fetchAirbridgeGeneratedUUID = FetchAirbridgeGeneratedUuidHandler.INSTANCE;
        // Both fetch methods share one stream, and each key is the method name callers use. The
        // handlers are stateless singletons shared by every FetchInteractor.
        stream.setMethods(e0_2.i(q_2.a("fetchDeviceUUID", fetchDeviceUUID), q_2.a("fetchAirbridgeGeneratedUUID", fetchAirbridgeGeneratedUUID)));
    }

    public final void attach() {
        stream.attach();
    }

    public final void detach() {
        stream.detach();
    }
}
