/*
 * Creates the shared database helper and preferences wrapper once when the process starts; reading
 * either lateinit field before then throws.
 */
package com.velbetor.jadwalsholatkiblatdanbacaan

import android.app.Application
import com.velbetor.jadwalsholatkiblatdanbacaan.database.AppDatabase
import com.velbetor.jadwalsholatkiblatdanbacaan.utils.Pref

class App : Application() {
    companion object {
        lateinit var database: AppDatabase
        lateinit var pref: Pref
    }

    override fun onCreate() {
        super.onCreate()
        database = AppDatabase(this)
        pref = Pref(this)
    }
}
