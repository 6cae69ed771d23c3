/*
 * Supplies a PlaylistFavoriteDao: each get() resolves the database provider when it is called, not
 * when the factory is built, and delegates to providePlaylistFavoriteDao.
 */
package com.pelsavan.playtube.di;

import com.pelsavan.playtube.data.local.PlayTubeDatabase;
import com.pelsavan.playtube.data.local.PlaylistFavoriteDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseModule_ProvidePlaylistFavoriteDaoFactory implements Factory<PlaylistFavoriteDao> {
  private final Provider<PlayTubeDatabase> databaseProvider;

  private DatabaseModule_ProvidePlaylistFavoriteDaoFactory(
      Provider<PlayTubeDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public PlaylistFavoriteDao get() {
    return providePlaylistFavoriteDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvidePlaylistFavoriteDaoFactory create(
      Provider<PlayTubeDatabase> databaseProvider) {
    return new DatabaseModule_ProvidePlaylistFavoriteDaoFactory(databaseProvider);
  }

  /**
   * Calls the one shared DatabaseModule INSTANCE with the given database. If that returns null,
   * checkNotNullFromProvides throws a NullPointerException, so callers never receive a null DAO.
   */
  public static PlaylistFavoriteDao providePlaylistFavoriteDao(PlayTubeDatabase database) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.providePlaylistFavoriteDao(database));
  }
}
