/*
 * Builds SearchViewModel objects from nine injected providers. create wraps the providers in a
 * factory. Each get() asks every provider for one value and passes the values, in a fixed order,
 * to newInstance, which calls the view model constructor. The factory holds only the nine final
 * provider references, set once in the private constructor. Callers with resolved dependencies can
 * call newInstance directly and skip the providers.
 */
package com.pelsavan.playtube.ui.screens.search;

import com.pelsavan.playtube.data.local.PreferencesManager;
import com.pelsavan.playtube.domain.repository.LibraryRepository;
import com.pelsavan.playtube.domain.repository.SearchRepository;
import com.pelsavan.playtube.domain.repository.VideoRepository;
import com.pelsavan.playtube.domain.usecase.DownloadVideoUseCase;
import com.pelsavan.playtube.domain.usecase.GetVideoStreamsUseCase;
import com.pelsavan.playtube.domain.usecase.SearchVideosUseCase;
import com.pelsavan.playtube.domain.usecase.ToggleFavoriteUseCase;
import com.pelsavan.playtube.domain.usecase.ToggleSubscriptionUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SearchViewModel_Factory implements Factory<SearchViewModel> {
  /**
   * Each provider is stored unresolved, so it is asked afresh on every get() instead of being
   * resolved once when the factory is made.
   */
  private final Provider<SearchVideosUseCase> searchVideosUseCaseProvider;

  private final Provider<SearchRepository> searchRepositoryProvider;

  private final Provider<LibraryRepository> libraryRepositoryProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<ToggleFavoriteUseCase> toggleFavoriteUseCaseProvider;

  private final Provider<ToggleSubscriptionUseCase> toggleSubscriptionUseCaseProvider;

  private final Provider<GetVideoStreamsUseCase> getVideoStreamsUseCaseProvider;

  private final Provider<DownloadVideoUseCase> downloadVideoUseCaseProvider;

  private final Provider<VideoRepository> videoRepositoryProvider;

  /**
   * The constructor is private, so factories come only from the static create method.
   */
  private SearchViewModel_Factory(Provider<SearchVideosUseCase> searchVideosUseCaseProvider,
      Provider<SearchRepository> searchRepositoryProvider,
      Provider<LibraryRepository> libraryRepositoryProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<ToggleFavoriteUseCase> toggleFavoriteUseCaseProvider,
      Provider<ToggleSubscriptionUseCase> toggleSubscriptionUseCaseProvider,
      Provider<GetVideoStreamsUseCase> getVideoStreamsUseCaseProvider,
      Provider<DownloadVideoUseCase> downloadVideoUseCaseProvider,
      Provider<VideoRepository> videoRepositoryProvider) {
    this.searchVideosUseCaseProvider = searchVideosUseCaseProvider;
    this.searchRepositoryProvider = searchRepositoryProvider;
    this.libraryRepositoryProvider = libraryRepositoryProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.toggleFavoriteUseCaseProvider = toggleFavoriteUseCaseProvider;
    this.toggleSubscriptionUseCaseProvider = toggleSubscriptionUseCaseProvider;
    this.getVideoStreamsUseCaseProvider = getVideoStreamsUseCaseProvider;
    this.downloadVideoUseCaseProvider = downloadVideoUseCaseProvider;
    this.videoRepositoryProvider = videoRepositoryProvider;
  }

  @Override
  public SearchViewModel get() {
    // Each provider's get() runs exactly once, left to right in constructor order, so every call
    // yields one new SearchViewModel. If any provider throws, construction stops and the exception
    // reaches the caller. Whether two view models share dependencies depends on the providers
    // themselves.
    return newInstance(searchVideosUseCaseProvider.get(), searchRepositoryProvider.get(), libraryRepositoryProvider.get(), preferencesManagerProvider.get(), toggleFavoriteUseCaseProvider.get(), toggleSubscriptionUseCaseProvider.get(), getVideoStreamsUseCaseProvider.get(), downloadVideoUseCaseProvider.get(), videoRepositoryProvider.get());
  }

  /**
   * Returns a new factory on each call and caches nothing.
   */
  public static SearchViewModel_Factory create(
      Provider<SearchVideosUseCase> searchVideosUseCaseProvider,
      Provider<SearchRepository> searchRepositoryProvider,
      Provider<LibraryRepository> libraryRepositoryProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<ToggleFavoriteUseCase> toggleFavoriteUseCaseProvider,
      Provider<ToggleSubscriptionUseCase> toggleSubscriptionUseCaseProvider,
      Provider<GetVideoStreamsUseCase> getVideoStreamsUseCaseProvider,
      Provider<DownloadVideoUseCase> downloadVideoUseCaseProvider,
      Provider<VideoRepository> videoRepositoryProvider) {
    return new SearchViewModel_Factory(searchVideosUseCaseProvider, searchRepositoryProvider, libraryRepositoryProvider, preferencesManagerProvider, toggleFavoriteUseCaseProvider, toggleSubscriptionUseCaseProvider, getVideoStreamsUseCaseProvider, downloadVideoUseCaseProvider, videoRepositoryProvider);
  }

  /**
   * Builds the view model from resolved dependencies. get routes through here, so both paths
   * construct it the same way, and the argument order must follow the SearchViewModel constructor.
   */
  public static SearchViewModel newInstance(SearchVideosUseCase searchVideosUseCase,
      SearchRepository searchRepository, LibraryRepository libraryRepository,
      PreferencesManager preferencesManager, ToggleFavoriteUseCase toggleFavoriteUseCase,
      ToggleSubscriptionUseCase toggleSubscriptionUseCase,
      GetVideoStreamsUseCase getVideoStreamsUseCase, DownloadVideoUseCase downloadVideoUseCase,
      VideoRepository videoRepository) {
    return new SearchViewModel(searchVideosUseCase, searchRepository, libraryRepository, preferencesManager, toggleFavoriteUseCase, toggleSubscriptionUseCase, getVideoStreamsUseCase, downloadVideoUseCase, videoRepository);
  }
}
