/*
 * Flutter plug-in entry that splits the Dart API over three method channels: events, fetches and
 * placements. Each channel is served by its own interactor, built from the engine binding. A
 * channel name must match the name the Dart side uses to open its MethodChannel.
 */
package co.ab180.airbridge.flutter;

import co.ab180.airbridge.flutter.module.EventInteractor;
import co.ab180.airbridge.flutter.module.FetchInteractor;
import co.ab180.airbridge.flutter.module.PlacementInteractor;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

/**
 * The plug-in's start: when the engine attaches it, it attaches one interactor per channel; on
 * detach it detaches them.
 */
public final class ModulePlugin implements FlutterPlugin {
    /**
     * The tests address each channel through these constants.
     */
    public static final String EVENT_CHANNEL = "co.ab180.airbridge.flutter/event";
    public static final String FETCH_CHANNEL = "co.ab180.airbridge.flutter/fetch";
    public static final String PLACEMENT_CHANNEL = "co.ab180.airbridge.flutter/placement";

    private EventInteractor eventInteractor;
    private FetchInteractor fetchInteractor;
    private PlacementInteractor placementInteractor;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        // New interactors are made on every attach, so each engine binding gets channels on its
        // own messenger.
        eventInteractor = new EventInteractor(binding, EVENT_CHANNEL);
        fetchInteractor = new FetchInteractor(binding, FETCH_CHANNEL);
        placementInteractor = new PlacementInteractor(binding, PLACEMENT_CHANNEL);
        eventInteractor.attach();
        fetchInteractor.attach();
        placementInteractor.attach();
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        eventInteractor.detach();
        fetchInteractor.detach();
        placementInteractor.detach();
    }
}
