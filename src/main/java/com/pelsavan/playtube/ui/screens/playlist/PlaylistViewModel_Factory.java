/*
 * Builds PlaylistViewModel objects from nine injected providers. create wraps the providers in a
 * factory. Each get() then asks every provider for one value and passes the values, in a fixed
 * order, to newInstance, which calls the view model constructor. The factory's only state is the
 * nine final provider references, set once in the private constructor. Callers that already hold
 * resolved dependencies can call newInstance directly and skip the providers.
 */
package com.pelsavan.playtube.ui.screens.playlist;

import com.pelsavan.playtube.domain.repository.DownloadRepository;
import com.pelsavan.playtube.domain.repository.LibraryRepository;
import com.pelsavan.playtube.domain.repository.VideoRepository;
import com.pelsavan.playtube.domain.usecase.DownloadVideoUseCase;
import com.pelsavan.playtube.domain.usecase.GetPlaylistDetailsUseCase;
import com.pelsavan.playtube.domain.usecase.GetVideoStreamsUseCase;
import com.pelsavan.playtube.domain.usecase.IsPlaylistFavoriteUseCase;
import com.pelsavan.playtube.domain.usecase.ToggleFavoriteUseCase;
import com.pelsavan.playtube.domain.usecase.TogglePlaylistFavoriteUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PlaylistViewModel_Factory implements Factory<PlaylistViewModel> {
  /**
   * Each provider is kept unresolved, so every get() call asks it again instead of reusing an
   * object resolved when the factory was made.
   */
  private final Provider<GetPlaylistDetailsUseCase> getPlaylistDetailsUseCaseProvider;

  private final Provider<GetVideoStreamsUseCase> getVideoStreamsUseCaseProvider;

  private final Provider<DownloadVideoUseCase> downloadVideoUseCaseProvider;

  private final Provider<TogglePlaylistFavoriteUseCase> togglePlaylistFavoriteUseCaseProvider;

  private final Provider<IsPlaylistFavoriteUseCase> isPlaylistFavoriteUseCaseProvider;

  private final Provider<ToggleFavoriteUseCase> toggleFavoriteUseCaseProvider;

  private final Provider<LibraryRepository> libraryRepositoryProvider;

  private final Provider<VideoRepository> videoRepositoryProvider;

  private final Provider<DownloadRepository> downloadRepositoryProvider;

  /**
   * The constructor is private, so the static create method is the only way to obtain a factory.
   */
  private PlaylistViewModel_Factory(
      Provider<GetPlaylistDetailsUseCase> getPlaylistDetailsUseCaseProvider,
      Provider<GetVideoStreamsUseCase> getVideoStreamsUseCaseProvider,
      Provider<DownloadVideoUseCase> downloadVideoUseCaseProvider,
      Provider<TogglePlaylistFavoriteUseCase> togglePlaylistFavoriteUseCaseProvider,
      Provider<IsPlaylistFavoriteUseCase> isPlaylistFavoriteUseCaseProvider,
      Provider<ToggleFavoriteUseCase> toggleFavoriteUseCaseProvider,
      Provider<LibraryRepository> libraryRepositoryProvider,
      Provider<VideoRepository> videoRepositoryProvider,
      Provider<DownloadRepository> downloadRepositoryProvider) {
    this.getPlaylistDetailsUseCaseProvider = getPlaylistDetailsUseCaseProvider;
    this.getVideoStreamsUseCaseProvider = getVideoStreamsUseCaseProvider;
    this.downloadVideoUseCaseProvider = downloadVideoUseCaseProvider;
    this.togglePlaylistFavoriteUseCaseProvider = togglePlaylistFavoriteUseCaseProvider;
    this.isPlaylistFavoriteUseCaseProvider = isPlaylistFavoriteUseCaseProvider;
    this.toggleFavoriteUseCaseProvider = toggleFavoriteUseCaseProvider;
    this.libraryRepositoryProvider = libraryRepositoryProvider;
    this.videoRepositoryProvider = videoRepositoryProvider;
    this.downloadRepositoryProvider = downloadRepositoryProvider;
  }

  @Override
  public PlaylistViewModel get() {
    // Each provider's get() runs exactly once per call, left to right in constructor order, so
    // every call builds one new PlaylistViewModel. If any provider throws, no view model is built
    // and the exception propagates to the caller. Whether the dependencies are shared between view
    // models depends entirely on what each provider returns.
    return newInstance(getPlaylistDetailsUseCaseProvider.get(), getVideoStreamsUseCaseProvider.get(), downloadVideoUseCaseProvider.get(), togglePlaylistFavoriteUseCaseProvider.get(), isPlaylistFavoriteUseCaseProvider.get(), toggleFavoriteUseCaseProvider.get(), libraryRepositoryProvider.get(), videoRepositoryProvider.get(), downloadRepositoryProvider.get());
  }

  /**
   * A new factory is returned on every call and nothing is cached here, so two calls with the same
   * providers give two independent factories.
   */
  public static PlaylistViewModel_Factory create(
      Provider<GetPlaylistDetailsUseCase> getPlaylistDetailsUseCaseProvider,
      Provider<GetVideoStreamsUseCase> getVideoStreamsUseCaseProvider,
      Provider<DownloadVideoUseCase> downloadVideoUseCaseProvider,
      Provider<TogglePlaylistFavoriteUseCase> togglePlaylistFavoriteUseCaseProvider,
      Provider<IsPlaylistFavoriteUseCase> isPlaylistFavoriteUseCaseProvider,
      Provider<ToggleFavoriteUseCase> toggleFavoriteUseCaseProvider,
      Provider<LibraryRepository> libraryRepositoryProvider,
      Provider<VideoRepository> videoRepositoryProvider,
      Provider<DownloadRepository> downloadRepositoryProvider) {
    return new PlaylistViewModel_Factory(getPlaylistDetailsUseCaseProvider, getVideoStreamsUseCaseProvider, downloadVideoUseCaseProvider, togglePlaylistFavoriteUseCaseProvider, isPlaylistFavoriteUseCaseProvider, toggleFavoriteUseCaseProvider, libraryRepositoryProvider, videoRepositoryProvider, downloadRepositoryProvider);
  }

  /**
   * Constructs the view model from dependencies that are already resolved. get delegates here, so
   * both paths build the object the same way, and the argument order must match the
   * PlaylistViewModel constructor.
   */
  public static PlaylistViewModel newInstance(GetPlaylistDetailsUseCase getPlaylistDetailsUseCase,
      GetVideoStreamsUseCase getVideoStreamsUseCase, DownloadVideoUseCase downloadVideoUseCase,
      TogglePlaylistFavoriteUseCase togglePlaylistFavoriteUseCase,
      IsPlaylistFavoriteUseCase isPlaylistFavoriteUseCase,
      ToggleFavoriteUseCase toggleFavoriteUseCase, LibraryRepository libraryRepository,
      VideoRepository videoRepository, DownloadRepository downloadRepository) {
    return new PlaylistViewModel(getPlaylistDetailsUseCase, getVideoStreamsUseCase, downloadVideoUseCase, togglePlaylistFavoriteUseCase, isPlaylistFavoriteUseCase, toggleFavoriteUseCase, libraryRepository, videoRepository, downloadRepository);
  }
}
