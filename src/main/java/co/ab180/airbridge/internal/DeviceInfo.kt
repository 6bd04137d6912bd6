package co.ab180.airbridge.internal

import android.content.Context
import android.provider.Settings
import co.ab180.airbridge.internal.z.GlobalContainer
import java.io.Closeable
import java.util.UUID

interface DeviceInfoProvider {
    /** A UUID derived from the device's ANDROID_ID, the same on every call; null when the device gives none. */
    fun deviceUUID(): String?
}

class DeviceInfo : DeviceInfoProvider, Closeable {
    private val context = GlobalContainer.current().get<Context>()

    override fun deviceUUID(): String? = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        ?.let { UUID.nameUUIDFromBytes(it.toByteArray()).toString() }

    override fun close() = Unit
}
