/*
 * Builds an ImportManager for Dagger around a DataManagerRepository taken from the held provider.
 * The dependency is typed as the domain interface rather than DataManagerRepositoryImpl, so
 * whichever binding supplies that interface decides which concrete repository the import manager
 * works with.
 */
package com.pelsavan.playtube.data.repository;

import com.pelsavan.playtube.domain.repository.DataManagerRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ImportManager_Factory implements Factory<ImportManager> {
  private final Provider<DataManagerRepository> dataManagerRepositoryProvider;

  private ImportManager_Factory(Provider<DataManagerRepository> dataManagerRepositoryProvider) {
    this.dataManagerRepositoryProvider = dataManagerRepositoryProvider;
  }

  @Override
  public ImportManager get() {
    return newInstance(dataManagerRepositoryProvider.get());
  }

  public static ImportManager_Factory create(
      Provider<DataManagerRepository> dataManagerRepositoryProvider) {
    return new ImportManager_Factory(dataManagerRepositoryProvider);
  }

  public static ImportManager newInstance(DataManagerRepository dataManagerRepository) {
    return new ImportManager(dataManagerRepository);
  }
}
