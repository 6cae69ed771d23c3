/*
 * Builds SleepTimerManager from a single ExoPlayer provider. create stores the provider, and each
 * get resolves the player again and passes it to newInstance.
 */
package com.pelsavan.playtube.ui.screens.player;

import androidx.media3.exoplayer.ExoPlayer;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SleepTimerManager_Factory implements Factory<SleepTimerManager> {
  private final Provider<ExoPlayer> playerProvider;

  private SleepTimerManager_Factory(Provider<ExoPlayer> playerProvider) {
    this.playerProvider = playerProvider;
  }

  @Override
  public SleepTimerManager get() {
    // The player is read from the provider at call time. The manager therefore shares
    // PlaybackManager's player only if the ExoPlayer binding returns one instance.
    return newInstance(playerProvider.get());
  }

  public static SleepTimerManager_Factory create(Provider<ExoPlayer> playerProvider) {
    return new SleepTimerManager_Factory(playerProvider);
  }

  public static SleepTimerManager newInstance(ExoPlayer player) {
    return new SleepTimerManager(player);
  }
}
