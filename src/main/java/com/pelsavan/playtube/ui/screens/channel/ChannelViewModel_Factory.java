/*
 * Builds ChannelViewModel objects for the injector out of eight dependencies, six use cases and
 * two repositories. create stores one provider per dependency; get draws one value from every
 * provider and forwards them to newInstance, which calls the ChannelViewModel constructor, so each
 * get produces a separate view model. The same parameter order runs through the fields, the
 * constructor, create, get and newInstance.
 */
package com.pelsavan.playtube.ui.screens.channel;

import com.pelsavan.playtube.domain.repository.LibraryRepository;
import com.pelsavan.playtube.domain.repository.VideoRepository;
import com.pelsavan.playtube.domain.usecase.DownloadVideoUseCase;
import com.pelsavan.playtube.domain.usecase.GetChannelDetailsUseCase;
import com.pelsavan.playtube.domain.usecase.GetVideoStreamsUseCase;
import com.pelsavan.playtube.domain.usecase.IsSubscribedUseCase;
import com.pelsavan.playtube.domain.usecase.ToggleFavoriteUseCase;
import com.pelsavan.playtube.domain.usecase.ToggleSubscriptionUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChannelViewModel_Factory implements Factory<ChannelViewModel> {
  /**
   * One provider per constructor parameter, kept for the factory's lifetime and queried afresh on
   * every get call.
   */
  private final Provider<GetChannelDetailsUseCase> getChannelDetailsUseCaseProvider;

  private final Provider<IsSubscribedUseCase> isSubscribedUseCaseProvider;

  private final Provider<ToggleSubscriptionUseCase> toggleSubscriptionUseCaseProvider;

  private final Provider<LibraryRepository> libraryRepositoryProvider;

  private final Provider<VideoRepository> videoRepositoryProvider;

  private final Provider<ToggleFavoriteUseCase> toggleFavoriteUseCaseProvider;

  private final Provider<GetVideoStreamsUseCase> getVideoStreamsUseCaseProvider;

  private final Provider<DownloadVideoUseCase> downloadVideoUseCaseProvider;

  /**
   * Private so that instances come only from create. No provider is checked for null here; a
   * missing one surfaces as a NullPointerException when get first dereferences it.
   */
  private ChannelViewModel_Factory(
      Provider<GetChannelDetailsUseCase> getChannelDetailsUseCaseProvider,
      Provider<IsSubscribedUseCase> isSubscribedUseCaseProvider,
      Provider<ToggleSubscriptionUseCase> toggleSubscriptionUseCaseProvider,
      Provider<LibraryRepository> libraryRepositoryProvider,
      Provider<VideoRepository> videoRepositoryProvider,
      Provider<ToggleFavoriteUseCase> toggleFavoriteUseCaseProvider,
      Provider<GetVideoStreamsUseCase> getVideoStreamsUseCaseProvider,
      Provider<DownloadVideoUseCase> downloadVideoUseCaseProvider) {
    this.getChannelDetailsUseCaseProvider = getChannelDetailsUseCaseProvider;
    this.isSubscribedUseCaseProvider = isSubscribedUseCaseProvider;
    this.toggleSubscriptionUseCaseProvider = toggleSubscriptionUseCaseProvider;
    this.libraryRepositoryProvider = libraryRepositoryProvider;
    this.videoRepositoryProvider = videoRepositoryProvider;
    this.toggleFavoriteUseCaseProvider = toggleFavoriteUseCaseProvider;
    this.getVideoStreamsUseCaseProvider = getVideoStreamsUseCaseProvider;
    this.downloadVideoUseCaseProvider = downloadVideoUseCaseProvider;
  }

  /**
   * Providers are queried left to right in constructor order, so if one throws, the later ones are
   * never asked and no view model is built.
   */
  @Override
  public ChannelViewModel get() {
    return newInstance(getChannelDetailsUseCaseProvider.get(), isSubscribedUseCaseProvider.get(), toggleSubscriptionUseCaseProvider.get(), libraryRepositoryProvider.get(), videoRepositoryProvider.get(), toggleFavoriteUseCaseProvider.get(), getVideoStreamsUseCaseProvider.get(), downloadVideoUseCaseProvider.get());
  }

  /**
   * Static entry point for wiring; it returns a new factory on each call, unlike the single shared
   * instance handed out by the key-module factory.
   */
  public static ChannelViewModel_Factory create(
      Provider<GetChannelDetailsUseCase> getChannelDetailsUseCaseProvider,
      Provider<IsSubscribedUseCase> isSubscribedUseCaseProvider,
      Provider<ToggleSubscriptionUseCase> toggleSubscriptionUseCaseProvider,
      Provider<LibraryRepository> libraryRepositoryProvider,
      Provider<VideoRepository> videoRepositoryProvider,
      Provider<ToggleFavoriteUseCase> toggleFavoriteUseCaseProvider,
      Provider<GetVideoStreamsUseCase> getVideoStreamsUseCaseProvider,
      Provider<DownloadVideoUseCase> downloadVideoUseCaseProvider) {
    return new ChannelViewModel_Factory(getChannelDetailsUseCaseProvider, isSubscribedUseCaseProvider, toggleSubscriptionUseCaseProvider, libraryRepositoryProvider, videoRepositoryProvider, toggleFavoriteUseCaseProvider, getVideoStreamsUseCaseProvider, downloadVideoUseCaseProvider);
  }

  /**
   * Lets callers construct the view model from concrete values without providers. All eight
   * parameter types differ, so passing them in the wrong order fails to compile rather than
   * quietly sending a dependency to the wrong parameter.
   */
  public static ChannelViewModel newInstance(GetChannelDetailsUseCase getChannelDetailsUseCase,
      IsSubscribedUseCase isSubscribedUseCase,
      ToggleSubscriptionUseCase toggleSubscriptionUseCase, LibraryRepository libraryRepository,
      VideoRepository videoRepository, ToggleFavoriteUseCase toggleFavoriteUseCase,
      GetVideoStreamsUseCase getVideoStreamsUseCase, DownloadVideoUseCase downloadVideoUseCase) {
    return new ChannelViewModel(getChannelDetailsUseCase, isSubscribedUseCase, toggleSubscriptionUseCase, libraryRepository, videoRepository, toggleFavoriteUseCase, getVideoStreamsUseCase, downloadVideoUseCase);
  }
}
