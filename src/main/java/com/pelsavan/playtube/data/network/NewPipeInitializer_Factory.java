/*
 * Builds a NewPipeInitializer for Dagger by pulling an OkHttpClient from the held provider each
 * time get() runs. create() wraps a provider in a new factory, and newInstance() is the plain
 * constructor call that get() delegates to.
 */
package com.pelsavan.playtube.data.network;

import dagger.internal.Factory;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class NewPipeInitializer_Factory implements Factory<NewPipeInitializer> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private NewPipeInitializer_Factory(Provider<OkHttpClient> okHttpClientProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public NewPipeInitializer get() {
    return newInstance(okHttpClientProvider.get());
  }

  public static NewPipeInitializer_Factory create(Provider<OkHttpClient> okHttpClientProvider) {
    return new NewPipeInitializer_Factory(okHttpClientProvider);
  }

  public static NewPipeInitializer newInstance(OkHttpClient okHttpClient) {
    return new NewPipeInitializer(okHttpClient);
  }
}
