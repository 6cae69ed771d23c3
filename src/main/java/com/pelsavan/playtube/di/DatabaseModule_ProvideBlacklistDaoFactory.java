/*
 * Supplies a BlacklistDao by taking the database from its provider and asking DatabaseModule for
 * the DAO built on it. get() and the static provideBlacklistDao share one path, so code that
 * already holds a database can call the static method directly.
 */
package com.pelsavan.playtube.di;

import com.pelsavan.playtube.data.local.BlacklistDao;
import com.pelsavan.playtube.data.local.PlayTubeDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseModule_ProvideBlacklistDaoFactory implements Factory<BlacklistDao> {
  private final Provider<PlayTubeDatabase> databaseProvider;

  private DatabaseModule_ProvideBlacklistDaoFactory(Provider<PlayTubeDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public BlacklistDao get() {
    // No result is kept here: every get() resolves the database and calls the module again.
    return provideBlacklistDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideBlacklistDaoFactory create(
      Provider<PlayTubeDatabase> databaseProvider) {
    return new DatabaseModule_ProvideBlacklistDaoFactory(databaseProvider);
  }

  public static BlacklistDao provideBlacklistDao(PlayTubeDatabase database) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideBlacklistDao(database));
  }
}
