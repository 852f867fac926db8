/*
 * Seeds repositories from folders under stubs/repo and installs packages at version 1. It then
 * calls runUniqueWork, which builds the update worker through the configured factory and runs
 * doWork once. It reads notification 300's title and text. The tests cover naming every update, a
 * repository that fails to sync not stopping the others, installing unattended while charging
 * without posting, and posting nothing when no update exists.
 */
package com.quatetix.adroid

import android.app.NotificationManager
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.BatteryManager
import android.preference.PreferenceManager
import androidx.work.*
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import unnamed.Components
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UpdateWorkerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

    /** Runs the check with the packages installed at version 1; the text of notification 300. */
    private fun check(repos: List<String>, vararg installed: String): String? {
        // Each repository is named by its path and addressed as a file: URL of the absolute path.
        repos.forEach { Components.fromContext(app).database.repoDao.insert(it, "file:" + File(it).absolutePath) }
        // Version 1 is installed, so any repository version above 1 counts as an update.
        installed.forEach { shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = it; longVersionCode = 1 }) }
        // runUniqueWork gives null when no work is enqueued under the name, which fails this
        // equality.
        assertEquals(ListenableWorker.Result.success(), runBlocking { WorkManager.getInstance(app).runUniqueWork(App.UPDATE_WORK) })
        // These keys hold the notification's title and text; with no notification the result is
        // null.
        return notifications.getNotification(300)?.extras?.run { "${getString("android.title")}: ${getString("android.text")}" }
    }

    @Test
    fun postsOneNotificationNamingTheUpdates() {
        assertEquals("2 updates available: Notes and Clock", check(listOf("stubs/repo/v2"), "org.example.notes", "org.example.clock"))
    }

    @Test
    fun aFailedSyncDoesNotStopTheSweep() {
        assertEquals("1 update available: Maps", check(listOf("stubs/repo/missing", "stubs/repo/v1"), "org.example.maps"))
    }

    @Test
    fun installsUnattendedWhileChargingAndPostsNothing() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("PREFERENCE_UPDATES_UNATTENDED", true).commit()
        // The sticky battery broadcast marks AC charging, which is what DeviceState reads.
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC))
        assertNull(check(listOf("stubs/repo/v2"), "org.example.notes", "org.example.clock"))
        // One installer session per update, in the order the updates were found.
        assertEquals(listOf("org.example.notes", "org.example.clock"), app.packageManager.packageInstaller.allSessions.map { it.appPackageName })
    }

    @Test
    fun postsNothingWithoutUpdates() {
        // No package is installed, so no version can be newer.
        check(listOf("stubs/repo/v2"))
        assertEquals(0, notifications.allNotifications.size)
    }
}
