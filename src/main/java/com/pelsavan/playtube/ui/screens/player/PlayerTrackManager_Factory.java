/*
 * Stateless factory for PlayerTrackManager. create returns one shared instance, and get builds a
 * new manager each time with no dependencies to resolve.
 */
package com.pelsavan.playtube.ui.screens.player;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PlayerTrackManager_Factory implements Factory<PlayerTrackManager> {
  @Override
  public PlayerTrackManager get() {
    return newInstance();
  }

  public static PlayerTrackManager_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PlayerTrackManager newInstance() {
    return new PlayerTrackManager();
  }

  // Built once, lazily, when create first touches this class.
  private static final class InstanceHolder {
    static final PlayerTrackManager_Factory INSTANCE = new PlayerTrackManager_Factory();
  }
}
