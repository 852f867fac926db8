package com.quatetix.adroid.data.room;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
import unnamed.h13;
import unnamed.ku2;
import unnamed.xh1;
import unnamed.xp0;
import unnamed.yn3;

/**
 * Room implementation of AuroraDatabase. The nine table names and the nine DAO holders below must
 * stay in step when a table or DAO is added.
 */
public final class AuroraDatabase_Impl extends AuroraDatabase {

  // Each DAO is created lazily on first access; the index selects which one.
  public final yn3 _repoDao =
      new yn3(new DaoInitializer(this, 0));

  /**
   * Index order here (repo 0 through ignored update 8) differs from the getter order in
   * AuroraDatabase, so each index must stay paired with its own field.
   */
  public final yn3 _appDao =
      new yn3(new DaoInitializer(this, 1));

  public final yn3 _versionDao =
      new yn3(new DaoInitializer(this, 2));

  public final yn3 _antiFeatureDao =
      new yn3(new DaoInitializer(this, 3));

  public final yn3 _installedDao =
      new yn3(new DaoInitializer(this, 4));

  public final yn3 _favouriteDao =
      new yn3(new DaoInitializer(this, 5));

  public final yn3 _blacklistDao =
      new yn3(new DaoInitializer(this, 6));

  public final yn3 _downloadDao =
      new yn3(new DaoInitializer(this, 7));

  public final yn3 _ignoredUpdateDao =
      new yn3(new DaoInitializer(this, 8));

  @Override
  public final h13 createOpenDelegate() {
    // Makes a new delegate on every call, bound to this database.
    final h13 _openDelegate = new DatabaseOpenDelegate(this);
    return _openDelegate;
  }

  @Override
  public final xh1 createInvalidationTracker() {
    // Both maps stay empty, so no shadow tables or views are tracked. Only the nine plain tables
    // below are.
    final LinkedHashMap<String, String> _shadowTablesMap = new LinkedHashMap<String, String>();
    final LinkedHashMap<String, Set<String>> _viewTables = new LinkedHashMap<String, Set<String>>();
    return new xh1(this, _shadowTablesMap, _viewTables, "repo", "app", "anti_feature", "version", "installed", "download", "favourite", "blacklist", "ignored_update");
  }

  @Override
  public final void clearAllTables() {
    // Same nine tables as the tracker list. A table left out here would keep its rows after
    // clearAllTables.
    performClear(true, "repo", "app", "anti_feature", "version", "installed", "download", "favourite", "blacklist", "ignored_update");
  }

  @Override
  public final Map getRequiredTypeConverterClasses() {
    // Every DAO maps to the same xp0.f value. A new DAO needs its own entry here.
    final Map _typeConvertersMap = new LinkedHashMap<>();
    _typeConvertersMap.put(ku2.a(RepoDao.class), xp0.f);
    _typeConvertersMap.put(ku2.a(AppDao.class), xp0.f);
    _typeConvertersMap.put(ku2.a(VersionDao.class), xp0.f);
    _typeConvertersMap.put(ku2.a(AntiFeatureDao.class), xp0.f);
    _typeConvertersMap.put(ku2.a(InstalledDao.class), xp0.f);
    _typeConvertersMap.put(ku2.a(FavouriteDao.class), xp0.f);
    _typeConvertersMap.put(ku2.a(BlacklistDao.class), xp0.f);
    _typeConvertersMap.put(ku2.a(DownloadDao.class), xp0.f);
    _typeConvertersMap.put(ku2.a(IgnoredUpdateDao.class), xp0.f);
    return _typeConvertersMap;
  }

  @Override
  public final Set getRequiredAutoMigrationSpecClasses() {
    // Empty, so no auto-migration specs are registered.
    final Set _autoMigrationSpecsSet = new LinkedHashSet<>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public final List createAutoMigrations(final Map autoMigrationSpecs) {
    // Empty list, so no automatic migration is applied to this database.
    final List _autoMigrations = new ArrayList<>();
    return _autoMigrations;
  }

  @Override
  public final RepoDao getRepoDao() {
    // The cast relies on index 0 building a RepoDao. A mismatched index fails here with
    // ClassCastException.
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
