/*
 * Builds SearchRepositoryImpl for Dagger around a NewPipeInitializer read from the held provider.
 * VideoRepositoryImpl_Factory takes the same initializer type from its own provider, so both
 * repositories receive one on every get().
 */
package com.pelsavan.playtube.data.repository;

import com.pelsavan.playtube.data.network.NewPipeInitializer;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SearchRepositoryImpl_Factory implements Factory<SearchRepositoryImpl> {
  private final Provider<NewPipeInitializer> initializerProvider;

  private SearchRepositoryImpl_Factory(Provider<NewPipeInitializer> initializerProvider) {
    this.initializerProvider = initializerProvider;
  }

  @Override
  public SearchRepositoryImpl get() {
    return newInstance(initializerProvider.get());
  }

  public static SearchRepositoryImpl_Factory create(
      Provider<NewPipeInitializer> initializerProvider) {
    return new SearchRepositoryImpl_Factory(initializerProvider);
  }

  public static SearchRepositoryImpl newInstance(NewPipeInitializer initializer) {
    return new SearchRepositoryImpl(initializer);
  }
}
