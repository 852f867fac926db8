// Stand-ins for the two Room runtime classes that the generated database knows only by their lost
// names: h13, the open delegate (schema version and table creation), and xh1, the invalidation tracker.
package unnamed

import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase

abstract class h13(@JvmField val version: Int) {
    abstract fun createAllTables(db: SQLiteDatabase)
}

class xh1(database: RoomDatabase, shadowTablesMap: Map<String, String>, viewTables: Map<String, Set<String>>, vararg tableNames: String) {
    @JvmField val tableNames = tableNames.toSet()
}
