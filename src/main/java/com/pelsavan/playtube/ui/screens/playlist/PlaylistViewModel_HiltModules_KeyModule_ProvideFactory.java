/*
 * Supplies the KeyModule flag as a boxed Boolean. It uses one shared factory instance, which the
 * holder class creates on first use.
 */
package com.pelsavan.playtube.ui.screens.playlist;

import dagger.internal.Factory;

public final class PlaylistViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PlaylistViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The nested holder is initialised only when this line first runs, and class initialisation
    // happens once, so every caller receives the same instance.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PlaylistViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final PlaylistViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PlaylistViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
