/*
 * Declares the Room database as an abstract class with nine abstract getters, one per DAO.
 * AuroraDatabase_Impl implements them, so callers get every DAO through this type instead of
 * building one themselves.
 */
package com.quatetix.adroid.data.room;

import androidx.room.RoomDatabase;

import unnamed.AntiFeatureDao;
import unnamed.AppDao;
import unnamed.BlacklistDao;
import unnamed.DownloadDao;
import unnamed.FavouriteDao;
import unnamed.IgnoredUpdateDao;
import unnamed.InstalledDao;
import unnamed.RepoDao;
import unnamed.VersionDao;

public abstract class AuroraDatabase extends RoomDatabase {

  public abstract RepoDao getRepoDao();

  public abstract AppDao getAppDao();

  public abstract AntiFeatureDao getAntiFeatureDao();

  public abstract VersionDao getVersionDao();

  public abstract InstalledDao getInstalledDao();

  public abstract DownloadDao getDownloadDao();

  public abstract FavouriteDao getFavouriteDao();

  public abstract IgnoredUpdateDao getIgnoredUpdateDao();

  public abstract BlacklistDao getBlacklistDao();
}
