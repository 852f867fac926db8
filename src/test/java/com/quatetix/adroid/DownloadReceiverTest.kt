/*
 * Each test starts from a download that has just failed because its APK file does not exist yet.
 * The tests then drive that download through the retry action on its notification and through the
 * cancel receiver, polling the download row's status. The notification is looked up by the package
 * name's hashCode.
 */
package com.quatetix.adroid

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import com.quatetix.adroid.data.receiver.DownloadCancelReceiver
import kotlinx.coroutines.runBlocking
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import unnamed.*
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DownloadReceiverTest {
    private val app = RuntimeEnvironment.getApplication()
    private val graph = Components.fromContext(app)
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
    private val apk = File(app.cacheDir, "notes.apk")
    private val pkg = "org.example.notes"
    private val cancelExtra = DownloadCancelReceiver::class.java.name + ".EXTRA_PACKAGE_NAME"

    private fun status() = graph.database.downloadDao.get(pkg)?.status

    private fun notification() = notifications.getNotification(pkg.hashCode())

    /**
     * Polls up to 200 times, idling the main looper and sleeping 25 ms each round (about 5 s),
     * then asserts so a timeout reports the last status seen.
     */
    private fun awaitStatus(status: Int) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (status() == status) return
            Thread.sleep(25)
        }
        assertEquals(status, status())
    }

    @Before
    fun failedDownload() {
        // The file: address points at an APK that has not been written yet, so the download
        // returns null and its row ends up FAILED.
        assertNull(runBlocking { graph.downloadHandlerProvider.get().download(Update(pkg, "Notes", 3, "file:$apk")) })
        assertEquals(Download.FAILED, status())
    }

    @Test
    fun retryFromTheNotificationCompletesTheDownload() {
        apk.writeText("apk")
        // single() also asserts that the failure notification carries exactly one action.
        notification().actions.single().actionIntent.send()
        awaitStatus(Download.COMPLETE)
        // The completed download is copied to filesDir as "<package>.apk".
        assertEquals("apk", File(app.filesDir, "$pkg.apk").readText())
        assertNull(notification())
    }

    @Test
    fun cancelMarksTheDownloadAndRemovesItsNotificationOtherBroadcastsChangeNothing() {
        val cancel = Intent(app, DownloadCancelReceiver::class.java).setAction(DownloadCancelReceiver::class.java.name + ".CANCEL")
        // A wrong action and then the right action without the package extra must both be ignored,
        // leaving the row FAILED and the notification in place.
        DownloadCancelReceiver().onReceive(app, Intent(cancel).setAction("other").putExtra(cancelExtra, pkg))
        DownloadCancelReceiver().onReceive(app, cancel)
        assertEquals(Download.FAILED, status())
        assertNotNull(notification())
        // Only the broadcast with the package extra cancels; its delivery is asynchronous, hence
        // the polling.
        app.sendBroadcast(cancel.putExtra(cancelExtra, pkg))
        awaitStatus(Download.CANCELLED)
        assertNull(notification())
    }
}
