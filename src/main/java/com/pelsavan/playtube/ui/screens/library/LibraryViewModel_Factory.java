/*
 * Builds LibraryViewModel objects for Dagger from twelve providers: eleven use cases and
 * repositories, plus the PlaylistFavoriteDao data-access object. create only stores the providers.
 * get resolves all twelve in a fixed order and passes them to newInstance, which calls the
 * LibraryViewModel constructor. The factory holds no other state, so each get call yields a new
 * view model, while each dependency is whatever its provider returns at that call. newInstance
 * serves callers that already hold every dependency.
 */
package com.pelsavan.playtube.ui.screens.library;

import com.pelsavan.playtube.data.local.PlaylistFavoriteDao;
import com.pelsavan.playtube.domain.repository.LibraryRepository;
import com.pelsavan.playtube.domain.usecase.CancelDownloadUseCase;
import com.pelsavan.playtube.domain.usecase.DeleteDownloadUseCase;
import com.pelsavan.playtube.domain.usecase.GetDownloadsUseCase;
import com.pelsavan.playtube.domain.usecase.GetFavoritesUseCase;
import com.pelsavan.playtube.domain.usecase.GetHistoryUseCase;
import com.pelsavan.playtube.domain.usecase.GetSubscriptionsUseCase;
import com.pelsavan.playtube.domain.usecase.ResumeDownloadUseCase;
import com.pelsavan.playtube.domain.usecase.SyncSubscriptionMetadataUseCase;
import com.pelsavan.playtube.domain.usecase.ToggleFavoriteUseCase;
import com.pelsavan.playtube.domain.usecase.ToggleSubscriptionUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LibraryViewModel_Factory implements Factory<LibraryViewModel> {
  /**
   * Each provider field corresponds to one LibraryViewModel constructor parameter, and the field
   * order matches the parameter order that get and newInstance follow.
   */
  private final Provider<GetDownloadsUseCase> getDownloadsUseCaseProvider;

  private final Provider<GetHistoryUseCase> getHistoryUseCaseProvider;

  private final Provider<GetFavoritesUseCase> getFavoritesUseCaseProvider;

  private final Provider<GetSubscriptionsUseCase> getSubscriptionsUseCaseProvider;

  private final Provider<DeleteDownloadUseCase> deleteDownloadUseCaseProvider;

  private final Provider<CancelDownloadUseCase> cancelDownloadUseCaseProvider;

  private final Provider<ResumeDownloadUseCase> resumeDownloadUseCaseProvider;

  private final Provider<ToggleFavoriteUseCase> toggleFavoriteUseCaseProvider;

  private final Provider<ToggleSubscriptionUseCase> toggleSubscriptionUseCaseProvider;

  private final Provider<SyncSubscriptionMetadataUseCase> syncSubscriptionMetadataUseCaseProvider;

  /**
   * The only provider that supplies a data-layer DAO rather than a use case or repository, so the
   * view model receives it directly.
   */
  private final Provider<PlaylistFavoriteDao> playlistFavoriteDaoProvider;

  private final Provider<LibraryRepository> libraryRepositoryProvider;

  /**
   * Private so that instances come only through create; assigning the fields calls none of the
   * providers, so making the factory resolves no dependency.
   */
  private LibraryViewModel_Factory(Provider<GetDownloadsUseCase> getDownloadsUseCaseProvider,
      Provider<GetHistoryUseCase> getHistoryUseCaseProvider,
      Provider<GetFavoritesUseCase> getFavoritesUseCaseProvider,
      Provider<GetSubscriptionsUseCase> getSubscriptionsUseCaseProvider,
      Provider<DeleteDownloadUseCase> deleteDownloadUseCaseProvider,
      Provider<CancelDownloadUseCase> cancelDownloadUseCaseProvider,
      Provider<ResumeDownloadUseCase> resumeDownloadUseCaseProvider,
      Provider<ToggleFavoriteUseCase> toggleFavoriteUseCaseProvider,
      Provider<ToggleSubscriptionUseCase> toggleSubscriptionUseCaseProvider,
      Provider<SyncSubscriptionMetadataUseCase> syncSubscriptionMetadataUseCaseProvider,
      Provider<PlaylistFavoriteDao> playlistFavoriteDaoProvider,
      Provider<LibraryRepository> libraryRepositoryProvider) {
    this.getDownloadsUseCaseProvider = getDownloadsUseCaseProvider;
    this.getHistoryUseCaseProvider = getHistoryUseCaseProvider;
    this.getFavoritesUseCaseProvider = getFavoritesUseCaseProvider;
    this.getSubscriptionsUseCaseProvider = getSubscriptionsUseCaseProvider;
    this.deleteDownloadUseCaseProvider = deleteDownloadUseCaseProvider;
    this.cancelDownloadUseCaseProvider = cancelDownloadUseCaseProvider;
    this.resumeDownloadUseCaseProvider = resumeDownloadUseCaseProvider;
    this.toggleFavoriteUseCaseProvider = toggleFavoriteUseCaseProvider;
    this.toggleSubscriptionUseCaseProvider = toggleSubscriptionUseCaseProvider;
    this.syncSubscriptionMetadataUseCaseProvider = syncSubscriptionMetadataUseCaseProvider;
    this.playlistFavoriteDaoProvider = playlistFavoriteDaoProvider;
    this.libraryRepositoryProvider = libraryRepositoryProvider;
  }

  @Override
  public LibraryViewModel get() {
    // Resolves the twelve providers left to right in constructor order. For example,
    // getDownloadsUseCaseProvider is called first and libraryRepositoryProvider last, so an
    // exception from the ninth provider leaves the last three uncalled and no view model is built.
    // Resolved values, including any null, go to newInstance unchecked.
    return newInstance(getDownloadsUseCaseProvider.get(), getHistoryUseCaseProvider.get(), getFavoritesUseCaseProvider.get(), getSubscriptionsUseCaseProvider.get(), deleteDownloadUseCaseProvider.get(), cancelDownloadUseCaseProvider.get(), resumeDownloadUseCaseProvider.get(), toggleFavoriteUseCaseProvider.get(), toggleSubscriptionUseCaseProvider.get(), syncSubscriptionMetadataUseCaseProvider.get(), playlistFavoriteDaoProvider.get(), libraryRepositoryProvider.get());
  }

  /**
   * Wraps the twelve providers without checking them, so a null provider only shows up as a
   * NullPointerException when get later calls it.
   */
  public static LibraryViewModel_Factory create(
      Provider<GetDownloadsUseCase> getDownloadsUseCaseProvider,
      Provider<GetHistoryUseCase> getHistoryUseCaseProvider,
      Provider<GetFavoritesUseCase> getFavoritesUseCaseProvider,
      Provider<GetSubscriptionsUseCase> getSubscriptionsUseCaseProvider,
      Provider<DeleteDownloadUseCase> deleteDownloadUseCaseProvider,
      Provider<CancelDownloadUseCase> cancelDownloadUseCaseProvider,
      Provider<ResumeDownloadUseCase> resumeDownloadUseCaseProvider,
      Provider<ToggleFavoriteUseCase> toggleFavoriteUseCaseProvider,
      Provider<ToggleSubscriptionUseCase> toggleSubscriptionUseCaseProvider,
      Provider<SyncSubscriptionMetadataUseCase> syncSubscriptionMetadataUseCaseProvider,
      Provider<PlaylistFavoriteDao> playlistFavoriteDaoProvider,
      Provider<LibraryRepository> libraryRepositoryProvider) {
    return new LibraryViewModel_Factory(getDownloadsUseCaseProvider, getHistoryUseCaseProvider, getFavoritesUseCaseProvider, getSubscriptionsUseCaseProvider, deleteDownloadUseCaseProvider, cancelDownloadUseCaseProvider, resumeDownloadUseCaseProvider, toggleFavoriteUseCaseProvider, toggleSubscriptionUseCaseProvider, syncSubscriptionMetadataUseCaseProvider, playlistFavoriteDaoProvider, libraryRepositoryProvider);
  }

  /**
   * Calls the LibraryViewModel constructor with dependencies that are already resolved, skipping
   * the providers. If the constructor's parameters change, this list and the call in get must
   * change with it, in the same order.
   */
  public static LibraryViewModel newInstance(GetDownloadsUseCase getDownloadsUseCase,
      GetHistoryUseCase getHistoryUseCase, GetFavoritesUseCase getFavoritesUseCase,
      GetSubscriptionsUseCase getSubscriptionsUseCase,
      DeleteDownloadUseCase deleteDownloadUseCase, CancelDownloadUseCase cancelDownloadUseCase,
      ResumeDownloadUseCase resumeDownloadUseCase, ToggleFavoriteUseCase toggleFavoriteUseCase,
      ToggleSubscriptionUseCase toggleSubscriptionUseCase,
      SyncSubscriptionMetadataUseCase syncSubscriptionMetadataUseCase,
      PlaylistFavoriteDao playlistFavoriteDao, LibraryRepository libraryRepository) {
    return new LibraryViewModel(getDownloadsUseCase, getHistoryUseCase, getFavoritesUseCase, getSubscriptionsUseCase, deleteDownloadUseCase, cancelDownloadUseCase, resumeDownloadUseCase, toggleFavoriteUseCase, toggleSubscriptionUseCase, syncSubscriptionMetadataUseCase, playlistFavoriteDao, libraryRepository);
  }
}
