/*
 * Receives a call's result; a fun interface, so lambdas convert to it.
 */
package co.ab180.airbridge.common

fun interface OnSuccess<T> {
    fun invoke(result: T)
}
