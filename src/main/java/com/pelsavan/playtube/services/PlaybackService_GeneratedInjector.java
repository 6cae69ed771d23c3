/*
 * Hook through which the injector fills a PlaybackService's fields.
 */
package com.pelsavan.playtube.services;

public interface PlaybackService_GeneratedInjector {
  void injectPlaybackService(PlaybackService playbackService);
}
