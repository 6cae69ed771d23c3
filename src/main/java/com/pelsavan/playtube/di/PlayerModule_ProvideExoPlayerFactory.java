/*
 * Supplies an ExoPlayer that PlayerModule builds from a Context and a DataSource.Factory. Both are
 * taken from stored providers each time get() runs.
 */
package com.pelsavan.playtube.di;

import android.content.Context;

import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.ExoPlayer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PlayerModule_ProvideExoPlayerFactory implements Factory<ExoPlayer> {
  private final Provider<Context> contextProvider;

  private final Provider<DataSource.Factory> dataSourceFactoryProvider;

  private PlayerModule_ProvideExoPlayerFactory(Provider<Context> contextProvider,
      Provider<DataSource.Factory> dataSourceFactoryProvider) {
    this.contextProvider = contextProvider;
    this.dataSourceFactoryProvider = dataSourceFactoryProvider;
  }

  @Override
  public ExoPlayer get() {
    // Both inputs are resolved before the module is called, so the data-source factory and
    // everything it depends on are obtained first. Each get() makes a new call to the module.
    return provideExoPlayer(contextProvider.get(), dataSourceFactoryProvider.get());
  }

  public static PlayerModule_ProvideExoPlayerFactory create(Provider<Context> contextProvider,
      Provider<DataSource.Factory> dataSourceFactoryProvider) {
    return new PlayerModule_ProvideExoPlayerFactory(contextProvider, dataSourceFactoryProvider);
  }

  /**
   * A null from the module throws a NullPointerException here.
   */
  public static ExoPlayer provideExoPlayer(Context context, DataSource.Factory dataSourceFactory) {
    return Preconditions.checkNotNullFromProvides(PlayerModule.INSTANCE.provideExoPlayer(context, dataSourceFactory));
  }
}
