/*
 * Turns repository indexes into stored app versions and then into installs. RepoSyncer reads a
 * repository's entry.json and the v2 index it names, or falls back to index-v1.json, keeps the
 * highest version code per package and writes app and version rows in one transaction.
 * CompletionHandler compares each installed package's longVersionCode with the version DAO's
 * latest row. UpdateInstaller downloads each update and streams the APK into a package installer
 * session whose result is broadcast back to this app. DeviceState reads the charging state, and
 * NotificationHelper creates a missing channel before posting.
 */
@file:OptIn(ExperimentalSerializationApi::class)

package unnamed

import android.app.*
import android.content.*
import android.content.pm.PackageInstaller.SessionParams
import android.os.*
import com.quatetix.adroid.MainActivity
import com.quatetix.adroid.data.room.AuroraDatabase
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.*
import kotlinx.serialization.json.Json
import java.io.FileNotFoundException
import java.net.URL

class RepoProvider(private val database: AuroraDatabase) {
    fun enabledRepos() = database.getRepoDao().enabled()
}

/** Fetches a repository's index from its address (v2, else v1) and stores its apps and their latest versions. */
class RepoSyncer(private val database: AuroraDatabase) {
    /**
     * Index fields that the model classes lack are skipped instead of failing the decode, and only
     * primary serial names match.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        useAlternativeNames = false
    }

    /**
     * The file path is appended directly to the repository address, so the v1 branch prepends the
     * slash itself.
     */
    private class Synced(val packageName: String, val name: String, val versionCode: Long, val file: String)

    /**
     * Falls back to the map's first value in iteration order, so {"de": "Uhr"} gives "Uhr"; only
     * an empty map gives null.
     */
    private fun <T> Map<String, T>.localized() = get("en-US") ?: values.firstOrNull()

    /**
     * Reads the whole URL on the calling thread. A missing file: path or an HTTP 404 throws
     * FileNotFoundException, and other I/O and decoding errors propagate.
     */
    private fun <T> fetch(url: String, serializer: DeserializationStrategy<T>) = json.decodeFromString(serializer, URL(url).readText())

    /**
     * Nothing is written until both fetching and mapping have succeeded, so a failed fetch leaves
     * the repository's stored rows as they were.
     */
    suspend fun sync(repo: Repo, onProgress: (Int) -> Unit) = withContext(Dispatchers.IO) {
        /**
         * Only a missing entry.json selects the v1 path; any other error aborts the sync.
         */
        val entry = try {
            fetch(repo.address + "/entry.json", EntrySerializer)
        } catch (e: FileNotFoundException) {
            null
        }
        val apps = if (entry != null) {
            fetch(repo.address + entry.index.name, IndexV2Serializer).packages.mapNotNull { (packageName, app) ->
                val name = app.metadata.name.localized() ?: packageName
                // maxByOrNull keeps the highest code, for example 3 from versions 3 and 2, and a
                // package with no versions is dropped.
                app.versions.values.maxByOrNull { it.manifest.versionCode }?.run { Synced(packageName, name, manifest.versionCode, file.name) }
            }
        } else {
            val index = fetch(repo.address + "/index-v1.json", IndexV1Serializer)
            index.apps.mapNotNull { app ->
                val name = app.localized.localized()?.name ?: app.name ?: app.packageName
                // Apps that have no entry in the packages map are dropped.
                index.packages[app.packageName]?.maxByOrNull { it.versionCode }?.run { Synced(packageName, name, versionCode, "/$apkName") }
            }
        }
        val db = database.database
        /**
         * One transaction, so an exception part way through rolls back every row of this sync.
         */
        db.beginTransaction()
        try {
            apps.forEachIndexed { done, app ->
                database.getAppDao().upsert(app.packageName, repo.id, app.name)
                database.getVersionDao().upsert(app.packageName, repo.id, app.versionCode, app.file)
                // Integer percent: with 3 apps this reports 33, 66, then 100. An empty list
                // reports nothing and never divides.
                onProgress((done + 1) * 100 / apps.size)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }
}

/** The installed apps for which a synced repository holds a higher version code. */
class CompletionHandler(private val context: Context, private val database: AuroraDatabase) {
    /**
     * Only strictly higher code counts. With installed 1 and stored 3 the package is included,
     * with equal codes it is not, and packages that no repository knows are dropped.
     */
    suspend fun pendingUpdates() = withContext(Dispatchers.IO) {
        context.packageManager.getInstalledPackages(0).mapNotNull { installed ->
            database.getVersionDao().latest(installed.packageName)?.takeIf { it.versionCode > installed.longVersionCode }
        }
    }
}

/** Downloads each update, then hands its APK to the package installer. */
class UpdateInstaller(private val context: Context, private val downloads: DownloadHandler) {
    /**
     * Runs one update after another. A null download skips only that update, but an exception
     * stops the rest.
     */
    suspend fun install(updates: List<Update>, silent: Boolean) = updates.forEach { update ->
        val file = downloads.download(update) ?: return@forEach
        withContext(Dispatchers.IO) {
            val installer = context.packageManager.packageInstaller
            val params = SessionParams(SessionParams.MODE_FULL_INSTALL)
            params.setAppPackageName(update.packageName)
            // The flag exists from API 31 on; below that, or when not silent, the installer may
            // ask the user.
            if (silent && Build.VERSION.SDK_INT >= 31) params.setRequireUserAction(SessionParams.USER_ACTION_NOT_REQUIRED)
            val id = installer.createSession(params)
            installer.openSession(id).use { session ->
                session.openWrite(update.packageName, 0, file.length()).use {
                    file.inputStream().copyTo(it)
                    // Flushes the written bytes to disk before the stream closes and the session
                    // commits.
                    session.fsync(it)
                }
                val status = Intent("com.quatetix.adroid.INSTALL_STATUS").setPackage(context.packageName)
                // The session id is the request code, so each session gets its own PendingIntent.
                // It is mutable so the installer can add its status extras.
                session.commit(PendingIntent.getBroadcast(context, id, status, PendingIntent.FLAG_MUTABLE).intentSender)
            }
        }
    }
}

object DeviceState {
    /** Whether the device allows an unattended install now: it is charging. */
    @JvmStatic fun observe(context: Context) = flow {
        // With a null receiver this only returns the last sticky battery intent. The flow emits
        // once per collection and reports false when there is no such intent.
        val battery = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        emit((battery?.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) ?: 0) != 0)
    }
}

object NotificationHelper {
    /** Opens the main activity. */
    @JvmStatic fun pendingIntent(context: Context, requestCode: Int): PendingIntent =
        PendingIntent.getActivity(context, requestCode, Intent(context, MainActivity::class.java), PendingIntent.FLAG_IMMUTABLE)

    /** Posts the notification, creating its channel first where it is missing. */
    @JvmStatic fun notify(context: Context, id: Int, notification: Notification) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channel = notification.channelId
        // The channel id doubles as its name. An existing channel is left untouched, keeping
        // whatever settings it already has.
        manager.getNotificationChannel(channel) ?: manager.createNotificationChannel(NotificationChannel(channel, channel, NotificationManager.IMPORTANCE_DEFAULT))
        manager.notify(id, notification)
    }
}
