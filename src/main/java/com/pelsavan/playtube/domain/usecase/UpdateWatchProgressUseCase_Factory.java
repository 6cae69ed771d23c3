/*
 * Supplies UpdateWatchProgressUseCase objects to the injector. On each get call it pulls a
 * LibraryRepository and a PreferencesManager from their providers and passes them, in that order,
 * to newInstance, which constructs a fresh use case; create is the only way to build the factory
 * itself.
 */
package com.pelsavan.playtube.domain.usecase;

import com.pelsavan.playtube.data.local.PreferencesManager;
import com.pelsavan.playtube.domain.repository.LibraryRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UpdateWatchProgressUseCase_Factory implements Factory<UpdateWatchProgressUseCase> {
  private final Provider<LibraryRepository> repositoryProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  private UpdateWatchProgressUseCase_Factory(Provider<LibraryRepository> repositoryProvider,
      Provider<PreferencesManager> preferencesManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  @Override
  public UpdateWatchProgressUseCase get() {
    return newInstance(repositoryProvider.get(), preferencesManagerProvider.get());
  }

  public static UpdateWatchProgressUseCase_Factory create(
      Provider<LibraryRepository> repositoryProvider,
      Provider<PreferencesManager> preferencesManagerProvider) {
    return new UpdateWatchProgressUseCase_Factory(repositoryProvider, preferencesManagerProvider);
  }

  /**
   * Also callable directly with ready-made dependencies, bypassing the providers; the argument
   * order must match the use-case constructor.
   */
  public static UpdateWatchProgressUseCase newInstance(LibraryRepository repository,
      PreferencesManager preferencesManager) {
    return new UpdateWatchProgressUseCase(repository, preferencesManager);
  }
}
