package co.ab180.airbridge.internal.e0

import android.content.Context
import co.ab180.airbridge.internal.c0.f.SqliteDatabaseProvider

/** Keeps what the SDK's first start sets for later calls to read. */
object SdkInitializer {
    @Volatile
    var sdkVersion = ""
        private set

    @Suppress("UNUSED_PARAMETER")
    fun initialize(context: Context, sqliteDatabaseProvider: SqliteDatabaseProvider, sdkVersion: String) {
        this.sdkVersion = sdkVersion
    }
}
