/*
 * Supplies a MiniPlayerManager from ManagerModule, which needs no inputs, so one shared factory
 * object serves every caller.
 */
package com.pelsavan.playtube.di;

import com.pelsavan.playtube.ui.screens.player.MiniPlayerManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ManagerModule_ProvideMiniPlayerManagerFactory implements Factory<MiniPlayerManager> {
  @Override
  public MiniPlayerManager get() {
    return provideMiniPlayerManager();
  }

  public static ManagerModule_ProvideMiniPlayerManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MiniPlayerManager provideMiniPlayerManager() {
    return Preconditions.checkNotNullFromProvides(ManagerModule.INSTANCE.provideMiniPlayerManager());
  }

  /**
   * Holder class: INSTANCE is built when this class is first initialized, which happens on the
   * first create() call. The JVM's class-initialization rules make that one-time setup
   * thread-safe.
   */
  private static final class InstanceHolder {
    static final ManagerModule_ProvideMiniPlayerManagerFactory INSTANCE = new ManagerModule_ProvideMiniPlayerManagerFactory();
  }
}
