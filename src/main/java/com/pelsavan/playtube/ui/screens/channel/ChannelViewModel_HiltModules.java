/*
 * Registers ChannelViewModel under a lazily resolved class key in two maps: BindsModule maps it
 * into the ViewModel map, and KeyModule puts true under the same key into a Boolean map.
 */
package com.pelsavan.playtube.ui.screens.channel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChannelViewModel_HiltModules {
  /**
   * A holder for the two modules only; it is never instantiated.
   */
  private ChannelViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ChannelViewModel.class)
    public abstract ViewModel binds(ChannelViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ChannelViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
