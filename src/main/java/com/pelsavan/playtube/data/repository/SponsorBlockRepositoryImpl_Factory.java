/*
 * Builds SponsorBlockRepositoryImpl for Dagger around a Ktor HttpClient from the held provider.
 * get() reads the provider and calls newInstance(), which calls the constructor.
 * UpdateRepositoryImpl_Factory takes the same client type in the same way.
 */
package com.pelsavan.playtube.data.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.ktor.client.HttpClient;

public final class SponsorBlockRepositoryImpl_Factory implements Factory<SponsorBlockRepositoryImpl> {
  private final Provider<HttpClient> clientProvider;

  private SponsorBlockRepositoryImpl_Factory(Provider<HttpClient> clientProvider) {
    this.clientProvider = clientProvider;
  }

  @Override
  public SponsorBlockRepositoryImpl get() {
    return newInstance(clientProvider.get());
  }

  public static SponsorBlockRepositoryImpl_Factory create(Provider<HttpClient> clientProvider) {
    return new SponsorBlockRepositoryImpl_Factory(clientProvider);
  }

  public static SponsorBlockRepositoryImpl newInstance(HttpClient client) {
    return new SponsorBlockRepositoryImpl(client);
  }
}
