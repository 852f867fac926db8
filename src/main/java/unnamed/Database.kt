/*
 * Defines the SQLite schema and the data access classes over it. DaoInitializer builds a DAO by
 * index. Each DAO runs raw SQL with bound arguments on the database's SQLiteDatabase through the
 * shared execute and query helpers. Repositories, apps and versions are stored per repository, and
 * VersionDao joins them into an Update for one package. DownloadDao keeps one row per package,
 * which the download code writes, reads and updates.
 */
package unnamed

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomOpenDelegate
import com.quatetix.adroid.data.room.*

/** Schema version 1: the nine tables, with the columns that the queries use. */
class DatabaseOpenDelegate(private val database: AuroraDatabase_Impl) : RoomOpenDelegate(1) {
    override fun createAllTables(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE repo (id INTEGER PRIMARY KEY, name TEXT, address TEXT, enabled INTEGER)")
        // One row per package and repository, so the same package from two repositories is stored
        // twice, and INSERT OR REPLACE overwrites only its own pair.
        db.execSQL("CREATE TABLE app (package_name TEXT, repo_id INTEGER, name TEXT, PRIMARY KEY (package_name, repo_id))")
        // With the same key, each repository keeps one version per package; a new upsert replaces
        // the older one.
        db.execSQL("CREATE TABLE version (package_name TEXT, repo_id INTEGER, version_code INTEGER, file TEXT, PRIMARY KEY (package_name, repo_id))")
        // Keyed by package alone, so a new download of a package replaces its earlier row.
        db.execSQL("CREATE TABLE download (package_name TEXT PRIMARY KEY, version_code INTEGER, url TEXT, status INTEGER, progress INTEGER)")
        for (table in listOf("anti_feature", "installed", "favourite", "blacklist", "ignored_update")) {
            db.execSQL("CREATE TABLE $table (id INTEGER PRIMARY KEY)")
        }
    }
}

/** Builds the DAO that the index names. */
class DaoInitializer(private val database: AuroraDatabase_Impl, private val index: Int) : () -> Any {
    /**
     * Indices 0 to 8 each build a new DAO; any other index throws IllegalArgumentException.
     */
    override fun invoke(): Any = when (index) {
        0 -> RepoDao(database)
        1 -> AppDao(database)
        2 -> VersionDao(database)
        3 -> AntiFeatureDao(database)
        4 -> InstalledDao(database)
        5 -> FavouriteDao(database)
        6 -> BlacklistDao(database)
        7 -> DownloadDao(database)
        8 -> IgnoredUpdateDao(database)
        else -> Errors.illegalArgument("No DAO $index")
    }
}

open class Dao(@JvmField val database: AuroraDatabase) {
    protected fun execute(sql: String, vararg args: Any) = database.database.execSQL(sql, args)

    /**
     * Maps every row in order and returns the list, which is empty when nothing matches. use
     * closes the cursor even when row throws.
     */
    protected fun <T> query(sql: String, vararg args: String, row: (Cursor) -> T) =
        database.database.rawQuery(sql, args).use { buildList { while (it.moveToNext()) add(row(it)) } }
}

data class Repo(val id: Long, val name: String, val address: String)

class RepoDao(database: AuroraDatabase) : Dao(database) {
    fun insert(name: String, address: String) = execute("INSERT INTO repo (name, address, enabled) VALUES (?, ?, 1)", name, address)

    fun enabled() = query("SELECT id, name, address FROM repo WHERE enabled = 1") { Repo(it.getLong(0), it.getString(1), it.getString(2)) }
}

class AppDao(database: AuroraDatabase) : Dao(database) {
    /**
     * With no column list, the values must follow the table's column order: package name,
     * repository id, name.
     */
    fun upsert(packageName: String, repoId: Long, name: String) = execute("INSERT OR REPLACE INTO app VALUES (?, ?, ?)", packageName, repoId, name)
}

/** An update that a synced repository holds for an installed app. */
data class Update(val packageName: String, val name: String, val versionCode: Long, val url: String)

/**
 * latest builds the URL as the repository address followed by the file, e.g. address A/ and file
 * b.apk give A/b.apk. The inner joins need a matching app row and repo row. If two repositories
 * share the highest code, the query does not fix which one wins, and with no match the result is
 * null.
 */
class VersionDao(database: AuroraDatabase) : Dao(database) {
    fun upsert(packageName: String, repoId: Long, versionCode: Long, file: String) =
        execute("INSERT OR REPLACE INTO version VALUES (?, ?, ?, ?)", packageName, repoId, versionCode, file)

    /** The highest version of the package in any synced repository. */
    fun latest(packageName: String) = query(
        "SELECT a.name, v.version_code, r.address || v.file FROM version v JOIN repo r ON r.id = v.repo_id " +
            "JOIN app a ON a.package_name = v.package_name AND a.repo_id = v.repo_id WHERE v.package_name = ? ORDER BY v.version_code DESC LIMIT 1",
        packageName,
    ) { Update(packageName, it.getString(0), it.getLong(1), it.getString(2)) }.firstOrNull()
}

data class Download(val packageName: String, val versionCode: Long, val url: String, val status: Int, val progress: Int) {
    companion object {
        const val RUNNING = 0
        const val COMPLETE = 1
        const val FAILED = 2
        const val CANCELLED = 3
    }
}

class DownloadDao(database: AuroraDatabase) : Dao(database) {
    fun upsert(download: Download) = with(download) {
        execute("INSERT OR REPLACE INTO download VALUES (?, ?, ?, ?, ?)", packageName, versionCode, url, status, progress)
    }

    /**
     * Null when the package has no row.
     */
    fun get(packageName: String) = query("SELECT version_code, url, status, progress FROM download WHERE package_name = ?", packageName) {
        Download(packageName, it.getLong(0), it.getString(1), it.getInt(2), it.getInt(3))
    }.firstOrNull()

    /**
     * An update for a package with no row changes nothing.
     */
    fun update(packageName: String, status: Int, progress: Int) =
        execute("UPDATE download SET status = ?, progress = ? WHERE package_name = ?", status, progress, packageName)

    fun update(packageName: String, status: Int) = execute("UPDATE download SET status = ? WHERE package_name = ?", status, packageName)
}

class AntiFeatureDao(database: AuroraDatabase) : Dao(database)
class InstalledDao(database: AuroraDatabase) : Dao(database)
class FavouriteDao(database: AuroraDatabase) : Dao(database)
class BlacklistDao(database: AuroraDatabase) : Dao(database)
class IgnoredUpdateDao(database: AuroraDatabase) : Dao(database)
