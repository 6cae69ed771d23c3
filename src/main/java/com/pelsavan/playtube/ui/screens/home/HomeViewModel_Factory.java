/*
 * Builds HomeViewModel objects for Dagger from eight providers, one per constructor dependency.
 * create stores the providers, get resolves each of them and passes the results to newInstance,
 * and newInstance calls the HomeViewModel constructor. The factory keeps only the providers, so
 * each get call builds a new view model, while the dependencies it receives are whatever their
 * providers return at that moment. newInstance also lets a caller that already holds the
 * dependencies build the view model without providers.
 */
package com.pelsavan.playtube.ui.screens.home;

import com.pelsavan.playtube.domain.repository.LibraryRepository;
import com.pelsavan.playtube.domain.repository.VideoRepository;
import com.pelsavan.playtube.domain.usecase.DownloadVideoUseCase;
import com.pelsavan.playtube.domain.usecase.GetRecommendationsUseCase;
import com.pelsavan.playtube.domain.usecase.GetTrendingVideosUseCase;
import com.pelsavan.playtube.domain.usecase.GetVideoStreamsUseCase;
import com.pelsavan.playtube.domain.usecase.MarkNotInterestedUseCase;
import com.pelsavan.playtube.domain.usecase.ToggleFavoriteUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  /**
   * Providers are stored instead of resolved values so that dependencies are looked up on each get
   * call rather than when the factory is made.
   */
  private final Provider<LibraryRepository> libraryRepositoryProvider;

  private final Provider<ToggleFavoriteUseCase> toggleFavoriteUseCaseProvider;

  private final Provider<GetVideoStreamsUseCase> getVideoStreamsUseCaseProvider;

  private final Provider<DownloadVideoUseCase> downloadVideoUseCaseProvider;

  private final Provider<VideoRepository> videoRepositoryProvider;

  private final Provider<GetRecommendationsUseCase> getRecommendationsUseCaseProvider;

  private final Provider<MarkNotInterestedUseCase> markNotInterestedUseCaseProvider;

  private final Provider<GetTrendingVideosUseCase> getTrendingVideosUseCaseProvider;

  /**
   * Private so that instances come only through create; it stores the providers without calling
   * them, so no dependency is resolved here.
   */
  private HomeViewModel_Factory(Provider<LibraryRepository> libraryRepositoryProvider,
      Provider<ToggleFavoriteUseCase> toggleFavoriteUseCaseProvider,
      Provider<GetVideoStreamsUseCase> getVideoStreamsUseCaseProvider,
      Provider<DownloadVideoUseCase> downloadVideoUseCaseProvider,
      Provider<VideoRepository> videoRepositoryProvider,
      Provider<GetRecommendationsUseCase> getRecommendationsUseCaseProvider,
      Provider<MarkNotInterestedUseCase> markNotInterestedUseCaseProvider,
      Provider<GetTrendingVideosUseCase> getTrendingVideosUseCaseProvider) {
    this.libraryRepositoryProvider = libraryRepositoryProvider;
    this.toggleFavoriteUseCaseProvider = toggleFavoriteUseCaseProvider;
    this.getVideoStreamsUseCaseProvider = getVideoStreamsUseCaseProvider;
    this.downloadVideoUseCaseProvider = downloadVideoUseCaseProvider;
    this.videoRepositoryProvider = videoRepositoryProvider;
    this.getRecommendationsUseCaseProvider = getRecommendationsUseCaseProvider;
    this.markNotInterestedUseCaseProvider = markNotInterestedUseCaseProvider;
    this.getTrendingVideosUseCaseProvider = getTrendingVideosUseCaseProvider;
  }

  @Override
  public HomeViewModel get() {
    // Calls every provider once, in the HomeViewModel constructor's parameter order. If one
    // provider throws, the view model is not built. Values are passed on unchecked, so a null from
    // a provider reaches the constructor as is.
    return newInstance(libraryRepositoryProvider.get(), toggleFavoriteUseCaseProvider.get(), getVideoStreamsUseCaseProvider.get(), downloadVideoUseCaseProvider.get(), videoRepositoryProvider.get(), getRecommendationsUseCaseProvider.get(), markNotInterestedUseCaseProvider.get(), getTrendingVideosUseCaseProvider.get());
  }

  /**
   * Wraps the given providers without checking them, so a null provider only fails later, with a
   * NullPointerException, when get calls it.
   */
  public static HomeViewModel_Factory create(
      Provider<LibraryRepository> libraryRepositoryProvider,
      Provider<ToggleFavoriteUseCase> toggleFavoriteUseCaseProvider,
      Provider<GetVideoStreamsUseCase> getVideoStreamsUseCaseProvider,
      Provider<DownloadVideoUseCase> downloadVideoUseCaseProvider,
      Provider<VideoRepository> videoRepositoryProvider,
      Provider<GetRecommendationsUseCase> getRecommendationsUseCaseProvider,
      Provider<MarkNotInterestedUseCase> markNotInterestedUseCaseProvider,
      Provider<GetTrendingVideosUseCase> getTrendingVideosUseCaseProvider) {
    return new HomeViewModel_Factory(libraryRepositoryProvider, toggleFavoriteUseCaseProvider, getVideoStreamsUseCaseProvider, downloadVideoUseCaseProvider, videoRepositoryProvider, getRecommendationsUseCaseProvider, markNotInterestedUseCaseProvider, getTrendingVideosUseCaseProvider);
  }

  /**
   * Builds the view model from dependencies that are already resolved, skipping the providers; get
   * relies on this argument order matching the HomeViewModel constructor.
   */
  public static HomeViewModel newInstance(LibraryRepository libraryRepository,
      ToggleFavoriteUseCase toggleFavoriteUseCase, GetVideoStreamsUseCase getVideoStreamsUseCase,
      DownloadVideoUseCase downloadVideoUseCase, VideoRepository videoRepository,
      GetRecommendationsUseCase getRecommendationsUseCase,
      MarkNotInterestedUseCase markNotInterestedUseCase,
      GetTrendingVideosUseCase getTrendingVideosUseCase) {
    return new HomeViewModel(libraryRepository, toggleFavoriteUseCase, getVideoStreamsUseCase, downloadVideoUseCase, videoRepository, getRecommendationsUseCase, markNotInterestedUseCase, getTrendingVideosUseCase);
  }
}
