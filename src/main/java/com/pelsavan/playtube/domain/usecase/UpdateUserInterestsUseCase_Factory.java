/*
 * Builds UpdateUserInterestsUseCase objects for dependency injection from two providers, one for
 * LibraryRepository and one for PreferencesManager. create wraps the providers, and get pulls one
 * value from each and hands them to newInstance, which calls the constructor, so every get call
 * yields a new use-case object.
 */
package com.pelsavan.playtube.domain.usecase;

import com.pelsavan.playtube.data.local.PreferencesManager;
import com.pelsavan.playtube.domain.repository.LibraryRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UpdateUserInterestsUseCase_Factory implements Factory<UpdateUserInterestsUseCase> {
  private final Provider<LibraryRepository> libraryRepositoryProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  /**
   * Private so that create is the only way to build the factory; the providers are stored without
   * checks, so a null provider fails only later, inside get.
   */
  private UpdateUserInterestsUseCase_Factory(
      Provider<LibraryRepository> libraryRepositoryProvider,
      Provider<PreferencesManager> preferencesManagerProvider) {
    this.libraryRepositoryProvider = libraryRepositoryProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  @Override
  public UpdateUserInterestsUseCase get() {
    return newInstance(libraryRepositoryProvider.get(), preferencesManagerProvider.get());
  }

  public static UpdateUserInterestsUseCase_Factory create(
      Provider<LibraryRepository> libraryRepositoryProvider,
      Provider<PreferencesManager> preferencesManagerProvider) {
    return new UpdateUserInterestsUseCase_Factory(libraryRepositoryProvider, preferencesManagerProvider);
  }

  public static UpdateUserInterestsUseCase newInstance(LibraryRepository libraryRepository,
      PreferencesManager preferencesManager) {
    return new UpdateUserInterestsUseCase(libraryRepository, preferencesManager);
  }
}
