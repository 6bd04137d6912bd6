/*
 * Public entry for the SDK. The lifecycle calls go to an AirbridgeSdkImpl held as a Lifecycle, and
 * every other call looks up services in the locator that GlobalContainer currently holds.
 * trackEvent hands the event to the bound Tracker. The fetch, click, impression and tracking-link
 * calls each build a job and pass it to runOnWorker. runOnWorker queues the job on the
 * SchedulerWorker and sends its result or exception to the caller's callbacks.
 */
package co.ab180.airbridge

import android.app.Application
import android.net.Uri
import co.ab180.airbridge.common.AirbridgeTrackingLink
import co.ab180.airbridge.common.OnFailure
import co.ab180.airbridge.common.OnSuccess
import co.ab180.airbridge.internal.AirbridgeSdkImpl
import co.ab180.airbridge.internal.DeviceInfoProvider
import co.ab180.airbridge.internal.Lifecycle
import co.ab180.airbridge.internal.SchedulerWorker
import co.ab180.airbridge.internal.Tracker
import co.ab180.airbridge.internal.a0.ApplicationConfig
import co.ab180.airbridge.internal.b0.PreferenceStore
import co.ab180.airbridge.internal.v.HttpClient
import co.ab180.airbridge.internal.v.HttpResponseHandler
import co.ab180.airbridge.internal.z.GlobalContainer
import co.ab180.airbridge.internal.z.ServiceLocator
import org.json.JSONObject
import java.util.UUID

/**
 * The SDK's entry. While the SDK is not running, trackEvent does nothing, the calls that return a
 * Boolean return false and call no callback, and createTrackingLink calls onFailure. While it runs,
 * every outcome reaches onSuccess or onFailure from the SDK's worker thread.
 */
object Airbridge {
    /**
     * Key under which the generated UUID is kept in the PreferenceStore. A later fetch, even after
     * a stop and a new initialize, reads the same value back.
     */
    private const val GENERATED_UUID = "airbridge_generated_uuid"
    private val sdk: Lifecycle = AirbridgeSdkImpl()

    @JvmStatic
    fun initialize(application: Application, option: AirbridgeOption) = sdk.initialize(application, option)

    @JvmStatic
    fun startModules() = sdk.startModules()

    @JvmStatic
    fun stopModules() = sdk.stopModules()

    @JvmStatic
    fun trackEvent(category: String, semanticAttributes: Map<String, Any?>?, customAttributes: Map<String, Any?>?) {
        // The Tracker is looked up on each call rather than kept, so events go to the Tracker of
        // whichever container the latest start made.
        GlobalContainer.current().find(Tracker::class.java)?.trackEvent(category, semanticAttributes, customAttributes)
    }

    @JvmStatic
    fun fetchDeviceUUID(onSuccess: OnSuccess<String>, onFailure: OnFailure): Boolean = runOnWorker(onSuccess, onFailure) {
        // A null ANDROID_ID becomes this exception, which runOnWorker passes to onFailure as the
        // failure's message.
        it.get<DeviceInfoProvider>().deviceUUID() ?: throw IllegalStateException("The device gives no ANDROID_ID")
    }

    @JvmStatic
    fun fetchAirbridgeGeneratedUUID(onSuccess: OnSuccess<String>, onFailure: OnFailure): Boolean = runOnWorker(onSuccess, onFailure) {
        val store = it.get<PreferenceStore>()
        // The first call makes a random UUID and stores it. The worker has one thread, so two
        // queued calls run in turn and the second reads what the first stored.
        store.getString(GENERATED_UUID) ?: UUID.randomUUID().toString().also { uuid -> store.putString(GENERATED_UUID, uuid) }
    }

    @JvmStatic
    fun click(trackingLink: Uri, onSuccess: OnSuccess<Unit>, onFailure: OnFailure): Boolean =
        postTrackingLink("/click", trackingLink, onSuccess, onFailure)

    @JvmStatic
    fun impression(trackingLink: Uri, onSuccess: OnSuccess<Unit>, onFailure: OnFailure): Boolean =
        postTrackingLink("/impression", trackingLink, onSuccess, onFailure)

    @JvmStatic
    fun createTrackingLink(
        channel: String,
        option: Map<String, Any?>,
        onSuccess: OnSuccess<AirbridgeTrackingLink>,
        onFailure: OnFailure,
    ) {
        // false means no job was queued, so onFailure is called here on the caller's thread
        // instead of from the worker.
        val running = runOnWorker(onSuccess, onFailure) {
            val config = it.get<ApplicationConfig>()
            val body = JSONObject()
                .put("channel", channel)
                .put("option", JSONObject(option))
                .put("name", config.trackingLinkName)
                .put("token", config.trackingLinkToken)
            // A non-2xx reply, or a reply body without shortURL and qrcodeURL, throws inside the
            // job and so reaches onFailure.
            it.get<HttpResponseHandler>().parseTrackingLink(it.get<HttpClient>().post("/tracking-links", body.toString()))
        }
        if (!running) onFailure.invoke(IllegalStateException("The SDK is not running"))
    }

    private fun postTrackingLink(path: String, trackingLink: Uri, onSuccess: OnSuccess<Unit>, onFailure: OnFailure) =
        runOnWorker(onSuccess, onFailure) {
            // The same body shape serves both /click and /impression, chosen by path.
            val body = JSONObject().put("trackingLink", trackingLink.toString()).toString()
            // check throws on a non-2xx reply. The reply body is otherwise discarded, and
            // onSuccess gets Unit.
            it.get<HttpResponseHandler>().check(it.get<HttpClient>().post(path, body))
            Unit
        }

    /** Runs the job on the worker and hands its outcome on; false when the SDK is not running. */
    private fun <T> runOnWorker(onSuccess: OnSuccess<T>, onFailure: OnFailure, job: (ServiceLocator) -> T): Boolean {
        // Read once, so the job runs against the container that was current at the call even if a
        // restart replaces it before the job runs.
        val locator = GlobalContainer.current()
        val worker = locator.find(SchedulerWorker::class.java) ?: return false
        worker.execute {
            val result = try {
                job(locator)
            } catch (e: Exception) {
                onFailure.invoke(e)
                return@execute
            }
            // onSuccess is called outside the try, so an exception it throws is not sent to
            // onFailure. Scheduler.execute logs it instead.
            onSuccess.invoke(result)
        }
        // true only means the job was queued, not that it will succeed.
        return true
    }
}
