/*
 * Sets up and tears down the SDK's object container on Android. initialize builds a service
 * locator that holds the Application, Context and option, sets the log level, and starts the
 * modules only when the SDK is enabled. startModules registers a module that binds each interface
 * to its default implementation, then runs a one-time setup. stopModules closes the registered
 * Closeables and removes that module, so a later startModules registers it again. initialize has
 * to run first, because start and stop both read the lateinit locator.
 */
package co.ab180.airbridge.internal

import android.app.Application
import android.content.Context
import co.ab180.airbridge.AirbridgeOption
import co.ab180.airbridge.internal.a0.ApplicationConfig
import co.ab180.airbridge.internal.a0.ApplicationInfoProvider
import co.ab180.airbridge.internal.a0.DefaultApplicationConfig
import co.ab180.airbridge.internal.a0.DefaultApplicationInfoProvider
import co.ab180.airbridge.internal.b0.DefaultEventBuffer
import co.ab180.airbridge.internal.b0.DefaultPacketBuilder
import co.ab180.airbridge.internal.b0.DefaultPreferenceStore
import co.ab180.airbridge.internal.b0.EventBuffer
import co.ab180.airbridge.internal.b0.EventPacketSender
import co.ab180.airbridge.internal.b0.EventStorage
import co.ab180.airbridge.internal.b0.PacketBuilder
import co.ab180.airbridge.internal.b0.PacketSender
import co.ab180.airbridge.internal.b0.PacketStorage
import co.ab180.airbridge.internal.b0.PreferenceStore
import co.ab180.airbridge.internal.c0.DefaultEventRepository
import co.ab180.airbridge.internal.c0.EventRepository
import co.ab180.airbridge.internal.c0.e.EventDatabaseHelper
import co.ab180.airbridge.internal.c0.f.DefaultSqliteDatabaseProvider
import co.ab180.airbridge.internal.c0.f.SqliteDatabaseProvider
import co.ab180.airbridge.internal.e0.SdkInitializer
import co.ab180.airbridge.internal.signature.SignatureManager
import co.ab180.airbridge.internal.v.HttpClient
import co.ab180.airbridge.internal.v.HttpClientConfig
import co.ab180.airbridge.internal.v.HttpResponseHandler
import co.ab180.airbridge.internal.v.HttpResponseParser
import co.ab180.airbridge.internal.z.ContainerFactory
import co.ab180.airbridge.internal.z.GlobalContainer
import co.ab180.airbridge.internal.z.ModuleBuilder
import co.ab180.airbridge.internal.z.ModuleFactory
import co.ab180.airbridge.internal.z.ServiceLocator
import co.ab180.airbridge.internal.z.binds
import java.io.Closeable
import java.util.concurrent.atomic.AtomicBoolean

class AirbridgeSdkImpl : Lifecycle {

    /**
     * Set by the first setUpOnce and never cleared by stopModules, so the event reset,
     * SdkInitializer call and signature secret happen at most once per instance.
     */
    private val started = AtomicBoolean(false)
    /**
     * Assigned only in initialize; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var serviceLocator: ServiceLocator
    /**
     * Kept so stopModules removes only the module added by startModules and keeps the base module
     * with Application, Context and option.
     */
    private var registeredModule: ModuleBuilder? = null

    // Runs only on the first start; later restarts of the modules skip it.
    private fun setUpOnce() {
        // getAndSet reads and sets the flag in one atomic step, so only one caller sees false and
        // goes on, even when calls run at the same time.
        if (started.getAndSet(true)) {
            return
        }

        val option = serviceLocator.get<AirbridgeOption>()

        // Passing a null where-clause deletes every row of the "event" table. The database is then
        // closed.
        if (option.isResetEventBufferEnabled) {
            serviceLocator.get<EventDatabaseHelper>()
                .writableDatabase.run {
                    delete("event", null, null)
                    close()
                }
            Logger.debug("Clear event packet storage")
        }

        // context and sqliteDatabaseProvider are found through type inference from the parameter
        // types.
        SdkInitializer.initialize(
            context = serviceLocator.get(),
            sqliteDatabaseProvider = serviceLocator.get(),
            sdkVersion = "4.7.0"
        )

        if (option.isSDKSignatureSecretEnabled) {
            SignatureManager.setSecret(
                option.secretId,
                option.secretKey
            )
        }
    }

    /**
     * The option is read once, outside the bindings, and the ApplicationConfig binding captures
     * its name and token.
     */
    override fun startModules() {
        val airbridgeOption = serviceLocator.get<AirbridgeOption>()
        registeredModule = ModuleFactory.create {
            bind<PreferenceStore> { DefaultPreferenceStore() }
            bind<SqliteDatabaseProvider> { DefaultSqliteDatabaseProvider() }
            bind<EventDatabaseHelper> { EventDatabaseHelper(GlobalContainer.current().get<Context>()) }
            bind<EventRepository> { DefaultEventRepository(GlobalContainer.current().get<EventDatabaseHelper>()) }
            bind<ApplicationInfoProvider> { DefaultApplicationInfoProvider() }
            bind<ApplicationConfig> {
                DefaultApplicationConfig(
                    trackingLinkName = airbridgeOption.name,
                    trackingLinkToken = airbridgeOption.token,
                    infoProvider = GlobalContainer.current().get<ApplicationInfoProvider>()
                )
            }
            bind<EventBuffer> { DefaultEventBuffer() }
            // binds also exposes the binding as PacketStorage and Closeable, so stopModules can
            // reach it through getAll<Closeable>.
            bind<EventStorage> { EventStorage() }
                .binds(arrayOf(PacketStorage::class, Closeable::class))
            bind<PacketBuilder> { DefaultPacketBuilder() }
            bind<EventPacketSender> { EventPacketSender() }
                .binds(arrayOf(PacketSender::class, Closeable::class))
            bind<Tracker> { DefaultTracker() }
            bind<Scheduler> { Scheduler() }
                .binds(arrayOf(SchedulerWorker::class, Closeable::class))
            bind<EventDispatcher> { DefaultEventDispatcher() }
            bind<SessionManager> { SessionManager() }
                .binds(arrayOf(SessionListener::class, Closeable::class))
            bind<DeviceInfo> { DeviceInfo() }
                .binds(arrayOf(DeviceInfoProvider::class, Closeable::class))
            bind<AttributionHandler> { AttributionHandler() }
                .binds(arrayOf(AttributionProvider::class, Closeable::class))
            bind<DeepLinkHandler> { DeepLinkHandler() }
                .binds(arrayOf(DeepLinkProvider::class, Closeable::class))
            bind<HttpClient> { HttpClient() }
                .binds(arrayOf(HttpClientConfig::class, Closeable::class))
            bind<HttpResponseParser> { HttpResponseParser() }
                .binds(arrayOf(HttpResponseHandler::class, Closeable::class))
        }.also { serviceLocator.register(it) }
        // Must follow register, because setUpOnce looks up EventDatabaseHelper and
        // SqliteDatabaseProvider, which exist only in this module.
        setUpOnce()
    }

    override fun stopModules() {
        // Runs before the module is removed. After removal, getAll would no longer find these
        // Closeables.
        serviceLocator.getAll<Closeable>().forEach(Closeable::close)
        registeredModule?.let(serviceLocator::remove)
        // Cleared so that a second stopModules call has nothing left to remove.
        registeredModule = null
    }

    override fun initialize(application: Application, option: AirbridgeOption) {
        serviceLocator = ContainerFactory.create {
            register(
                ModuleFactory.create {
                    bind<Application> { application }
                    bind<Context> { application }
                },
                ModuleFactory.create { bind { option } }
            )
        }

        // Set before startModules so that setup logging, such as the buffer-clear message, uses
        // the chosen level.
        Logger.setLevel(option.logLevel.androidLogLevel)

        // When the SDK is disabled, no module is registered and setUpOnce does not run.
        if (option.isSdkEnabled) {
            startModules()
        }
    }
}
