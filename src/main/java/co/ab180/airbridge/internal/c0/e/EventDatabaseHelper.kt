package co.ab180.airbridge.internal.c0.e

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The database of the event packets that are not sent yet: one row of the event table a packet. */
class EventDatabaseHelper(context: Context) : SQLiteOpenHelper(context, "airbridge-events.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE event (id INTEGER PRIMARY KEY AUTOINCREMENT, packet TEXT NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
}
