/*
 * Receives the throwable that ended a call; lambdas convert to it.
 */
package co.ab180.airbridge.common

fun interface OnFailure {
    fun invoke(throwable: Throwable)
}
