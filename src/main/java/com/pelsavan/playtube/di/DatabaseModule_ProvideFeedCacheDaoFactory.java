/*
 * Supplies a FeedCacheDao: get() pulls the database from its provider and hands it to
 * provideFeedCacheDao, which asks DatabaseModule for the DAO.
 */
package com.pelsavan.playtube.di;

import com.pelsavan.playtube.data.local.FeedCacheDao;
import com.pelsavan.playtube.data.local.PlayTubeDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseModule_ProvideFeedCacheDaoFactory implements Factory<FeedCacheDao> {
  private final Provider<PlayTubeDatabase> databaseProvider;

  private DatabaseModule_ProvideFeedCacheDaoFactory(Provider<PlayTubeDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public FeedCacheDao get() {
    return provideFeedCacheDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideFeedCacheDaoFactory create(
      Provider<PlayTubeDatabase> databaseProvider) {
    return new DatabaseModule_ProvideFeedCacheDaoFactory(databaseProvider);
  }

  /**
   * Static, so callers with a database in hand need no factory. If the module returns null, this
   * throws a NullPointerException instead of injecting null.
   */
  public static FeedCacheDao provideFeedCacheDao(PlayTubeDatabase database) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideFeedCacheDao(database));
  }
}
