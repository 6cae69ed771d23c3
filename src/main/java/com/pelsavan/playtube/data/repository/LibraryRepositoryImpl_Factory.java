/*
 * Builds LibraryRepositoryImpl for Dagger from nine DAO providers covering watch history,
 * favorites, playlist favorites, subscriptions, search history, user interests, a blacklist, local
 * playlists and a feed cache. create() stores the nine providers through the private constructor.
 * Each get() reads every provider and passes the nine values, in order, to newInstance(), which
 * calls the repository constructor. The factory keeps no other state, so it never holds on to a
 * repository it has returned.
 */
package com.pelsavan.playtube.data.repository;

import com.pelsavan.playtube.data.local.BlacklistDao;
import com.pelsavan.playtube.data.local.FavoriteDao;
import com.pelsavan.playtube.data.local.FeedCacheDao;
import com.pelsavan.playtube.data.local.HistoryDao;
import com.pelsavan.playtube.data.local.LocalPlaylistDao;
import com.pelsavan.playtube.data.local.PlaylistFavoriteDao;
import com.pelsavan.playtube.data.local.SearchHistoryDao;
import com.pelsavan.playtube.data.local.SubscriptionDao;
import com.pelsavan.playtube.data.local.UserInterestDao;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LibraryRepositoryImpl_Factory implements Factory<LibraryRepositoryImpl> {
  /**
   * There is one provider field per constructor argument of the repository. All are final and set
   * once in the constructor, so a factory's dependencies cannot change after create().
   */
  private final Provider<HistoryDao> historyDaoProvider;

  private final Provider<FavoriteDao> favoriteDaoProvider;

  private final Provider<PlaylistFavoriteDao> playlistFavoriteDaoProvider;

  private final Provider<SubscriptionDao> subscriptionDaoProvider;

  private final Provider<SearchHistoryDao> searchHistoryDaoProvider;

  private final Provider<UserInterestDao> userInterestDaoProvider;

  private final Provider<BlacklistDao> blacklistDaoProvider;

  private final Provider<LocalPlaylistDao> localPlaylistDaoProvider;

  private final Provider<FeedCacheDao> feedCacheDaoProvider;

  /**
   * The parameter order here matches create(), get() and newInstance(). It must stay aligned with
   * the repository constructor's order whenever a DAO is added or removed.
   */
  private LibraryRepositoryImpl_Factory(Provider<HistoryDao> historyDaoProvider,
      Provider<FavoriteDao> favoriteDaoProvider,
      Provider<PlaylistFavoriteDao> playlistFavoriteDaoProvider,
      Provider<SubscriptionDao> subscriptionDaoProvider,
      Provider<SearchHistoryDao> searchHistoryDaoProvider,
      Provider<UserInterestDao> userInterestDaoProvider, Provider<BlacklistDao> blacklistDaoProvider,
      Provider<LocalPlaylistDao> localPlaylistDaoProvider,
      Provider<FeedCacheDao> feedCacheDaoProvider) {
    this.historyDaoProvider = historyDaoProvider;
    this.favoriteDaoProvider = favoriteDaoProvider;
    this.playlistFavoriteDaoProvider = playlistFavoriteDaoProvider;
    this.subscriptionDaoProvider = subscriptionDaoProvider;
    this.searchHistoryDaoProvider = searchHistoryDaoProvider;
    this.userInterestDaoProvider = userInterestDaoProvider;
    this.blacklistDaoProvider = blacklistDaoProvider;
    this.localPlaylistDaoProvider = localPlaylistDaoProvider;
    this.feedCacheDaoProvider = feedCacheDaoProvider;
  }

  @Override
  public LibraryRepositoryImpl get() {
    // All nine providers are invoked before the constructor runs, so an exception from any one of
    // them stops the repository from being built at all.
    return newInstance(historyDaoProvider.get(), favoriteDaoProvider.get(), playlistFavoriteDaoProvider.get(), subscriptionDaoProvider.get(), searchHistoryDaoProvider.get(), userInterestDaoProvider.get(), blacklistDaoProvider.get(), localPlaylistDaoProvider.get(), feedCacheDaoProvider.get());
  }

  public static LibraryRepositoryImpl_Factory create(Provider<HistoryDao> historyDaoProvider,
      Provider<FavoriteDao> favoriteDaoProvider,
      Provider<PlaylistFavoriteDao> playlistFavoriteDaoProvider,
      Provider<SubscriptionDao> subscriptionDaoProvider,
      Provider<SearchHistoryDao> searchHistoryDaoProvider,
      Provider<UserInterestDao> userInterestDaoProvider, Provider<BlacklistDao> blacklistDaoProvider,
      Provider<LocalPlaylistDao> localPlaylistDaoProvider,
      Provider<FeedCacheDao> feedCacheDaoProvider) {
    return new LibraryRepositoryImpl_Factory(historyDaoProvider, favoriteDaoProvider, playlistFavoriteDaoProvider, subscriptionDaoProvider, searchHistoryDaoProvider, userInterestDaoProvider, blacklistDaoProvider, localPlaylistDaoProvider, feedCacheDaoProvider);
  }

  public static LibraryRepositoryImpl newInstance(HistoryDao historyDao, FavoriteDao favoriteDao,
      PlaylistFavoriteDao playlistFavoriteDao, SubscriptionDao subscriptionDao,
      SearchHistoryDao searchHistoryDao, UserInterestDao userInterestDao,
      BlacklistDao blacklistDao, LocalPlaylistDao localPlaylistDao, FeedCacheDao feedCacheDao) {
    // Takes the DAOs directly instead of providers, letting a caller that already holds all nine
    // build the repository without going through get().
    return new LibraryRepositoryImpl(historyDao, favoriteDao, playlistFavoriteDao, subscriptionDao, searchHistoryDao, userInterestDao, blacklistDao, localPlaylistDao, feedCacheDao);
  }
}
