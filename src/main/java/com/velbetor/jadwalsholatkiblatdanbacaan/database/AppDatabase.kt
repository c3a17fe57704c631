/*
 * Stores one row per prayer name in table alarm, with its time as text; the DAO writes through the
 * helper's writable connection.
 */
package com.velbetor.jadwalsholatkiblatdanbacaan.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.velbetor.jadwalsholatkiblatdanbacaan.model.ModelAlarm

class AppDatabase(context: Context) : SQLiteOpenHelper(context, "app.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) = db.execSQL("CREATE TABLE alarm (name TEXT PRIMARY KEY, time TEXT)")

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun downloadedDao() = DownloadedDao(writableDatabase)
}

class DownloadedDao(private val db: SQLiteDatabase) {
    /**
     * INSERT OR REPLACE overwrites the row with the same name, so repeated inserts never fail on
     * the primary key.
     */
    fun insert(modelAlarm: ModelAlarm) =
        db.execSQL("INSERT OR REPLACE INTO alarm VALUES (?, ?)", arrayOf(modelAlarm.name, modelAlarm.time))

    /**
     * Changes nothing if no row has that name.
     */
    fun update(modelAlarm: ModelAlarm) =
        db.execSQL("UPDATE alarm SET time = ? WHERE name = ?", arrayOf(modelAlarm.time, modelAlarm.name))
}
