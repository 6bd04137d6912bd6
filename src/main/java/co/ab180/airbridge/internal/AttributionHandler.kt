/*
 * An empty attribution interface and a Closeable class whose close does nothing.
 */
package co.ab180.airbridge.internal

import java.io.Closeable

interface AttributionProvider

class AttributionHandler : AttributionProvider, Closeable {
    override fun close() = Unit
}
