/*
 * Sets a wake-up ALARM broadcast for this package at an epoch-millisecond time; reusing request
 * code 0 and the same intent makes each call replace the last.
 */
package com.velbetor.jadwalsholatkiblatdanbacaan.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

class AlarmSetter {
    fun schedule(context: Context, time: Long) = (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).set(
        AlarmManager.RTC_WAKEUP, time,
        PendingIntent.getBroadcast(context, 0, Intent("ALARM").setPackage(context.packageName), PendingIntent.FLAG_IMMUTABLE)
    )
}
