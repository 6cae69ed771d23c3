/*
 * Builds PlayerViewModel instances for Dagger from twenty-one providers. They cover the Android
 * context, the video, download, library, history, favorite, subscription, watch-progress, interest
 * and sponsor-segment use cases and repositories, preferences, a connectivity observer, and the
 * playback, mini player, sleep timer and queue managers from this package. create only stores the
 * providers. get asks each provider for a value and passes the results to newInstance, which
 * invokes the constructor. The factory holds no other state and caches nothing, so any sharing of
 * objects between view models comes from how each provider is bound. The
 * PlayerViewModel_HiltModules classes put PlayerViewModel into maps keyed by its class.
 */
package com.pelsavan.playtube.ui.screens.player;

import android.content.Context;

import com.pelsavan.playtube.data.local.PreferencesManager;
import com.pelsavan.playtube.domain.repository.DownloadRepository;
import com.pelsavan.playtube.domain.repository.LibraryRepository;
import com.pelsavan.playtube.domain.repository.VideoRepository;
import com.pelsavan.playtube.domain.usecase.AddToHistoryUseCase;
import com.pelsavan.playtube.domain.usecase.DownloadVideoUseCase;
import com.pelsavan.playtube.domain.usecase.GetSponsorSegmentsUseCase;
import com.pelsavan.playtube.domain.usecase.GetVideoStreamsUseCase;
import com.pelsavan.playtube.domain.usecase.IsFavoriteUseCase;
import com.pelsavan.playtube.domain.usecase.IsSavedUseCase;
import com.pelsavan.playtube.domain.usecase.IsSubscribedUseCase;
import com.pelsavan.playtube.domain.usecase.ToggleFavoriteUseCase;
import com.pelsavan.playtube.domain.usecase.ToggleSubscriptionUseCase;
import com.pelsavan.playtube.domain.usecase.UpdateUserInterestsUseCase;
import com.pelsavan.playtube.domain.usecase.UpdateWatchProgressUseCase;
import com.pelsavan.playtube.utils.ConnectivityObserver;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * These suppressions cover unchecked, raw-type and Kotlin-internal access warnings for this class
 * only; they do not change behaviour.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PlayerViewModel_Factory implements Factory<PlayerViewModel> {
  // Context is the first of 21 providers. The constructor, create, get and newInstance all list
  // them in the same order, so a new dependency must be added at the same position in all four.
  private final Provider<Context> contextProvider;

  // The use-case providers from here to getSponsorSegmentsUseCaseProvider each have a distinct
  // type. A misordered argument therefore fails to compile rather than silently wiring the wrong
  // object.
  private final Provider<GetVideoStreamsUseCase> getVideoStreamsUseCaseProvider;

  private final Provider<DownloadVideoUseCase> downloadVideoUseCaseProvider;

  // Three repository providers follow: download, library and video. PlaybackManager's factory also
  // takes a LibraryRepository provider, and whether both receive one instance depends on that
  // binding's scope.
  private final Provider<DownloadRepository> downloadRepositoryProvider;

  private final Provider<LibraryRepository> libraryRepositoryProvider;

  private final Provider<VideoRepository> videoRepositoryProvider;

  private final Provider<AddToHistoryUseCase> addToHistoryUseCaseProvider;

  private final Provider<ToggleFavoriteUseCase> toggleFavoriteUseCaseProvider;

  private final Provider<IsFavoriteUseCase> isFavoriteUseCaseProvider;

  private final Provider<IsSavedUseCase> isSavedUseCaseProvider;

  private final Provider<ToggleSubscriptionUseCase> toggleSubscriptionUseCaseProvider;

  private final Provider<IsSubscribedUseCase> isSubscribedUseCaseProvider;

  private final Provider<UpdateWatchProgressUseCase> updateWatchProgressUseCaseProvider;

  private final Provider<UpdateUserInterestsUseCase> updateUserInterestsUseCaseProvider;

  private final Provider<GetSponsorSegmentsUseCase> getSponsorSegmentsUseCaseProvider;

  // OnboardingViewModel's factory also depends on PreferencesManager. The two view models share
  // one instance only if that binding returns the same object each time.
  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<ConnectivityObserver> connectivityObserverProvider;

  // The four player helpers (PlaybackManager, MiniPlayerManager, SleepTimerManager and
  // QueueManager) are the last four arguments. PlaybackManager's own factory needs eight more
  // providers, so resolving this one may set off that whole chain.
  private final Provider<PlaybackManager> playbackManagerProvider;

  // MiniPlayerManager's factory returns a new object on every get. Any sharing of one mini player
  // between view models must therefore come from the provider passed here.
  private final Provider<MiniPlayerManager> miniPlayerManagerProvider;

  // SleepTimerManager is built from an ExoPlayer provider, the same type PlaybackManager takes.
  // Both hold the same player only if that binding returns one instance.
  private final Provider<SleepTimerManager> sleepTimerManagerProvider;

  private final Provider<QueueManager> queueManagerProvider;

  // Private, so the only way in is create. The instance just stores the providers and resolves
  // nothing yet.
  private PlayerViewModel_Factory(Provider<Context> contextProvider,
      Provider<GetVideoStreamsUseCase> getVideoStreamsUseCaseProvider,
      Provider<DownloadVideoUseCase> downloadVideoUseCaseProvider,
      Provider<DownloadRepository> downloadRepositoryProvider,
      Provider<LibraryRepository> libraryRepositoryProvider,
      Provider<VideoRepository> videoRepositoryProvider,
      Provider<AddToHistoryUseCase> addToHistoryUseCaseProvider,
      Provider<ToggleFavoriteUseCase> toggleFavoriteUseCaseProvider,
      Provider<IsFavoriteUseCase> isFavoriteUseCaseProvider,
      Provider<IsSavedUseCase> isSavedUseCaseProvider,
      Provider<ToggleSubscriptionUseCase> toggleSubscriptionUseCaseProvider,
      Provider<IsSubscribedUseCase> isSubscribedUseCaseProvider,
      Provider<UpdateWatchProgressUseCase> updateWatchProgressUseCaseProvider,
      Provider<UpdateUserInterestsUseCase> updateUserInterestsUseCaseProvider,
      Provider<GetSponsorSegmentsUseCase> getSponsorSegmentsUseCaseProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<ConnectivityObserver> connectivityObserverProvider,
      Provider<PlaybackManager> playbackManagerProvider,
      Provider<MiniPlayerManager> miniPlayerManagerProvider,
      Provider<SleepTimerManager> sleepTimerManagerProvider,
      Provider<QueueManager> queueManagerProvider) {
    this.contextProvider = contextProvider;
    this.getVideoStreamsUseCaseProvider = getVideoStreamsUseCaseProvider;
    this.downloadVideoUseCaseProvider = downloadVideoUseCaseProvider;
    this.downloadRepositoryProvider = downloadRepositoryProvider;
    this.libraryRepositoryProvider = libraryRepositoryProvider;
    this.videoRepositoryProvider = videoRepositoryProvider;
    this.addToHistoryUseCaseProvider = addToHistoryUseCaseProvider;
    this.toggleFavoriteUseCaseProvider = toggleFavoriteUseCaseProvider;
    this.isFavoriteUseCaseProvider = isFavoriteUseCaseProvider;
    this.isSavedUseCaseProvider = isSavedUseCaseProvider;
    this.toggleSubscriptionUseCaseProvider = toggleSubscriptionUseCaseProvider;
    this.isSubscribedUseCaseProvider = isSubscribedUseCaseProvider;
    this.updateWatchProgressUseCaseProvider = updateWatchProgressUseCaseProvider;
    this.updateUserInterestsUseCaseProvider = updateUserInterestsUseCaseProvider;
    this.getSponsorSegmentsUseCaseProvider = getSponsorSegmentsUseCaseProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.connectivityObserverProvider = connectivityObserverProvider;
    this.playbackManagerProvider = playbackManagerProvider;
    this.miniPlayerManagerProvider = miniPlayerManagerProvider;
    this.sleepTimerManagerProvider = sleepTimerManagerProvider;
    this.queueManagerProvider = queueManagerProvider;
  }

  @Override
  public PlayerViewModel get() {
    // Every call resolves all 21 providers left to right before the constructor runs. A failure in
    // any provider aborts the call and no PlayerViewModel is created. Unscoped bindings yield new
    // objects on each call, so two view models built this way may hold separate managers.
    return newInstance(contextProvider.get(), getVideoStreamsUseCaseProvider.get(), downloadVideoUseCaseProvider.get(), downloadRepositoryProvider.get(), libraryRepositoryProvider.get(), videoRepositoryProvider.get(), addToHistoryUseCaseProvider.get(), toggleFavoriteUseCaseProvider.get(), isFavoriteUseCaseProvider.get(), isSavedUseCaseProvider.get(), toggleSubscriptionUseCaseProvider.get(), isSubscribedUseCaseProvider.get(), updateWatchProgressUseCaseProvider.get(), updateUserInterestsUseCaseProvider.get(), getSponsorSegmentsUseCaseProvider.get(), preferencesManagerProvider.get(), connectivityObserverProvider.get(), playbackManagerProvider.get(), miniPlayerManagerProvider.get(), sleepTimerManagerProvider.get(), queueManagerProvider.get());
  }

  // Wraps the providers without calling them, so nothing is resolved until get. A broken binding
  // shows up there, not here.
  public static PlayerViewModel_Factory create(Provider<Context> contextProvider,
      Provider<GetVideoStreamsUseCase> getVideoStreamsUseCaseProvider,
      Provider<DownloadVideoUseCase> downloadVideoUseCaseProvider,
      Provider<DownloadRepository> downloadRepositoryProvider,
      Provider<LibraryRepository> libraryRepositoryProvider,
      Provider<VideoRepository> videoRepositoryProvider,
      Provider<AddToHistoryUseCase> addToHistoryUseCaseProvider,
      Provider<ToggleFavoriteUseCase> toggleFavoriteUseCaseProvider,
      Provider<IsFavoriteUseCase> isFavoriteUseCaseProvider,
      Provider<IsSavedUseCase> isSavedUseCaseProvider,
      Provider<ToggleSubscriptionUseCase> toggleSubscriptionUseCaseProvider,
      Provider<IsSubscribedUseCase> isSubscribedUseCaseProvider,
      Provider<UpdateWatchProgressUseCase> updateWatchProgressUseCaseProvider,
      Provider<UpdateUserInterestsUseCase> updateUserInterestsUseCaseProvider,
      Provider<GetSponsorSegmentsUseCase> getSponsorSegmentsUseCaseProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<ConnectivityObserver> connectivityObserverProvider,
      Provider<PlaybackManager> playbackManagerProvider,
      Provider<MiniPlayerManager> miniPlayerManagerProvider,
      Provider<SleepTimerManager> sleepTimerManagerProvider,
      Provider<QueueManager> queueManagerProvider) {
    return new PlayerViewModel_Factory(contextProvider, getVideoStreamsUseCaseProvider, downloadVideoUseCaseProvider, downloadRepositoryProvider, libraryRepositoryProvider, videoRepositoryProvider, addToHistoryUseCaseProvider, toggleFavoriteUseCaseProvider, isFavoriteUseCaseProvider, isSavedUseCaseProvider, toggleSubscriptionUseCaseProvider, isSubscribedUseCaseProvider, updateWatchProgressUseCaseProvider, updateUserInterestsUseCaseProvider, getSponsorSegmentsUseCaseProvider, preferencesManagerProvider, connectivityObserverProvider, playbackManagerProvider, miniPlayerManagerProvider, sleepTimerManagerProvider, queueManagerProvider);
  }

  // This is the single call site of the PlayerViewModel constructor. It takes resolved values, so
  // a caller can build the view model directly. Its parameter list must match the constructor's
  // order and types exactly.
  public static PlayerViewModel newInstance(Context context,
      GetVideoStreamsUseCase getVideoStreamsUseCase, DownloadVideoUseCase downloadVideoUseCase,
      DownloadRepository downloadRepository, LibraryRepository libraryRepository,
      VideoRepository videoRepository, AddToHistoryUseCase addToHistoryUseCase,
      ToggleFavoriteUseCase toggleFavoriteUseCase, IsFavoriteUseCase isFavoriteUseCase,
      IsSavedUseCase isSavedUseCase, ToggleSubscriptionUseCase toggleSubscriptionUseCase,
      IsSubscribedUseCase isSubscribedUseCase,
      UpdateWatchProgressUseCase updateWatchProgressUseCase,
      UpdateUserInterestsUseCase updateUserInterestsUseCase,
      GetSponsorSegmentsUseCase getSponsorSegmentsUseCase, PreferencesManager preferencesManager,
      ConnectivityObserver connectivityObserver, PlaybackManager playbackManager,
      MiniPlayerManager miniPlayerManager, SleepTimerManager sleepTimerManager,
      QueueManager queueManager) {
    return new PlayerViewModel(context, getVideoStreamsUseCase, downloadVideoUseCase, downloadRepository, libraryRepository, videoRepository, addToHistoryUseCase, toggleFavoriteUseCase, isFavoriteUseCase, isSavedUseCase, toggleSubscriptionUseCase, isSubscribedUseCase, updateWatchProgressUseCase, updateUserInterestsUseCase, getSponsorSegmentsUseCase, preferencesManager, connectivityObserver, playbackManager, miniPlayerManager, sleepTimerManager, queueManager);
  }
}
