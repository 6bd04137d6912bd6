/*
 * Handles the fetchDeviceUUID call by the same pattern as the generated-UUID handler: both
 * callbacks come from the argument map, Airbridge.fetchDeviceUUID gets one lambda per outcome, and
 * each outcome is forwarded to its callback on the thread the SDK calls it from. The untyped
 * invoke casts and delegates to the typed invoke. INSTANCE is the one shared object, and it keeps
 * no state between calls.
 */
package co.ab180.airbridge.flutter.module;

import co.ab180.airbridge.Airbridge;
import co.ab180.airbridge.flutter.architecture.MethodStreamCallback;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class FetchDeviceUuidHandler extends Lambda implements Function2 {
    
    public static final FetchDeviceUuidHandler INSTANCE = new FetchDeviceUuidHandler();

    public FetchDeviceUuidHandler() {
        // Arity 2 for Lambda, the number of invoke parameters.
        super(2);
    }

    /**
     * The device UUID goes to onSuccess as it is; a null value would throw in the parameter check
     * instead of reaching the callback.
     */
    private static final void notifySuccess(MethodStreamCallback onSuccess, String uuid) {
        Intrinsics.checkNotNullParameter(onSuccess, "onSuccess");
        Intrinsics.checkNotNullParameter(uuid, "uuid");
        onSuccess.call(uuid);
    }

    /**
     * Only getLocalizedMessage crosses back, which may be null, so a caller cannot tell failures
     * apart by exception type.
     */
    private static final void notifyFailure(MethodStreamCallback onFailure, Throwable error) {
        Intrinsics.checkNotNullParameter(onFailure, "onFailure");
        Intrinsics.checkNotNullParameter(error, "error");
        onFailure.call(error.getLocalizedMessage());
    }

    @Override
    public Object invoke(Object arguments, Object result) {
        // The casts throw ClassCastException for other argument types, and the Unit return
        // satisfies the Function2 contract.
        this.invoke((Map<?, ?>) arguments, (MethodChannel.Result) result);
        return Unit.INSTANCE;
    }

    public final void invoke(Map<?, ?> arguments, MethodChannel.Result result) {
        Intrinsics.checkNotNullParameter(arguments, "arguments");
        Intrinsics.checkNotNullParameter(result, "result");
        Object value = arguments.get("onSuccess");
        MethodStreamCallback onSuccess;
        // Any non-MethodStreamCallback value under onSuccess, including null, leads to the early
        // return below.
        if (value instanceof MethodStreamCallback) {
            onSuccess = (MethodStreamCallback) value;
        } else {
            onSuccess = null;
        }

        // Both callbacks are required. If either is missing or of another type, the call returns
        // without ever calling result.success.
        if (onSuccess == null) {
            return;
        } else {
            value = arguments.get("onFailure");
            MethodStreamCallback onFailure;
            if (value instanceof MethodStreamCallback) {
                onFailure = (MethodStreamCallback) value;
            } else {
                onFailure = null;
            }

            if (onFailure == null) {
                return;
            } else {
                // result.success gets the synchronous return value of fetchDeviceUUID. The UUID itself
                // arrives later through onSuccess.
                result.success(Airbridge.fetchDeviceUUID(uuid -> notifySuccess(onSuccess, uuid),
                        error -> notifyFailure(onFailure, error)));
            }
        }
    }
}
