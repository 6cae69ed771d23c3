/*
 * Supplies a Ktor HttpClient by resolving an OkHttpClient from its provider and passing it to
 * NetworkModule.provideHttpClient.
 */
package com.pelsavan.playtube.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import io.ktor.client.HttpClient;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideHttpClientFactory implements Factory<HttpClient> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private NetworkModule_ProvideHttpClientFactory(Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public HttpClient get() {
    // Each call resolves the OkHttpClient again and asks the module for a new client, because
    // nothing is cached in this class.
    return provideHttpClient(okHttpClientProvider.get());
  }

  public static NetworkModule_ProvideHttpClientFactory create(
      Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkModule_ProvideHttpClientFactory(okHttpClientProvider);
  }

  /**
   * Throws a NullPointerException if the module returns null.
   */
  public static HttpClient provideHttpClient(OkHttpClient okHttpClient) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideHttpClient(okHttpClient));
  }
}
