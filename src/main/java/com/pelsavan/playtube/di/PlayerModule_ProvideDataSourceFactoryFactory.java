/*
 * Supplies the DataSource.Factory that PlayerModule assembles from a Context, an HTTP
 * DataSource.Factory, a BandwidthMeter and a SimpleCache. Three of these inputs are resolved when
 * get() runs. The cache is handed over as its provider, so the module decides whether and when the
 * cache is built.
 */
package com.pelsavan.playtube.di;

import android.content.Context;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.cache.SimpleCache;
import androidx.media3.exoplayer.upstream.BandwidthMeter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PlayerModule_ProvideDataSourceFactoryFactory implements Factory<DataSource.Factory> {
  private final Provider<Context> contextProvider;

  private final Provider<DataSource.Factory> httpDataSourceFactoryProvider;

  private final Provider<BandwidthMeter> bandwidthMeterProvider;

  private final Provider<SimpleCache> cacheProvider;

  private PlayerModule_ProvideDataSourceFactoryFactory(Provider<Context> contextProvider,
      Provider<DataSource.Factory> httpDataSourceFactoryProvider,
      Provider<BandwidthMeter> bandwidthMeterProvider, Provider<SimpleCache> cacheProvider) {
    this.contextProvider = contextProvider;
    this.httpDataSourceFactoryProvider = httpDataSourceFactoryProvider;
    this.bandwidthMeterProvider = bandwidthMeterProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public DataSource.Factory get() {
    // Arguments resolve left to right: the context, then the HTTP factory, then the bandwidth
    // meter. cacheProvider is passed unresolved, so this path never creates a cache the module
    // does not ask for.
    return provideDataSourceFactory(contextProvider.get(), httpDataSourceFactoryProvider.get(), bandwidthMeterProvider.get(), cacheProvider);
  }

  public static PlayerModule_ProvideDataSourceFactoryFactory create(
      Provider<Context> contextProvider,
      Provider<DataSource.Factory> httpDataSourceFactoryProvider,
      Provider<BandwidthMeter> bandwidthMeterProvider, Provider<SimpleCache> cacheProvider) {
    return new PlayerModule_ProvideDataSourceFactoryFactory(contextProvider, httpDataSourceFactoryProvider, bandwidthMeterProvider, cacheProvider);
  }

  /**
   * Takes the cache as a javax.inject.Provider, and the stored dagger.internal.Provider is passed
   * in that role. A null result from the module throws a NullPointerException.
   */
  public static DataSource.Factory provideDataSourceFactory(Context context,
      DataSource.Factory httpDataSourceFactory, BandwidthMeter bandwidthMeter,
      javax.inject.Provider<SimpleCache> cache) {
    return Preconditions.checkNotNullFromProvides(PlayerModule.INSTANCE.provideDataSourceFactory(context, httpDataSourceFactory, bandwidthMeter, cache));
  }
}
