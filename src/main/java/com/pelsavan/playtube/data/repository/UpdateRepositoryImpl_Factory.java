/*
 * Builds UpdateRepositoryImpl for Dagger around a Ktor HttpClient. create() stores the provider,
 * and each get() reads it and passes the client through newInstance() to the constructor, yielding
 * a new repository per call.
 */
package com.pelsavan.playtube.data.repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.ktor.client.HttpClient;

public final class UpdateRepositoryImpl_Factory implements Factory<UpdateRepositoryImpl> {
  private final Provider<HttpClient> clientProvider;

  private UpdateRepositoryImpl_Factory(Provider<HttpClient> clientProvider) {
    this.clientProvider = clientProvider;
  }

  @Override
  public UpdateRepositoryImpl get() {
    return newInstance(clientProvider.get());
  }

  public static UpdateRepositoryImpl_Factory create(Provider<HttpClient> clientProvider) {
    return new UpdateRepositoryImpl_Factory(clientProvider);
  }

  public static UpdateRepositoryImpl newInstance(HttpClient client) {
    return new UpdateRepositoryImpl(client);
  }
}
