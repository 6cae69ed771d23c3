/*
 * Assembles PlaybackManager from eight providers: the Android context, the ExoPlayer, the library
 * repository, bandwidth metering, an OkHttp client, two media DataSource factories and a
 * PlayerTrackManager. create stores the providers. get pulls one value from each in a fixed order
 * and hands them to newInstance, which calls the constructor directly. Nothing is cached here, so
 * each get resolves all eight providers again.
 */
package com.pelsavan.playtube.ui.screens.player;

import android.content.Context;

import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.upstream.BandwidthMeter;

import com.pelsavan.playtube.domain.repository.LibraryRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PlaybackManager_Factory implements Factory<PlaybackManager> {
  private final Provider<Context> contextProvider;

  private final Provider<ExoPlayer> playerProvider;

  private final Provider<LibraryRepository> libraryRepositoryProvider;

  private final Provider<BandwidthMeter> bandwidthMeterProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  // This provider has the same type as dataSourceFactoryProvider, so the compiler cannot catch the
  // two being swapped. The HTTP factory must stay the sixth argument and the other the seventh,
  // everywhere the list appears.
  private final Provider<DataSource.Factory> httpDataSourceFactoryProvider;

  private final Provider<DataSource.Factory> dataSourceFactoryProvider;

  private final Provider<PlayerTrackManager> trackManagerProvider;

  // Private, so instances come only from create.
  private PlaybackManager_Factory(Provider<Context> contextProvider,
      Provider<ExoPlayer> playerProvider, Provider<LibraryRepository> libraryRepositoryProvider,
      Provider<BandwidthMeter> bandwidthMeterProvider, Provider<OkHttpClient> okHttpClientProvider,
      Provider<DataSource.Factory> httpDataSourceFactoryProvider,
      Provider<DataSource.Factory> dataSourceFactoryProvider,
      Provider<PlayerTrackManager> trackManagerProvider) {
    this.contextProvider = contextProvider;
    this.playerProvider = playerProvider;
    this.libraryRepositoryProvider = libraryRepositoryProvider;
    this.bandwidthMeterProvider = bandwidthMeterProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.httpDataSourceFactoryProvider = httpDataSourceFactoryProvider;
    this.dataSourceFactoryProvider = dataSourceFactoryProvider;
    this.trackManagerProvider = trackManagerProvider;
  }

  @Override
  public PlaybackManager get() {
    // Java evaluates arguments left to right, so providers are resolved in declaration order. If
    // one throws, the later ones are not asked and no PlaybackManager is built.
    return newInstance(contextProvider.get(), playerProvider.get(), libraryRepositoryProvider.get(), bandwidthMeterProvider.get(), okHttpClientProvider.get(), httpDataSourceFactoryProvider.get(), dataSourceFactoryProvider.get(), trackManagerProvider.get());
  }

  public static PlaybackManager_Factory create(Provider<Context> contextProvider,
      Provider<ExoPlayer> playerProvider, Provider<LibraryRepository> libraryRepositoryProvider,
      Provider<BandwidthMeter> bandwidthMeterProvider, Provider<OkHttpClient> okHttpClientProvider,
      Provider<DataSource.Factory> httpDataSourceFactoryProvider,
      Provider<DataSource.Factory> dataSourceFactoryProvider,
      Provider<PlayerTrackManager> trackManagerProvider) {
    return new PlaybackManager_Factory(contextProvider, playerProvider, libraryRepositoryProvider, bandwidthMeterProvider, okHttpClientProvider, httpDataSourceFactoryProvider, dataSourceFactoryProvider, trackManagerProvider);
  }

  // Takes values that are already resolved, so a caller that holds the dependencies can skip the
  // providers. get routes through here, which keeps the constructor call in one place.
  public static PlaybackManager newInstance(Context context, ExoPlayer player,
      LibraryRepository libraryRepository, BandwidthMeter bandwidthMeter,
      OkHttpClient okHttpClient, DataSource.Factory httpDataSourceFactory,
      DataSource.Factory dataSourceFactory, PlayerTrackManager trackManager) {
    return new PlaybackManager(context, player, libraryRepository, bandwidthMeter, okHttpClient, httpDataSourceFactory, dataSourceFactory, trackManager);
  }
}
