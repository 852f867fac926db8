// Stand-in for AndroidX Room's runtime, which is served only as an AAR: it opens the database file
// with android.database.sqlite, creates the schema through the open delegate and clears tables.
package androidx.room

import android.content.Context
import android.database.sqlite.*

abstract class RoomDatabase {
    private lateinit var helper: SQLiteOpenHelper
    lateinit var invalidationTracker: InvalidationTracker
        private set

    /** Opened on first use, as Room does. */
    val database: SQLiteDatabase get() = helper.writableDatabase

    internal fun open(context: Context, name: String) {
        val delegate = createOpenDelegate()
        helper = object : SQLiteOpenHelper(context, name, null, delegate.version) {
            override fun onCreate(db: SQLiteDatabase) = delegate.createAllTables(db)
            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }
        invalidationTracker = createInvalidationTracker()
    }

    abstract fun createOpenDelegate(): RoomOpenDelegate
    abstract fun createInvalidationTracker(): InvalidationTracker
    abstract fun clearAllTables()
    abstract fun getRequiredTypeConverterClasses(): Map<*, *>
    abstract fun getRequiredAutoMigrationSpecClasses(): Set<*>
    abstract fun createAutoMigrations(autoMigrationSpecs: Map<*, *>): List<*>

    /** Deletes every row of the named tables in one transaction. */
    protected fun performClear(hasForeignKeys: Boolean, vararg tableNames: String) {
        database.beginTransaction()
        try {
            if (hasForeignKeys) database.execSQL("PRAGMA defer_foreign_keys = TRUE")
            tableNames.forEach { database.execSQL("DELETE FROM `$it`") }
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }
}

object Room {
    @JvmStatic
    fun <T : RoomDatabase> databaseBuilder(context: Context, klass: Class<T>, name: String) = Builder(context, klass, name)

    class Builder<T : RoomDatabase>(private val context: Context, private val klass: Class<T>, private val name: String) {
        /** Builds the generated `<Database>_Impl` beside the abstract class, as Room does. */
        fun build(): T = klass.cast(Class.forName(klass.name + "_Impl").getDeclaredConstructor().newInstance())
            .also { it.open(context, name) }
    }
}

/** The schema version and its table creation. */
abstract class RoomOpenDelegate(@JvmField val version: Int) {
    abstract fun createAllTables(db: SQLiteDatabase)
}

class InvalidationTracker(database: RoomDatabase, shadowTablesMap: Map<String, String>, viewTables: Map<String, Set<String>>, vararg tableNames: String)
