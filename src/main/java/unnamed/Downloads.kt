/*
 * Runs APK downloads and mirrors each one in the download table and in a notification.
 * DownloadHandler starts each transfer as an IO coroutine and records it by package name so that
 * cancel can reach it. The transfer writes the row, streams the APK to a file in filesDir and
 * reports each percentage step. The notification's action broadcasts to a receiver whose
 * ReceiverTask calls cancel or retry and then finishes the broadcast. The notification id and the
 * pending intent's request code are both the package name's hash.
 */
package unnamed

import android.app.*
import android.content.*
import androidx.core.app.NotificationCompat
import com.quatetix.adroid.R
import com.quatetix.adroid.data.receiver.*
import com.quatetix.adroid.data.room.AuroraDatabase
import kotlinx.coroutines.*
import java.io.*
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.Continuation

/** Downloads an app's APK into the app's files, keeping its row in the `download` table. */
class DownloadHandler(private val context: Context, database: AuroraDatabase) {
    private val dao = database.getDownloadDao()
    /**
     * Maps each package to its running transfer; an entry lives only while download awaits it.
     */
    private val running = ConcurrentHashMap<String, Deferred<File?>>()
    private val notifications = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    suspend fun download(update: Update) = download(Download(update.packageName, update.versionCode, update.url, Download.RUNNING, 0))

    /** Null when the download failed or was cancelled. */
    private suspend fun download(download: Download): File? = coroutineScope {
        val transfer = async(Dispatchers.IO) { transfer(download) }
        running[download.packageName] = transfer
        try {
            transfer.await()
        } catch (e: CancellationException) {
            // A cancel through cancel() leaves this scope active, so the download returns null. If
            // the caller itself is cancelled, ensureActive rethrows.
            ensureActive()
            null
        } finally {
            // Removes the entry only if it still holds this transfer, so a newer download of the
            // same package keeps its own.
            running.remove(download.packageName, transfer)
        }
    }

    private fun CoroutineScope.transfer(download: Download): File? {
        val packageName = download.packageName
        val file = File(context.filesDir, "$packageName.apk")
        // The row is written first, so that later status updates and retry have a row to work on.
        dao.upsert(download)
        notify(packageName, 0)
        return try {
            val connection = URL(download.url).openConnection()
            val size = connection.contentLengthLong
            var done = 0L
            var shown = 0
            connection.getInputStream().use { input ->
                file.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    var read = 0
                    while (input.read(buffer).also { read = it } >= 0) {
                        // On cancel this throws CancellationException, not IOException, so the row
                        // is not marked failed and cancel() sets its status instead.
                        ensureActive()
                        output.write(buffer, 0, read)
                        done += read
                        // An unknown or zero length keeps progress at 0. For example, 500 of 2000
                        // bytes gives 25. A row and notification update happens only when the
                        // whole percentage grows, so there are at most 100 updates.
                        val progress = if (size > 0) (100 * done / size).toInt() else 0
                        if (progress > shown) {
                            shown = progress
                            dao.update(packageName, Download.RUNNING, progress)
                            notify(packageName, progress)
                        }
                    }
                }
            }
            dao.update(packageName, Download.COMPLETE, 100)
            notifications.cancel(packageName.hashCode())
            file
        } catch (e: IOException) {
            dao.update(packageName, Download.FAILED)
            notify(packageName, null)
            null
        }
    }

    /** A progress notification with a Cancel action; with no progress, a failure with a Retry action. */
    private fun notify(packageName: String, progress: Int?) {
        val running = progress != null
        val receiver = if (running) DownloadCancelReceiver::class.java else DownloadRetryReceiver::class.java
        val intent = Intent(context, receiver).setAction(receiver.name + if (running) ".CANCEL" else ".RETRY")
            .putExtra(DownloadCancelReceiver::class.java.name + ".EXTRA_PACKAGE_NAME", packageName)
        val action = PendingIntent.getBroadcast(context, packageName.hashCode(), intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        // The bar is indeterminate while progress is 0; a failure hides it through its zero
        // maximum.
        val notification = NotificationCompat.Builder(context, "download")
            .setSmallIcon(if (running) android.R.drawable.stat_sys_download else android.R.drawable.stat_sys_warning)
            .setContentTitle(context.getString(if (running) R.string.download_running else R.string.download_failed, packageName))
            .setOngoing(running)
            .setProgress(if (running) 100 else 0, progress ?: 0, progress == 0)
            .addAction(0, context.getString(if (running) R.string.action_cancel else R.string.action_retry), action)
        NotificationHelper.notify(context, packageName.hashCode(), notification.build())
    }

    /** Stops the transfer, marks the row cancelled and removes the notification. */
    suspend fun cancel(packageName: String) {
        // Waits for the transfer to stop before writing CANCELLED, so no late progress update from
        // the loop overwrites it. With nothing running, it only marks the row and clears the
        // notification.
        running[packageName]?.cancelAndJoin()
        dao.update(packageName, Download.CANCELLED)
        notifications.cancel(packageName.hashCode())
    }

    /** Starts the package's download again. */
    suspend fun retry(packageName: String) {
        // Nothing happens when the package has no row; otherwise the stored URL and version are
        // downloaded again from progress 0.
        dao.get(packageName)?.let { download(it.copy(status = Download.RUNNING, progress = 0)) }
    }
}

/** Task 21 cancels the package's download, 22 retries it; either way the broadcast is finished. */
class ReceiverTask(
    private val receiver: BroadcastReceiver,
    private val packageName: String,
    private val pendingResult: BroadcastReceiver.PendingResult,
    continuation: Continuation<*>?,
    private val index: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            when (index) {
                21 -> (receiver as DownloadCancelReceiver).downloadHandler.cancel(packageName)
                22 -> (receiver as DownloadRetryReceiver).downloadHandler.retry(packageName)
            }
        } finally {
            // finish runs even when cancel or retry throws, and also for other indices, which do
            // nothing.
            pendingResult.finish()
        }
    }
}

/** A named scope for background work. */
class TaskScope(name: String) : CoroutineScope {
    /**
     * SupervisorJob keeps one child's failure from cancelling the other coroutines in the scope.
     */
    override val coroutineContext = SupervisorJob() + Dispatchers.IO + CoroutineName(name)
}

object Scopes {
    @JvmStatic fun named(name: String) = TaskScope(name)
}

object Checks {
    @JvmStatic fun areEqual(first: Any?, second: Any?) = first == second
}
