/*
 * Injection hook a generated component implements to fill a PlayTubeApp's fields.
 */
package com.pelsavan.playtube;

public interface PlayTubeApp_GeneratedInjector {
  void injectPlayTubeApp(PlayTubeApp playTubeApp);
}
