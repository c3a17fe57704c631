/*
 * Works out which prayer period the device clock is in and schedules the next alarm from the
 * prayer times held in ModelSaver, recording the period name in App.pref first. It also inserts or
 * updates ModelAlarm rows through the DAO on background coroutines. setAlarm depends on
 * getCurrentAlaram, which needs every ModelSaver prayer model to be non-null.
 */
package com.velbetor.jadwalsholatkiblatdanbacaan.activity.main

import android.content.Context
import com.velbetor.jadwalsholatkiblatdanbacaan.App
import com.velbetor.jadwalsholatkiblatdanbacaan.alarm.AlarmSetter
import com.velbetor.jadwalsholatkiblatdanbacaan.model.ModelAlarm
import com.velbetor.jadwalsholatkiblatdanbacaan.utils.ModelSaver
import com.velbetor.jadwalsholatkiblatdanbacaan.utils.Utils
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainAlarm(var context: Context) {
    private var mAlarmSetter: AlarmSetter? = AlarmSetter()
    var currentSholat: String? = null
    var currentTimeLong: Long? = null
    fun initDatabase(modelAlarm: ModelAlarm) {
        // Each call starts a new IO-dispatcher scope and returns at once, so callers can't wait
        // for the insert to finish.
        CoroutineScope(Dispatchers.IO).launch {
            App.database.downloadedDao().insert(modelAlarm)
        }
    }

    fun updateDatabase(modelAlarm: ModelAlarm, callback: (() -> Unit)? = null) {
        CoroutineScope(Dispatchers.IO).launch {
            App.database.downloadedDao().update(modelAlarm)
            // Runs on the IO thread after the update, so any UI work in the callback has to switch
            // threads itself.
            callback?.invoke()
        }
    }

    // Passes the name of the current prayer period and the time the next alarm should fire.
    fun getCurrentAlaram(callback: (String, Long) -> Unit) {
        // Each branch checks a window from one prayer's time plus one millisecond up to the next
        // prayer's time. For example, at 13:00 with Dzuhur at 12:00 and Ashar at 15:15, it reports
        // Dzuhur's name and Ashar's time. If no window matches, the callback is never invoked.
        val now = Date().time

        if (now < Utils.stringToTime(ModelSaver.modelSubuh!!.time)) {
            callback(
                ModelSaver.modelSubuh!!.name,
                Utils.stringToTime(ModelSaver.modelSubuh!!.time)
            )
        } else if (now < Utils.stringToTime(ModelSaver.modelDzuhur!!.time) &&
            Utils.stringToTime(ModelSaver.modelSubuh!!.time) + 1 <= now
        ) {
            callback(
                ModelSaver.modelSubuh!!.name,
                Utils.stringToTime(ModelSaver.modelDzuhur!!.time)
            )
        } else if (now < Utils.stringToTime(ModelSaver.modelAshar!!.time) &&
            Utils.stringToTime(ModelSaver.modelDzuhur!!.time) + 1 <= now
        ) {
            callback(
                ModelSaver.modelDzuhur!!.name,
                Utils.stringToTime(ModelSaver.modelAshar!!.time)
            )
        } else if (now < Utils.stringToTime(ModelSaver.modelMaghrib!!.time) &&
            Utils.stringToTime(ModelSaver.modelAshar!!.time) + 1 <= now
        ) {
            callback(
                ModelSaver.modelAshar!!.name,
                Utils.stringToTime(ModelSaver.modelMaghrib!!.time)
            )
        } else if (now < Utils.stringToTime(ModelSaver.modelIsya!!.time) &&
            Utils.stringToTime(ModelSaver.modelMaghrib!!.time) + 1 <= now
        ) {
            callback(
                ModelSaver.modelMaghrib!!.name,
                Utils.stringToTime(ModelSaver.modelIsya!!.time)
            )
        } else if (now < Utils.stringToTimeTomorrow(ModelSaver.modelImsak!!.time) &&
            (Utils.stringToTime(ModelSaver.modelIsya!!.time)) + 1 <= now
        ) {
            callback(
                ModelSaver.modelIsya!!.name,
                Utils.stringToTimeTomorrow(ModelSaver.modelImsak!!.time)
            )
        }

    }

    fun setAlarm() {
        getCurrentAlaram { sholat, timer ->
            App.pref.write("CURRENT_SHOLAT", sholat)
            mAlarmSetter!!.schedule(
                context,
                timer
            )
        }
    }

    /**
     * Schedules the given time directly and leaves CURRENT_SHOLAT unchanged.
     */
    fun setAlarm(time: Long){
        mAlarmSetter!!.schedule(context, time)
    }
}
