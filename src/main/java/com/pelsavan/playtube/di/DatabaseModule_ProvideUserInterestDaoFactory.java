/*
 * Supplies a UserInterestDao that DatabaseModule builds from the database the stored provider
 * returns.
 */
package com.pelsavan.playtube.di;

import com.pelsavan.playtube.data.local.PlayTubeDatabase;
import com.pelsavan.playtube.data.local.UserInterestDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseModule_ProvideUserInterestDaoFactory implements Factory<UserInterestDao> {
  private final Provider<PlayTubeDatabase> databaseProvider;

  private DatabaseModule_ProvideUserInterestDaoFactory(Provider<PlayTubeDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public UserInterestDao get() {
    // The database is fetched only here, on each call, so building the factory through create()
    // does not resolve it.
    return provideUserInterestDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideUserInterestDaoFactory create(
      Provider<PlayTubeDatabase> databaseProvider) {
    return new DatabaseModule_ProvideUserInterestDaoFactory(databaseProvider);
  }

  public static UserInterestDao provideUserInterestDao(PlayTubeDatabase database) {
    // A null from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideUserInterestDao(database));
  }
}
