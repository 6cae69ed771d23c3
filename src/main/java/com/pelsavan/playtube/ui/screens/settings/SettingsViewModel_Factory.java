/*
 * Builds SettingsViewModel instances for Dagger from three dependency providers: preferences,
 * downloads and library. The private constructor only stores the providers, so create is the entry
 * point. Each get() call then reads all three providers and passes their values to newInstance,
 * which runs the view model constructor.
 */
package com.pelsavan.playtube.ui.screens.settings;

import com.pelsavan.playtube.data.local.PreferencesManager;
import com.pelsavan.playtube.domain.repository.DownloadRepository;
import com.pelsavan.playtube.domain.repository.LibraryRepository;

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
public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<DownloadRepository> downloadRepositoryProvider;

  private final Provider<LibraryRepository> libraryRepositoryProvider;

  private SettingsViewModel_Factory(Provider<PreferencesManager> preferencesManagerProvider,
      Provider<DownloadRepository> downloadRepositoryProvider,
      Provider<LibraryRepository> libraryRepositoryProvider) {
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.downloadRepositoryProvider = downloadRepositoryProvider;
    this.libraryRepositoryProvider = libraryRepositoryProvider;
  }

  // The providers are read in constructor order, preferences first, on every call. Each call
  // therefore yields a new view model even when the providers return shared objects.
  @Override
  public SettingsViewModel get() {
    return newInstance(preferencesManagerProvider.get(), downloadRepositoryProvider.get(), libraryRepositoryProvider.get());
  }

  public static SettingsViewModel_Factory create(
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<DownloadRepository> downloadRepositoryProvider,
      Provider<LibraryRepository> libraryRepositoryProvider) {
    return new SettingsViewModel_Factory(preferencesManagerProvider, downloadRepositoryProvider, libraryRepositoryProvider);
  }

  // This method is static, so code that already holds the three dependencies can build the view
  // model without providers.
  public static SettingsViewModel newInstance(PreferencesManager preferencesManager,
      DownloadRepository downloadRepository, LibraryRepository libraryRepository) {
    return new SettingsViewModel(preferencesManager, downloadRepository, libraryRepository);
  }
}
