/*
 * Builds DataManagementViewModel instances for Dagger. The factory keeps one provider for each of
 * the two constructor dependencies, and each get() call reads both providers and passes the values
 * to newInstance, which runs the constructor. Outside code can obtain a factory only through
 * create, because the constructor is private.
 */
package com.pelsavan.playtube.ui.screens.settings;

import com.pelsavan.playtube.data.repository.ImportManager;
import com.pelsavan.playtube.domain.repository.DataManagerRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class DataManagementViewModel_Factory implements Factory<DataManagementViewModel> {
  private final Provider<DataManagerRepository> dataManagerRepositoryProvider;

  private final Provider<ImportManager> importManagerProvider;

  private DataManagementViewModel_Factory(
      Provider<DataManagerRepository> dataManagerRepositoryProvider,
      Provider<ImportManager> importManagerProvider) {
    this.dataManagerRepositoryProvider = dataManagerRepositoryProvider;
    this.importManagerProvider = importManagerProvider;
  }

  // Both providers are read on every call, so each call returns a new view model. Whether the
  // repository and the import manager are shared between calls depends on how the providers are
  // scoped. The arguments must stay in constructor order.
  @Override
  public DataManagementViewModel get() {
    return newInstance(dataManagerRepositoryProvider.get(), importManagerProvider.get());
  }

  public static DataManagementViewModel_Factory create(
      Provider<DataManagerRepository> dataManagerRepositoryProvider,
      Provider<ImportManager> importManagerProvider) {
    return new DataManagementViewModel_Factory(dataManagerRepositoryProvider, importManagerProvider);
  }

  // This method is static, so code that already holds both dependencies can build the view model
  // without providers.
  public static DataManagementViewModel newInstance(DataManagerRepository dataManagerRepository,
      ImportManager importManager) {
    return new DataManagementViewModel(dataManagerRepository, importManager);
  }
}
