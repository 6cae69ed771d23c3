/*
 * Builds UpdateViewModel instances for Dagger from an update repository provider and a preferences
 * provider. The private constructor is reached only through create. Each get() call reads both
 * providers and hands their values to newInstance, which calls the view model constructor.
 */
package com.pelsavan.playtube.ui.screens.settings;

import com.pelsavan.playtube.data.local.PreferencesManager;
import com.pelsavan.playtube.domain.repository.UpdateRepository;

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
public final class UpdateViewModel_Factory implements Factory<UpdateViewModel> {
  private final Provider<UpdateRepository> updateRepositoryProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  private UpdateViewModel_Factory(Provider<UpdateRepository> updateRepositoryProvider,
      Provider<PreferencesManager> preferencesManagerProvider) {
    this.updateRepositoryProvider = updateRepositoryProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  // The update repository is read first and the preferences second, matching the constructor
  // order. Every call builds a new view model.
  @Override
  public UpdateViewModel get() {
    return newInstance(updateRepositoryProvider.get(), preferencesManagerProvider.get());
  }

  public static UpdateViewModel_Factory create(
      Provider<UpdateRepository> updateRepositoryProvider,
      Provider<PreferencesManager> preferencesManagerProvider) {
    return new UpdateViewModel_Factory(updateRepositoryProvider, preferencesManagerProvider);
  }

  // This method is static, so code that already holds both dependencies can build the view model
  // without providers.
  public static UpdateViewModel newInstance(UpdateRepository updateRepository,
      PreferencesManager preferencesManager) {
    return new UpdateViewModel(updateRepository, preferencesManager);
  }
}
