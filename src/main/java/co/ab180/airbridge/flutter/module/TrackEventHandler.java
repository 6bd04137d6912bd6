/*
 * Handles a track-event call: reads a required String category and two optional attribute maps
 * from the arguments, converts any map present to a String-keyed map, forwards all three to
 * Airbridge.trackEvent and replies with null. The untyped invoke casts and delegates to the typed
 * one, and the single INSTANCE holds no state.
 */
package co.ab180.airbridge.flutter.module;

import co.ab180.airbridge.Airbridge;
import co.ab180.airbridge.flutter.extension.MapConvertKt;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class TrackEventHandler extends Lambda implements Function2 {
    
    public static final TrackEventHandler INSTANCE = new TrackEventHandler();

    public TrackEventHandler() {
        super(2);
    }

    @Override
    public Object invoke(Object arguments, Object result) {
        // The casts throw ClassCastException if the stream passes other types, before the category
        // check.
        this.invoke((Map<?, ?>) arguments, (MethodChannel.Result) result);
        return Unit.INSTANCE;
    }

    public final void invoke(Map<?, ?> arguments, MethodChannel.Result result) {
        String category;
        Intrinsics.checkNotNullParameter(arguments, "arguments");
        Intrinsics.checkNotNullParameter(result, "result");
        Object value = arguments.get("category");
        if (value instanceof String) {
            category = (String) value;
        } else {
            category = null;
        }

        // Without a String category the call returns before result.success, so no reply is given for
        // that call.
        if (category == null) {
            return;
        }

        value = arguments.get("semanticAttributes");
        Map semanticAttributes;
        // A missing or non-Map semanticAttributes becomes null instead of stopping the call; only
        // category is required.
        if (value instanceof Map) {
            semanticAttributes = (Map) value;
        } else {
            semanticAttributes = null;
        }

        value = arguments.get("customAttributes");
        Map customAttributes;
        if (value instanceof Map) {
            customAttributes = (Map) value;
        } else {
            customAttributes = null;
        }

        Map<String, Object> semanticAttributeMap;
        // Conversion runs only when a map was given, so an absent attribute map reaches Airbridge
        // as null, not as an empty map.
        if (semanticAttributes != null) {
            semanticAttributeMap = MapConvertKt.toStringAnyMap(semanticAttributes);
        } else {
            semanticAttributeMap = null;
        }

        Map<String, Object> customAttributeMap;
        if (customAttributes != null) {
            customAttributeMap = MapConvertKt.toStringAnyMap(customAttributes);
        } else {
            customAttributeMap = null;
        }

        Airbridge.trackEvent(category, semanticAttributeMap, customAttributeMap);
        // The reply is null and is sent right after trackEvent returns; it carries no outcome of
        // the event itself.
        result.success(null);
    }
}
