package com.pelsavan.playtube.ui.screens.playlist;

public final class PlaylistViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /* package-private */ static PlaylistViewModel keepFieldType = null;

  /**
   * The key is stored as a name string. It must equal PlaylistViewModel's fully qualified name.
   */
  public static String lazyClassKeyName = "com.pelsavan.playtube.ui.screens.playlist.PlaylistViewModel";
}
