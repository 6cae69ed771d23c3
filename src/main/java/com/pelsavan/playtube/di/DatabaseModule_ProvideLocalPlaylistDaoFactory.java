/*
 * Supplies a LocalPlaylistDao by taking the database from its provider and passing it to the
 * matching DatabaseModule method, with a null check on the result.
 */
package com.pelsavan.playtube.di;

import com.pelsavan.playtube.data.local.LocalPlaylistDao;
import com.pelsavan.playtube.data.local.PlayTubeDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseModule_ProvideLocalPlaylistDaoFactory implements Factory<LocalPlaylistDao> {
  private final Provider<PlayTubeDatabase> databaseProvider;

  /**
   * The constructor is private, so create() is the only way to build the factory. The provider it
   * stores is final and stays the same for the factory's lifetime.
   */
  private DatabaseModule_ProvideLocalPlaylistDaoFactory(
      Provider<PlayTubeDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public LocalPlaylistDao get() {
    return provideLocalPlaylistDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideLocalPlaylistDaoFactory create(
      Provider<PlayTubeDatabase> databaseProvider) {
    return new DatabaseModule_ProvideLocalPlaylistDaoFactory(databaseProvider);
  }

  public static LocalPlaylistDao provideLocalPlaylistDao(PlayTubeDatabase database) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideLocalPlaylistDao(database));
  }
}
