/*
 * Stores, lists and removes event packets as rows of the SQLite event table.
 */
package co.ab180.airbridge.internal.c0

import android.content.ContentValues
import co.ab180.airbridge.internal.c0.e.EventDatabaseHelper
import java.io.Closeable

/** The rows of the event table. */
interface EventRepository : Closeable {
    fun insert(packet: String)

    /** Every stored packet by its row id, oldest first. */
    fun findAll(): Map<Long, String>

    fun delete(id: Long)
}

class DefaultEventRepository(private val helper: EventDatabaseHelper) : EventRepository {
    override fun insert(packet: String) {
        // insertOrThrow raises an SQLException instead of returning -1 when the row cannot be
        // written.
        helper.writableDatabase.insertOrThrow("event", null, ContentValues().apply { put("packet", packet) })
    }

    override fun findAll(): Map<Long, String> =
        helper.readableDatabase.query("event", arrayOf("id", "packet"), null, null, null, null, "id").use { cursor ->
            buildMap { while (cursor.moveToNext()) put(cursor.getLong(0), cursor.getString(1)) }
        }

    override fun delete(id: Long) {
        // An id that is already gone matches no row, so the delete does nothing and does not
        // throw.
        helper.writableDatabase.delete("event", "id = ?", arrayOf(id.toString()))
    }

    /**
     * Closing the helper closes any database it has open.
     */
    override fun close() = helper.close()
}
