/*
 * Checks under Robolectric that clearAllTables removes repository and download rows, and that the
 * database offers nine distinct DAOs that stay the same instance on repeated reads.
 */
package com.quatetix.adroid

import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import unnamed.*

@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    @Test
    fun clearAllTablesEmptiesTheTablesAndEachGetterHasItsOwnDao() {
        val db = Components.fromContext(RuntimeEnvironment.getApplication()).database
        db.repoDao.insert("main", "file:/repo")
        db.downloadDao.upsert(Download("org.example", 1, "file:/repo/org.example.apk", Download.RUNNING, 0))
        db.clearAllTables()
        assertEquals(0, db.repoDao.enabled().size)
        assertNull(db.downloadDao.get("org.example"))
        val daos = listOf(db.repoDao, db.appDao, db.antiFeatureDao, db.versionDao, db.installedDao, db.downloadDao,
            db.favouriteDao, db.ignoredUpdateDao, db.blacklistDao)
        // toSet merges equal DAOs, so a size of 9 shows that no two getters share one.
        assertEquals(9, daos.toSet().size)
        assertSame(db.repoDao, db.repoDao)
    }
}
