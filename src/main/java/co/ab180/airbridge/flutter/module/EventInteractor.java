/*
 * Builds a MethodStream from the plugin binding and channel name and gives it a single entry,
 * "trackEvent", bound to the shared TrackEventHandler instance. attach and detach only forward to
 * the stream, so setMethods has already run before either can be called.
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

public final class EventInteractor {
    private MethodStream stream;
    private final Function2<Map<?, ?>, MethodChannel.Result, Unit> trackEvent;

    public EventInteractor(FlutterPlugin.FlutterPluginBinding binding, String name) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        Intrinsics.checkNotNullParameter(name, "name");
        this.stream = new MethodStream(binding, name);
        // The handler is a singleton with no fields, so every EventInteractor shares the same
        // instance.
        this.trackEvent = TrackEventHandler.INSTANCE;
        stream.setMethods(MapsKt.mapOf(TuplesKt.to("trackEvent", trackEvent)));
    }

    public final void attach() {
        stream.attach();
    }

    public final void detach() {
        stream.detach();
    }
}
