/*
 * Fills the two injectable fields of a MainActivity: injectMembers asks each stored provider for a
 * value and hands it to a public static setter that assigns the field directly. The setters can
 * also be called on their own to inject a single field without building this injector.
 */
package com.pelsavan.playtube;

import com.pelsavan.playtube.ui.screens.player.MiniPlayerManager;
import com.pelsavan.playtube.utils.ConnectivityObserver;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<ConnectivityObserver> connectivityObserverProvider;

  private final Provider<MiniPlayerManager> miniPlayerManagerProvider;

  /**
   * Private, so create is the only way to build an injector; the providers are stored as given.
   */
  private MainActivity_MembersInjector(
      Provider<ConnectivityObserver> connectivityObserverProvider,
      Provider<MiniPlayerManager> miniPlayerManagerProvider) {
    this.connectivityObserverProvider = connectivityObserverProvider;
    this.miniPlayerManagerProvider = miniPlayerManagerProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // The connectivity observer is requested and set before the mini player manager, and each call
    // asks both providers again.
    injectConnectivityObserver(instance, connectivityObserverProvider.get());
    injectMiniPlayerManager(instance, miniPlayerManagerProvider.get());
  }

  public static MembersInjector<MainActivity> create(
      Provider<ConnectivityObserver> connectivityObserverProvider,
      Provider<MiniPlayerManager> miniPlayerManagerProvider) {
    return new MainActivity_MembersInjector(connectivityObserverProvider, miniPlayerManagerProvider);
  }

  public static void injectConnectivityObserver(MainActivity instance,
      ConnectivityObserver connectivityObserver) {
    // Direct assignment needs the field visible to this package, so it cannot be private; a null
    // value is stored as given.
    instance.connectivityObserver = connectivityObserver;
  }

  public static void injectMiniPlayerManager(MainActivity instance,
      MiniPlayerManager miniPlayerManager) {
    instance.miniPlayerManager = miniPlayerManager;
  }
}
