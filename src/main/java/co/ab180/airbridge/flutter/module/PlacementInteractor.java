/*
 * Wires three Airbridge placement operations to one MethodStream: recording a click on a tracking
 * link, recording an impression on one, and creating a new tracking link for a channel. Each
 * operation is a local class defined inside the constructor, built once and stored in a final
 * field, and the three are then handed to setMethods together under their method names. The
 * handlers read their inputs from the argument map, call the Airbridge SDK with one lambda per
 * outcome, and route that outcome through the post helper of the enclosing instance. attach and
 * detach are thin forwards to the stream.
 */
package co.ab180.airbridge.flutter.module;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import co.ab180.airbridge.Airbridge;
import co.ab180.airbridge.common.AirbridgeTrackingLink;
import co.ab180.airbridge.flutter.architecture.MethodStream;
import co.ab180.airbridge.flutter.architecture.MethodStreamCallback;
import co.ab180.airbridge.flutter.extension.MapConvertKt;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Exposes click, impression and createTrackingLink. Each handler needs every argument present with
 * the expected type; otherwise it returns without calling result.success. Every Airbridge outcome is
 * re-posted to the main thread before it reaches the callbacks.
 */
public final class PlacementInteractor {
    private MethodStream stream;
    /**
     * Each field holds a fresh instance of a local class rather than a shared singleton, because
     * the handlers call post on this interactor and so need its enclosing instance.
     */
    private final Function2<Map<?, ?>, MethodChannel.Result, Unit> click;
    private final Function2<Map<?, ?>, MethodChannel.Result, Unit> impression;
    private final Function2<Map<?, ?>, MethodChannel.Result, Unit> createTrackingLink;

    /**
     * The binding and name are null-checked first and are used only to create the stream.
     */
    public PlacementInteractor(FlutterPlugin.FlutterPluginBinding binding, String name) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        Intrinsics.checkNotNullParameter(name, "name");
        // The stream is created before the handlers, and setMethods runs last, after all three
        // final fields are assigned, so the map it receives holds no null handler.
        this.stream = new MethodStream(binding, name);
        // Checks trackingLink, onSuccess and onFailure in that order and stops at the first that
        // is missing or of the wrong type.
        final class ClickHandler extends Lambda implements Function2 {
            public ClickHandler() {
                super(2);
            }

            /**
             * The Unit from Airbridge carries nothing, so it is dropped and only the fact of
             * success is posted.
             */
            private void postSuccess(MethodStreamCallback onSuccess, Unit unit) {
                post(() -> notifySuccessOnMain(onSuccess));
            }

            private void notifySuccessOnMain(MethodStreamCallback onSuccess) {
                Intrinsics.checkNotNullParameter(onSuccess, "onSuccess");
                // A click success has no payload, so the callback is given null.
                onSuccess.call(null);
            }

            private void postFailure(MethodStreamCallback onFailure, Throwable it) {
                // The throwable is captured by the lambda and read later on the main thread, after
                // this SDK callback has returned.
                post(() -> notifyFailureOnMain(onFailure, it));
            }

            private void notifyFailureOnMain(MethodStreamCallback onFailure, Throwable cause) {
                Intrinsics.checkNotNullParameter(onFailure, "onFailure");
                Intrinsics.checkNotNullParameter(cause, "cause");
                // Only the localized message reaches the caller; it is null when the throwable was
                // created without a message.
                onFailure.call(cause.getLocalizedMessage());
            }

            @Override
            public Object invoke(Object arguments, Object result) {
                // Bridge from the erased Function2 signature: the casts throw ClassCastException
                // on other types, and the Unit return satisfies the interface.
                this.invoke((Map<?, ?>) arguments, (MethodChannel.Result) result);
                return Unit.INSTANCE;
            }

            public final void invoke(Map<?, ?> arguments, MethodChannel.Result result) {
                Intrinsics.checkNotNullParameter(arguments, "arguments");
                Intrinsics.checkNotNullParameter(result, "result");
                Object value = arguments.get("trackingLink");
                String trackingLink;
                if (value instanceof String) {
                    trackingLink = (String) value;
                } else {
                    trackingLink = null;
                }

                Uri trackingLinkUri;
                if (trackingLink == null) {
                    return;
                } else {
                    // The link is parsed as soon as it is known to be a String, before the
                    // callbacks are checked, so parsing also happens on calls that later stop for
                    // a missing callback.
                    trackingLinkUri = Uri.parse(trackingLink);
                    value = arguments.get("onSuccess");
                    MethodStreamCallback onSuccess;
                    if (value instanceof MethodStreamCallback) {
                        onSuccess = (MethodStreamCallback) value;
                    } else {
                        onSuccess = null;
                    }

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
                            // Throws if Uri.parse produced null, so Airbridge.click is only
                            // reached with a non-null Uri.
                            Intrinsics.checkNotNullExpressionValue(trackingLinkUri, "Uri.parse(trackingLink)");
                            // result.success gets the synchronous return value of Airbridge.click. The
                            // click outcome itself arrives later through the posted callbacks.
                            result.success(Airbridge.click(trackingLinkUri,
                                    unit -> postSuccess(onSuccess, unit),
                                    error -> postFailure(onFailure, error)));
                        }
                    }
                }
            }
        }
        this.click = new ClickHandler();
        // Mirrors the click handler step for step, with the same argument order, the same null
        // success payload and the same posting; only the SDK call differs.
        final class ImpressionHandler extends Lambda implements Function2 {
            public ImpressionHandler() {
                super(2);
            }

            private void postSuccess(MethodStreamCallback onSuccess, Unit unit) {
                // The Unit is dropped here as in click; only the callback reference travels to the
                // main thread.
                post(() -> notifySuccessOnMain(onSuccess));
            }

            private void notifySuccessOnMain(MethodStreamCallback onSuccess) {
                Intrinsics.checkNotNullParameter(onSuccess, "onSuccess");
                // An impression succeeds without a value, so onSuccess receives null.
                onSuccess.call(null);
            }

            private void postFailure(MethodStreamCallback onFailure, Throwable it) {
                // The error object is held by the posted lambda until the main thread runs it.
                post(() -> notifyFailureOnMain(onFailure, it));
            }

            private void notifyFailureOnMain(MethodStreamCallback onFailure, Throwable cause) {
                Intrinsics.checkNotNullParameter(onFailure, "onFailure");
                Intrinsics.checkNotNullParameter(cause, "cause");
                onFailure.call(cause.getLocalizedMessage());
            }

            @Override
            public Object invoke(Object arguments, Object result) {
                // Same cast bridge as the click handler; wrong runtime types fail here with
                // ClassCastException.
                this.invoke((Map<?, ?>) arguments, (MethodChannel.Result) result);
                return Unit.INSTANCE;
            }

            public final void invoke(Map<?, ?> arguments, MethodChannel.Result result) {
                Intrinsics.checkNotNullParameter(arguments, "arguments");
                Intrinsics.checkNotNullParameter(result, "result");
                Object value = arguments.get("trackingLink");
                String trackingLink;
                if (value instanceof String) {
                    trackingLink = (String) value;
                } else {
                    trackingLink = null;
                }

                Uri uri;
                if (trackingLink == null) {
                    return;
                } else {
                    // The Uri is built before onSuccess and onFailure are checked, so it is
                    // created even on calls that end early.
                    uri = Uri.parse(trackingLink);
                    value = arguments.get("onSuccess");
                    MethodStreamCallback onSuccess;
                    if (value instanceof MethodStreamCallback) {
                        onSuccess = (MethodStreamCallback) value;
                    } else {
                        onSuccess = null;
                    }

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
                            // Throws before Airbridge.impression is reached if parsing produced
                            // null.
                            Intrinsics.checkNotNullExpressionValue(uri, "Uri.parse(trackingLink)");
                            // result.success gets the synchronous return value of Airbridge.impression.
                            // The outcome follows through the posted callbacks.
                            result.success(Airbridge.impression(uri,
                                    unit -> postSuccess(onSuccess, unit),
                                    error -> postFailure(onFailure, error)));
                        }
                    }
                }
            }
        }
        this.impression = new ImpressionHandler();
        // Requires channel (String), option (Map), onSuccess and onFailure, checked in that order.
        // The first one that is missing ends the call without result.success.
        final class CreateTrackingLinkHandler extends Lambda implements Function2 {
            /**
             * Arity 2, matching invoke's arguments and result.
             */
            public CreateTrackingLinkHandler() {
                super(2);
            }

            /**
             * Unlike click and impression, success here carries a value, the created
             * AirbridgeTrackingLink, which is passed through to the main thread.
             */
            private void postSuccess(MethodStreamCallback onSuccess, AirbridgeTrackingLink it) {
                post(() -> notifySuccessOnMain(onSuccess, it));
            }

            private void notifySuccessOnMain(MethodStreamCallback onSuccess, AirbridgeTrackingLink link) {
                Intrinsics.checkNotNullParameter(onSuccess, "onSuccess");
                Intrinsics.checkNotNullParameter(link, "link");
                // The caller receives a map with exactly two String entries, shortURL and
                // qrcodeURL, each the toString form of the matching URL on the link, rather than
                // the link object itself.
                onSuccess.call(MapsKt.mapOf(TuplesKt.to("shortURL", link.getShortURL().toString()), TuplesKt.to("qrcodeURL", link.getQrcodeURL().toString())));
            }

            private void postFailure(MethodStreamCallback onFailure, Throwable it) {
                post(() -> notifyFailureOnMain(onFailure, it));
            }

            /**
             * Failure reporting matches the other two handlers: the localized message only,
             * possibly null.
             */
            private void notifyFailureOnMain(MethodStreamCallback onFailure, Throwable cause) {
                Intrinsics.checkNotNullParameter(onFailure, "onFailure");
                Intrinsics.checkNotNullParameter(cause, "cause");
                onFailure.call(cause.getLocalizedMessage());
            }

            @Override
            public Object invoke(Object arguments, Object result) {
                // Casts the raw arguments to their expected types and delegates; a wrong type
                // throws ClassCastException here.
                this.invoke((Map<?, ?>) arguments, (MethodChannel.Result) result);
                return Unit.INSTANCE;
            }

            /**
             * failureCallback plays the role that onFailure plays in the click and impression
             * handlers.
             */
            public final void invoke(Map<?, ?> arguments, MethodChannel.Result result) {
                Map option;
                MethodStreamCallback failureCallback;
                Intrinsics.checkNotNullParameter(arguments, "arguments");
                Intrinsics.checkNotNullParameter(result, "result");
                Object value = arguments.get("channel");
                String channel;
                if (value instanceof String) {
                    channel = (String) value;
                } else {
                    channel = null;
                }

                if (channel == null) {
                    return;
                } else {
                    value = arguments.get("option");
                    // Any Map passes, including an empty one and one with non-String keys; only a
                    // missing or non-Map option stops the call.
                    if (value instanceof Map) {
                        option = (Map) value;
                    } else {
                        option = null;
                    }

                    if (option == null) {
                        return;
                    } else {
                        value = arguments.get("onSuccess");
                        MethodStreamCallback onSuccess;
                        if (value instanceof MethodStreamCallback) {
                            onSuccess = (MethodStreamCallback) value;
                        } else {
                            onSuccess = null;
                        }

                        if (onSuccess == null) {
                            return;
                        } else {
                            value = arguments.get("onFailure");
                            if (value instanceof MethodStreamCallback) {
                                failureCallback = (MethodStreamCallback) value;
                            } else {
                                failureCallback = null;
                            }

                            if (failureCallback == null) {
                                return;
                            } else {
                                // The raw option map is converted to String keys before the SDK
                                // call, because Airbridge.createTrackingLink receives a
                                // Map<String, Object>.
                                Map<String, Object> optionStringAnyKeys = MapConvertKt.toStringAnyMap(option);

                                // Link creation is asynchronous; its outcome goes only to the
                                // posted callbacks and is not part of the reply below.
                                Airbridge.createTrackingLink(channel, optionStringAnyKeys,
                                        link -> postSuccess(onSuccess, link),
                                        error -> postFailure(failureCallback, error));

                                // Unlike click and impression, the reply is sent right after the
                                // request is started and is null in every case, whether or not
                                // link creation later succeeds.
                                result.success(null);
                            }
                        }
                    }
                }
            }
        }
        // Last of the three assignments; all must come before the map below is built.
        this.createTrackingLink = new CreateTrackingLinkHandler();
        // The three keys are the method names callers must use, and each maps to the handler
        // stored in the matching field.
        stream.setMethods(MapsKt.mapOf(TuplesKt.to("click", click), TuplesKt.to("impression", impression), TuplesKt.to("createTrackingLink", createTrackingLink)));
    }

    // Runs the callback on the main thread.
    private final void post(Runnable runnable) {
        // A new Handler on the main Looper is created for each post; runnables queue in posting
        // order and run after the current main-thread work, even when post is itself called on the
        // main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Forwards to the stream; the constructor has already given it all three handlers.
     */
    public final void attach() {
        stream.attach();
    }

    public final void detach() {
        // Forwards to the stream only; the handler fields stay assigned after detach.
        stream.detach();
    }
}
