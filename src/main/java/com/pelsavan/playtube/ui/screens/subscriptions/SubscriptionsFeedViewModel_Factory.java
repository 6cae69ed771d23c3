/*
 * Builds SubscriptionsFeedViewModel instances for Dagger from five providers: two repositories,
 * for library and videos, and three use cases, for toggling favorites, getting video streams and
 * downloading videos. The factory obtains its providers only through create, because its
 * constructor is private. Each get() call reads all five providers in order and passes their
 * values to newInstance, which runs the view model constructor. The factory keeps no state beyond
 * the providers.
 */
package com.pelsavan.playtube.ui.screens.subscriptions;

import com.pelsavan.playtube.domain.repository.LibraryRepository;
import com.pelsavan.playtube.domain.repository.VideoRepository;
import com.pelsavan.playtube.domain.usecase.DownloadVideoUseCase;
import com.pelsavan.playtube.domain.usecase.GetVideoStreamsUseCase;
import com.pelsavan.playtube.domain.usecase.ToggleFavoriteUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class SubscriptionsFeedViewModel_Factory implements Factory<SubscriptionsFeedViewModel> {
  private final Provider<LibraryRepository> libraryRepositoryProvider;

  private final Provider<VideoRepository> videoRepositoryProvider;

  private final Provider<ToggleFavoriteUseCase> toggleFavoriteUseCaseProvider;

  private final Provider<GetVideoStreamsUseCase> getVideoStreamsUseCaseProvider;

  private final Provider<DownloadVideoUseCase> downloadVideoUseCaseProvider;

  // The constructor only stores the providers and reads none of them. No dependency is resolved
  // until get() is called.
  private SubscriptionsFeedViewModel_Factory(
      Provider<LibraryRepository> libraryRepositoryProvider,
      Provider<VideoRepository> videoRepositoryProvider,
      Provider<ToggleFavoriteUseCase> toggleFavoriteUseCaseProvider,
      Provider<GetVideoStreamsUseCase> getVideoStreamsUseCaseProvider,
      Provider<DownloadVideoUseCase> downloadVideoUseCaseProvider) {
    this.libraryRepositoryProvider = libraryRepositoryProvider;
    this.videoRepositoryProvider = videoRepositoryProvider;
    this.toggleFavoriteUseCaseProvider = toggleFavoriteUseCaseProvider;
    this.getVideoStreamsUseCaseProvider = getVideoStreamsUseCaseProvider;
    this.downloadVideoUseCaseProvider = downloadVideoUseCaseProvider;
  }

  // All five providers are read on every call, in the fixed order library, video, favorite toggle,
  // streams, download. That order must match both newInstance and the view model constructor,
  // since several parameters would otherwise be bound to the wrong values. Each call returns a new
  // view model.
  @Override
  public SubscriptionsFeedViewModel get() {
    return newInstance(libraryRepositoryProvider.get(), videoRepositoryProvider.get(), toggleFavoriteUseCaseProvider.get(), getVideoStreamsUseCaseProvider.get(), downloadVideoUseCaseProvider.get());
  }

  public static SubscriptionsFeedViewModel_Factory create(
      Provider<LibraryRepository> libraryRepositoryProvider,
      Provider<VideoRepository> videoRepositoryProvider,
      Provider<ToggleFavoriteUseCase> toggleFavoriteUseCaseProvider,
      Provider<GetVideoStreamsUseCase> getVideoStreamsUseCaseProvider,
      Provider<DownloadVideoUseCase> downloadVideoUseCaseProvider) {
    return new SubscriptionsFeedViewModel_Factory(libraryRepositoryProvider, videoRepositoryProvider, toggleFavoriteUseCaseProvider, getVideoStreamsUseCaseProvider, downloadVideoUseCaseProvider);
  }

  // This method is static, so code that already holds the five dependencies can build the view
  // model without providers. It forwards them to the constructor unchanged.
  public static SubscriptionsFeedViewModel newInstance(LibraryRepository libraryRepository,
      VideoRepository videoRepository, ToggleFavoriteUseCase toggleFavoriteUseCase,
      GetVideoStreamsUseCase getVideoStreamsUseCase, DownloadVideoUseCase downloadVideoUseCase) {
    return new SubscriptionsFeedViewModel(libraryRepository, videoRepository, toggleFavoriteUseCase, getVideoStreamsUseCase, downloadVideoUseCase);
  }
}
