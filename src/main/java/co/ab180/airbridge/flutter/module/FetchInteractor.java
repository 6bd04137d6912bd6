/*
 * Creates a MethodStream for the given binding and name and registers two handlers on it,
 * fetchDeviceUUID and fetchAirbridgeGeneratedUUID. Each handler is a shared singleton that replies
 * through callbacks carried in the call arguments, and attach and detach forward directly to the
 * stream.
 */
package co.ab180.airbridge.flutter.module;

import co.ab180.airbridge.flutter.architecture.MethodStream;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class FetchInteractor {
    private MethodStream stream;
    private final Function2<Map<?, ?>, MethodChannel.Result, Unit> fetchDeviceUUID;
    private final Function2<Map<?, ?>, MethodChannel.Result, Unit> fetchAirbridgeGeneratedUUID;

    public FetchInteractor(FlutterPlugin.FlutterPluginBinding binding, String name) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        Intrinsics.checkNotNullParameter(name, "name");
        this.stream = new MethodStream(binding, name);
        this.fetchDeviceUUID = FetchDeviceUuidHandler.INSTANCE;
        this.fetchAirbridgeGeneratedUUID = FetchAirbridgeGeneratedUuidHandler.INSTANCE;
        // Keys must match the method names callers use, character for character; these two are the
        // only entries this stream is given.
        stream.setMethods(MapsKt.mapOf(TuplesKt.to("fetchDeviceUUID", fetchDeviceUUID), TuplesKt.to("fetchAirbridgeGeneratedUUID", fetchAirbridgeGeneratedUUID)));
    }

    public final void attach() {
        stream.attach();
    }

    public final void detach() {
        stream.detach();
    }
}
