/*
 * Builds VideoRepositoryImpl for Dagger from a PreferencesManager provider and a
 * NewPipeInitializer provider. create() stores both through the private constructor. Each get()
 * reads them and passes the values through newInstance() to the repository constructor.
 */
package com.pelsavan.playtube.data.repository;

import com.pelsavan.playtube.data.local.PreferencesManager;
import com.pelsavan.playtube.data.network.NewPipeInitializer;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class VideoRepositoryImpl_Factory implements Factory<VideoRepositoryImpl> {
  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<NewPipeInitializer> initializerProvider;

  private VideoRepositoryImpl_Factory(Provider<PreferencesManager> preferencesManagerProvider,
      Provider<NewPipeInitializer> initializerProvider) {
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.initializerProvider = initializerProvider;
  }

  @Override
  public VideoRepositoryImpl get() {
    // The preferences manager is read before the initializer, matching the constructor's parameter
    // order. Both providers are read on every call, so each get() yields a new repository.
    return newInstance(preferencesManagerProvider.get(), initializerProvider.get());
  }

  public static VideoRepositoryImpl_Factory create(
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<NewPipeInitializer> initializerProvider) {
    return new VideoRepositoryImpl_Factory(preferencesManagerProvider, initializerProvider);
  }

  public static VideoRepositoryImpl newInstance(PreferencesManager preferencesManager,
      NewPipeInitializer initializer) {
    return new VideoRepositoryImpl(preferencesManager, initializer);
  }
}
