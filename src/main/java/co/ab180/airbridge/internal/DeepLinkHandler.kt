/*
 * An empty deep-link interface and a Closeable class whose close does nothing.
 */
package co.ab180.airbridge.internal

import java.io.Closeable

interface DeepLinkProvider

class DeepLinkHandler : DeepLinkProvider, Closeable {
    override fun close() = Unit
}
