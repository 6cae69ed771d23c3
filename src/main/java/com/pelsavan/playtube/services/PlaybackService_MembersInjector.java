/*
 * Fills four fields of an already created PlaybackService: the ExoPlayer, PreferencesManager,
 * QueueManager and PlaybackManager. create stores one provider per dependency; injectMembers then
 * asks each provider once, in that fixed order, and hands the value to a static setter that writes
 * straight into the service field. The service is never constructed here, so it must exist before
 * injectMembers runs, and its fields hold nothing injected until that call returns.
 */
package com.pelsavan.playtube.services;

import androidx.media3.exoplayer.ExoPlayer;

import com.pelsavan.playtube.data.local.PreferencesManager;
import com.pelsavan.playtube.ui.screens.player.PlaybackManager;
import com.pelsavan.playtube.ui.screens.player.QueueManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class PlaybackService_MembersInjector implements MembersInjector<PlaybackService> {
  private final Provider<ExoPlayer> playerProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<QueueManager> queueManagerProvider;

  private final Provider<PlaybackManager> playbackManagerProvider;

  private PlaybackService_MembersInjector(Provider<ExoPlayer> playerProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<QueueManager> queueManagerProvider,
      Provider<PlaybackManager> playbackManagerProvider) {
    this.playerProvider = playerProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.queueManagerProvider = queueManagerProvider;
    this.playbackManagerProvider = playbackManagerProvider;
  }

  /**
   * Each call fetches values from all four providers again and overwrites whatever the fields held
   * before, so calling it twice reassigns every field.
   */
  @Override
  public void injectMembers(PlaybackService instance) {
    injectPlayer(instance, playerProvider.get());
    injectPreferencesManager(instance, preferencesManagerProvider.get());
    injectQueueManager(instance, queueManagerProvider.get());
    injectPlaybackManager(instance, playbackManagerProvider.get());
  }

  public static MembersInjector<PlaybackService> create(Provider<ExoPlayer> playerProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<QueueManager> queueManagerProvider,
      Provider<PlaybackManager> playbackManagerProvider) {
    return new PlaybackService_MembersInjector(playerProvider, preferencesManagerProvider, queueManagerProvider, playbackManagerProvider);
  }

  /**
   * The static setters write PlaybackService fields directly, so those fields cannot be private;
   * they also let code set a single dependency on its own.
   */
  public static void injectPlayer(PlaybackService instance, ExoPlayer player) {
    instance.player = player;
  }

  public static void injectPreferencesManager(PlaybackService instance,
      PreferencesManager preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }

  public static void injectQueueManager(PlaybackService instance, QueueManager queueManager) {
    instance.queueManager = queueManager;
  }

  public static void injectPlaybackManager(PlaybackService instance,
      PlaybackManager playbackManager) {
    instance.playbackManager = playbackManager;
  }
}
