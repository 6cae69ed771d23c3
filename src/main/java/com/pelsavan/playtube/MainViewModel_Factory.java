/*
 * Builds MainViewModel instances from three providers, resolving the preferences, connectivity and
 * library dependencies when get is called rather than when the factory is made. create wraps the
 * providers once; get pulls one value from each and forwards them to newInstance, the single place
 * the constructor is called.
 */
package com.pelsavan.playtube;

import com.pelsavan.playtube.data.local.PreferencesManager;
import com.pelsavan.playtube.domain.repository.LibraryRepository;
import com.pelsavan.playtube.utils.ConnectivityObserver;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<ConnectivityObserver> connectivityObserverProvider;

  private final Provider<LibraryRepository> libraryRepositoryProvider;

  private MainViewModel_Factory(Provider<PreferencesManager> preferencesManagerProvider,
      Provider<ConnectivityObserver> connectivityObserverProvider,
      Provider<LibraryRepository> libraryRepositoryProvider) {
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.connectivityObserverProvider = connectivityObserverProvider;
    this.libraryRepositoryProvider = libraryRepositoryProvider;
  }

  @Override
  public MainViewModel get() {
    // Arguments follow the constructor's order: preferences manager, connectivity observer,
    // library repository. Because newInstance always uses new, each get returns a fresh view
    // model.
    return newInstance(preferencesManagerProvider.get(), connectivityObserverProvider.get(), libraryRepositoryProvider.get());
  }

  public static MainViewModel_Factory create(
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<ConnectivityObserver> connectivityObserverProvider,
      Provider<LibraryRepository> libraryRepositoryProvider) {
    return new MainViewModel_Factory(preferencesManagerProvider, connectivityObserverProvider, libraryRepositoryProvider);
  }

  /**
   * Public so a caller that already holds the three dependencies can build the view model without
   * any provider.
   */
  public static MainViewModel newInstance(PreferencesManager preferencesManager,
      ConnectivityObserver connectivityObserver, LibraryRepository libraryRepository) {
    return new MainViewModel(preferencesManager, connectivityObserver, libraryRepository);
  }
}
