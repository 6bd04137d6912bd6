package co.ab180.airbridge

import android.util.Log

/** What the SDK is started with. [serverUrl] is the address of the server that the SDK talks to. */
class AirbridgeOption @JvmOverloads constructor(
    val name: String,
    val token: String,
    val serverUrl: String,
    val logLevel: AirbridgeLogLevel = AirbridgeLogLevel.WARNING,
    val isSdkEnabled: Boolean = true,
    val isResetEventBufferEnabled: Boolean = false,
    val isSDKSignatureSecretEnabled: Boolean = false,
    val secretId: String = "",
    val secretKey: String = "",
)

enum class AirbridgeLogLevel(val androidLogLevel: Int) {
    VERBOSE(Log.VERBOSE),
    DEBUG(Log.DEBUG),
    INFO(Log.INFO),
    WARNING(Log.WARN),
    ERROR(Log.ERROR),
}
