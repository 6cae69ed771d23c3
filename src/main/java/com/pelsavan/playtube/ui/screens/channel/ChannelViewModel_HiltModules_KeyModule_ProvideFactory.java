/*
 * Supplies the Boolean map entry for ChannelViewModel: get and provide both return
 * KeyModule.provide, which is always true. create returns one shared instance, built on first
 * access through the holder class.
 */
package com.pelsavan.playtube.ui.screens.channel;

import dagger.internal.Factory;

public final class ChannelViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ChannelViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ChannelViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ChannelViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChannelViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
