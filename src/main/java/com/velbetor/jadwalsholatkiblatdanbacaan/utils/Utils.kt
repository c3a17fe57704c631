/*
 * Turns "HH:mm" strings into epoch milliseconds for today or a later day, keeps the six prayer
 * alarms in process-wide fields, and writes string preferences.
 */
package com.velbetor.jadwalsholatkiblatdanbacaan.utils

import android.content.Context
import com.velbetor.jadwalsholatkiblatdanbacaan.model.ModelAlarm
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId

object Utils {
    /**
     * Uses the device zone: "04:30" with days 1 gives tomorrow's 04:30 local time; an unparsable
     * string throws DateTimeParseException.
     */
    fun stringToTime(time: String, days: Long = 0) = LocalDate.now().plusDays(days).atTime(LocalTime.parse(time))
        .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

    fun stringToTimeTomorrow(time: String) = stringToTime(time, 1)
}

object ModelSaver {
    var modelImsak: ModelAlarm? = null
    var modelSubuh: ModelAlarm? = null
    var modelDzuhur: ModelAlarm? = null
    var modelAshar: ModelAlarm? = null
    var modelMaghrib: ModelAlarm? = null
    var modelIsya: ModelAlarm? = null
}

class Pref(context: Context) {
    private val prefs = context.getSharedPreferences("pref", Context.MODE_PRIVATE)

    fun write(key: String, value: String) = prefs.edit().putString(key, value).apply()
}
