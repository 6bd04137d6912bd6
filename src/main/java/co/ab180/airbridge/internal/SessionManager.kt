/*
 * An empty session-listener interface and a Closeable class whose close does nothing.
 */
package co.ab180.airbridge.internal

import java.io.Closeable

interface SessionListener

class SessionManager : SessionListener, Closeable {
    override fun close() = Unit
}
