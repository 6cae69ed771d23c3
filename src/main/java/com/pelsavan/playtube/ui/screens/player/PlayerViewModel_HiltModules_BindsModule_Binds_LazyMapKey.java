package com.pelsavan.playtube.ui.screens.player;

public final class PlayerViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  @SuppressWarnings("unused")
  static PlayerViewModel keepFieldType;

  /**
   * Key to be used for bindings provided in {@link PlayerViewModel_HiltModules.BindsModule}.
   */
  public static String lazyClassKeyName = "com.pelsavan.playtube.ui.screens.player.PlayerViewModel";
}
