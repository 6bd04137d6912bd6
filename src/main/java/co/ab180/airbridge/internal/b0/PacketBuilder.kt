/*
 * Turns an event into the JSON string that is stored and later posted to /events. The packet also
 * carries the app name, the device UUID and the SDK version.
 */
package co.ab180.airbridge.internal.b0

import co.ab180.airbridge.internal.DeviceInfoProvider
import co.ab180.airbridge.internal.a0.ApplicationConfig
import co.ab180.airbridge.internal.e0.SdkInitializer
import co.ab180.airbridge.internal.z.GlobalContainer
import org.json.JSONObject

interface PacketBuilder {
    /** The event's JSON packet. */
    fun build(
        category: String,
        semanticAttributes: Map<String, Any?>?,
        customAttributes: Map<String, Any?>?,
        eventTimestamp: Long,
    ): String
}

class DefaultPacketBuilder : PacketBuilder {
    /**
     * Both services are resolved once, when the builder is made, from the container current at
     * that time.
     */
    private val applicationConfig = GlobalContainer.current().get<ApplicationConfig>()
    private val deviceInfo = GlobalContainer.current().get<DeviceInfoProvider>()

    override fun build(
        category: String,
        semanticAttributes: Map<String, Any?>?,
        customAttributes: Map<String, Any?>?,
        eventTimestamp: Long,
    ): String = JSONObject()
        .put("category", category)
        .put("semanticAttributes", semanticAttributes?.let(::JSONObject))
        .put("customAttributes", customAttributes?.let(::JSONObject))
        .put("app", applicationConfig.trackingLinkName)
        .put("deviceUUID", deviceInfo.deviceUUID())
        .put("sdkVersion", SdkInitializer.sdkVersion)
        .put("eventTimestamp", eventTimestamp)
        .toString()
}
