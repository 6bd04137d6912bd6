/*
 * The SDK's lifecycle calls, which the Airbridge object forwards unchanged.
 */
package co.ab180.airbridge.internal

import android.app.Application
import co.ab180.airbridge.AirbridgeOption

interface Lifecycle {
    fun initialize(application: Application, option: AirbridgeOption)

    fun startModules()

    fun stopModules()
}
