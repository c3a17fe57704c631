/*
 * Checks what MainAlarm stores as the current prayer, when it schedules the next alarm, and that
 * its database writes arrive, polling since they may land after the call returns.
 */
package com.velbetor.jadwalsholatkiblatdanbacaan.activity.main

import android.app.AlarmManager
import com.velbetor.jadwalsholatkiblatdanbacaan.App
import com.velbetor.jadwalsholatkiblatdanbacaan.model.ModelAlarm
import com.velbetor.jadwalsholatkiblatdanbacaan.utils.ModelSaver
import java.sql.Timestamp
import java.time.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainAlarmTest {
    private val app = RuntimeEnvironment.getApplication()
    private val mainAlarm = MainAlarm(app)

    /**
     * single() fails unless exactly one alarm is scheduled, so each later setAlarm call must
     * replace the earlier alarm rather than add one.
     */
    private fun alarm() = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.single()

    /**
     * Returns null while no row exists, which keeps waitFor polling.
     */
    private fun timeOf(name: String) = App.database.readableDatabase
        .rawQuery("SELECT time FROM alarm WHERE name = ?", arrayOf(name)).use { if (it.moveToFirst()) it.getString(0) else null }

    /**
     * Polls up to 50 times, 100 ms apart (about five seconds), returning the first non-null read
     * or null.
     */
    private fun waitFor(read: () -> String?) = (1..50).firstNotNullOfOrNull { read() ?: run { Thread.sleep(100); null } }

    @Test
    fun setAlarmSavesCurrentPrayerAndSchedulesNext() {
        // Seconds are zeroed because LocalTime.toString then gives "HH:mm", the form the alarm
        // times use.
        val now = LocalDateTime.now().withSecond(0).withNano(0)
        // Now before Subuh, after Ashar, after Isya.
        for ((back, prayer, next) in listOf(Triple(0L, "Subuh", 2L), Triple(6L, "Ashar", 2L), Triple(12L, "Isya", 1428L))) {
            // Prayers sit 2 minutes apart, starting back minutes before now; with back 12, Isya
            // was 2 minutes ago and tomorrow's Imsak is 1440 - 12 = 1428 minutes ahead.
            val m = listOf("Imsak", "Subuh", "Dzuhur", "Ashar", "Maghrib", "Isya")
                .mapIndexed { i, name -> ModelAlarm(name, now.plusMinutes(2 * i - back).toLocalTime().toString()) }
            with(ModelSaver) {
                modelImsak = m[0]; modelSubuh = m[1]; modelDzuhur = m[2]
                modelAshar = m[3]; modelMaghrib = m[4]; modelIsya = m[5]
            }
            mainAlarm.setAlarm()
            assertEquals(prayer, app.getSharedPreferences("pref", 0).getString("CURRENT_SHOLAT", null))
            // Timestamp.valueOf reads the date-time in the default zone, the same zone used to
            // turn alarm times into epoch ms.
            assertEquals(Timestamp.valueOf(now.plusMinutes(next)).time, alarm().triggerAtMs)
        }
    }

    @Test
    fun setAlarmAtTimeSchedulesIt() {
        mainAlarm.setAlarm(5000L)
        assertEquals(5000L, alarm().triggerAtMs)
    }

    @Test
    fun databaseStoresAndUpdatesAlarm() {
        mainAlarm.initDatabase(ModelAlarm("Subuh", "04:30"))
        assertEquals("04:30", waitFor { timeOf("Subuh") })
        var read: String? = null
        // The helper's lock holds the update back.
        synchronized(App.database) { mainAlarm.updateDatabase(ModelAlarm("Subuh", "04:40")) { read = timeOf("Subuh") } }
        assertEquals("04:40", waitFor { read })
    }
}
