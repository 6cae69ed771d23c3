/*
 * Fills the five injectable fields of a PlayTubeApp: worker factory, HTTP client, image loader,
 * download repository and connectivity observer. create captures one provider per field, and
 * injectMembers resolves each provider in that fixed order and passes the result to a public
 * static setter that assigns the field directly. The setters can also be called alone to set a
 * single field.
 */
package com.pelsavan.playtube;

import androidx.hilt.work.HiltWorkerFactory;

import coil3.ImageLoader;

import com.pelsavan.playtube.domain.repository.DownloadRepository;
import com.pelsavan.playtube.utils.ConnectivityObserver;

import dagger.MembersInjector;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class PlayTubeApp_MembersInjector implements MembersInjector<PlayTubeApp> {
  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<DownloadRepository> downloadRepositoryProvider;

  private final Provider<ConnectivityObserver> connectivityObserverProvider;

  private PlayTubeApp_MembersInjector(Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<ImageLoader> imageLoaderProvider,
      Provider<DownloadRepository> downloadRepositoryProvider,
      Provider<ConnectivityObserver> connectivityObserverProvider) {
    this.workerFactoryProvider = workerFactoryProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.downloadRepositoryProvider = downloadRepositoryProvider;
    this.connectivityObserverProvider = connectivityObserverProvider;
  }

  /**
   * Each provider is asked at call time, not when the injector is built, so a second call fetches
   * all five values again; whether they are shared instances depends on how each binding is
   * scoped.
   */
  @Override
  public void injectMembers(PlayTubeApp instance) {
    injectWorkerFactory(instance, workerFactoryProvider.get());
    injectOkHttpClient(instance, okHttpClientProvider.get());
    injectImageLoader(instance, imageLoaderProvider.get());
    injectDownloadRepository(instance, downloadRepositoryProvider.get());
    injectConnectivityObserver(instance, connectivityObserverProvider.get());
  }

  /**
   * Only way to build the injector, since the constructor is private; the arguments are stored
   * unchanged in the same order.
   */
  public static MembersInjector<PlayTubeApp> create(
      Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<ImageLoader> imageLoaderProvider,
      Provider<DownloadRepository> downloadRepositoryProvider,
      Provider<ConnectivityObserver> connectivityObserverProvider) {
    return new PlayTubeApp_MembersInjector(workerFactoryProvider, okHttpClientProvider, imageLoaderProvider, downloadRepositoryProvider, connectivityObserverProvider);
  }

  /**
   * Each setter writes one field with no checks, so a null value is stored as given; the fields
   * must be visible to this package for direct assignment.
   */
  public static void injectWorkerFactory(PlayTubeApp instance, HiltWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }

  public static void injectOkHttpClient(PlayTubeApp instance, OkHttpClient okHttpClient) {
    instance.okHttpClient = okHttpClient;
  }

  public static void injectImageLoader(PlayTubeApp instance, ImageLoader imageLoader) {
    instance.imageLoader = imageLoader;
  }

  public static void injectDownloadRepository(PlayTubeApp instance,
      DownloadRepository downloadRepository) {
    instance.downloadRepository = downloadRepository;
  }

  public static void injectConnectivityObserver(PlayTubeApp instance,
      ConnectivityObserver connectivityObserver) {
    instance.connectivityObserver = connectivityObserver;
  }
}
