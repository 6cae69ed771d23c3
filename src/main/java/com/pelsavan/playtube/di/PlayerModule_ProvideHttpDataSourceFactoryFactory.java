/*
 * Supplies an HTTP DataSource.Factory that PlayerModule builds on top of an OkHttpClient obtained
 * from the stored provider.
 */
package com.pelsavan.playtube.di;

import androidx.media3.datasource.DataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class PlayerModule_ProvideHttpDataSourceFactoryFactory implements Factory<DataSource.Factory> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private PlayerModule_ProvideHttpDataSourceFactoryFactory(
      Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public DataSource.Factory get() {
    // The OkHttpClient is fetched on each call and not stored, so the factory itself holds only
    // the provider.
    return provideHttpDataSourceFactory(okHttpClientProvider.get());
  }

  public static PlayerModule_ProvideHttpDataSourceFactoryFactory create(
      Provider<OkHttpClient> okHttpClientProvider) {
    return new PlayerModule_ProvideHttpDataSourceFactoryFactory(okHttpClientProvider);
  }

  /**
   * Static entry point for callers that already have a client. A null result from the module
   * throws a NullPointerException.
   */
  public static DataSource.Factory provideHttpDataSourceFactory(OkHttpClient okHttpClient) {
    return Preconditions.checkNotNullFromProvides(PlayerModule.INSTANCE.provideHttpDataSourceFactory(okHttpClient));
  }
}
