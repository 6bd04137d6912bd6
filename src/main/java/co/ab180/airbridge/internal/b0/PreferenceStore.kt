/*
 * Reads and writes strings in the app's private shared-preferences file named airbridge.
 */
package co.ab180.airbridge.internal.b0

import android.content.Context
import co.ab180.airbridge.internal.z.GlobalContainer

interface PreferenceStore {
    fun getString(key: String): String?

    fun putString(key: String, value: String)
}

class DefaultPreferenceStore : PreferenceStore {
    private val preferences = GlobalContainer.current().get<Context>().getSharedPreferences("airbridge", Context.MODE_PRIVATE)

    override fun getString(key: String): String? = preferences.getString(key, null)

    /**
     * apply updates the in-memory values at once and writes them to disk later, so a read right
     * after sees the new value.
     */
    override fun putString(key: String, value: String) = preferences.edit().putString(key, value).apply()
}
