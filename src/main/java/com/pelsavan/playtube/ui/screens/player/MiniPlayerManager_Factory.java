/*
 * Stateless factory for MiniPlayerManager. create hands out one shared factory, and each get
 * builds a fresh manager with no arguments.
 */
package com.pelsavan.playtube.ui.screens.player;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MiniPlayerManager_Factory implements Factory<MiniPlayerManager> {
  @Override
  public MiniPlayerManager get() {
    return newInstance();
  }

  public static MiniPlayerManager_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MiniPlayerManager newInstance() {
    return new MiniPlayerManager();
  }

  // JVM class initialization builds this shared instance once, when create first runs.
  private static final class InstanceHolder {
    static final MiniPlayerManager_Factory INSTANCE = new MiniPlayerManager_Factory();
  }
}
