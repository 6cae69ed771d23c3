package com.pelsavan.playtube.ui.screens.player;

public final class PlayerViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  @SuppressWarnings("unused")
  static PlayerViewModel keepFieldType;

  /**
   * Key to be used for bindings provided in {@link PlayerViewModel_HiltModules.KeyModule}.
   */
  public static String lazyClassKeyName = "com.pelsavan.playtube.ui.screens.player.PlayerViewModel";
}
