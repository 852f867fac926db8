/*
 * Implements the Room database. It supplies the open delegate, an invalidation tracker over nine
 * tables, a converter map and empty auto-migration results, which Room asks for while setting up.
 * Each DAO getter reads from a lazy holder, so a DaoInitializer builds the DAO on the first call
 * and every later call returns that same instance. The nine table names are listed twice, in the
 * tracker and in clearAllTables, and the two lists must keep the same set.
 */
package com.quatetix.adroid.data.room;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Reflection;

import unnamed.AntiFeatureDao;
import unnamed.AppDao;
import unnamed.BlacklistDao;
import unnamed.DaoInitializer;
import unnamed.DatabaseOpenDelegate;
import unnamed.DownloadDao;
import unnamed.FavouriteDao;
import unnamed.IgnoredUpdateDao;
import unnamed.InstalledDao;
import unnamed.RepoDao;
import unnamed.VersionDao;

public final class AuroraDatabase_Impl extends AuroraDatabase {

  // Each DAO is created lazily on first access; the index selects which one.
  public final Lazy _repoDao =
      LazyKt.lazy(new DaoInitializer(this, 0));

  public final Lazy _appDao =
      LazyKt.lazy(new DaoInitializer(this, 1));

  public final Lazy _versionDao =
      LazyKt.lazy(new DaoInitializer(this, 2));

  public final Lazy _antiFeatureDao =
      LazyKt.lazy(new DaoInitializer(this, 3));

  public final Lazy _installedDao =
      LazyKt.lazy(new DaoInitializer(this, 4));

  public final Lazy _favouriteDao =
      LazyKt.lazy(new DaoInitializer(this, 5));

  public final Lazy _blacklistDao =
      LazyKt.lazy(new DaoInitializer(this, 6));

  public final Lazy _downloadDao =
      LazyKt.lazy(new DaoInitializer(this, 7));

  public final Lazy _ignoredUpdateDao =
      LazyKt.lazy(new DaoInitializer(this, 8));

  @Override
  public final RoomOpenDelegate createOpenDelegate() {
    // Room calls this while opening the database, and the delegate is handed this database
    // instance.
    final RoomOpenDelegate _openDelegate = new DatabaseOpenDelegate(this);
    return _openDelegate;
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    // Both maps stay empty, so there are no shadow tables or views and only the nine plain table
    // names below are watched.
    final LinkedHashMap<String, String> _shadowTablesMap = new LinkedHashMap<String, String>();
    final LinkedHashMap<String, Set<String>> _viewTables = new LinkedHashMap<String, Set<String>>();
    // Observers registered on this tracker are notified only for tables named here, so a table
    // left out never triggers them.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "repo", "app", "anti_feature", "version", "installed", "download", "favourite", "blacklist", "ignored_update");
  }

  @Override
  public final void clearAllTables() {
    // Deletes the rows of all nine tables. The true argument tells Room that the schema has
    // foreign keys to account for while clearing.
    performClear(true, "repo", "app", "anti_feature", "version", "installed", "download", "favourite", "blacklist", "ignored_update");
  }

  @Override
  public final Map getRequiredTypeConverterClasses() {
    // Every DAO maps to an empty list of converters. A new DAO needs its own entry here.
    final Map _typeConvertersMap = new LinkedHashMap<>();
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(RepoDao.class), CollectionsKt.emptyList());
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(AppDao.class), CollectionsKt.emptyList());
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(VersionDao.class), CollectionsKt.emptyList());
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(AntiFeatureDao.class), CollectionsKt.emptyList());
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(InstalledDao.class), CollectionsKt.emptyList());
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(FavouriteDao.class), CollectionsKt.emptyList());
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(BlacklistDao.class), CollectionsKt.emptyList());
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(DownloadDao.class), CollectionsKt.emptyList());
    _typeConvertersMap.put(Reflection.getOrCreateKotlinClass(IgnoredUpdateDao.class), CollectionsKt.emptyList());
    // A new LinkedHashMap is built on each call, with keys in insertion order.
    return _typeConvertersMap;
  }

  @Override
  public final Set getRequiredAutoMigrationSpecClasses() {
    // No auto-migration specs are needed, so a new empty set is returned each time.
    final Set _autoMigrationSpecsSet = new LinkedHashSet<>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public final List createAutoMigrations(final Map autoMigrationSpecs) {
    // The autoMigrationSpecs argument is not read and the list is always empty, so this class
    // defines no automatic migrations.
    final List _autoMigrations = new ArrayList<>();
    return _autoMigrations;
  }

  @Override
  public final RepoDao getRepoDao() {
    // Kotlin's default lazy is synchronized, so concurrent first calls still produce a single DAO.
    // Later calls return the stored one.
    return (RepoDao) _repoDao.getValue();
  }

  @Override
  public final AppDao getAppDao() {
    return (AppDao) _appDao.getValue();
  }

  @Override
  public final AntiFeatureDao getAntiFeatureDao() {
    return (AntiFeatureDao) _antiFeatureDao.getValue();
  }

  @Override
  public final VersionDao getVersionDao() {
    return (VersionDao) _versionDao.getValue();
  }

  @Override
  public final InstalledDao getInstalledDao() {
    return (InstalledDao) _installedDao.getValue();
  }

  @Override
  public final DownloadDao getDownloadDao() {
    return (DownloadDao) _downloadDao.getValue();
  }

  @Override
  public final FavouriteDao getFavouriteDao() {
    return (FavouriteDao) _favouriteDao.getValue();
  }

  @Override
  public final IgnoredUpdateDao getIgnoredUpdateDao() {
    return (IgnoredUpdateDao) _ignoredUpdateDao.getValue();
  }

  @Override
  public final BlacklistDao getBlacklistDao() {
    return (BlacklistDao) _blacklistDao.getValue();
  }
}
