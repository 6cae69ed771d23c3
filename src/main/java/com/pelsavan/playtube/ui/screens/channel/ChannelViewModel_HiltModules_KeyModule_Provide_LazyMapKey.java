package com.pelsavan.playtube.ui.screens.channel;

public final class ChannelViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Keeps a reference to the key type so it survives code shrinking.
  static ChannelViewModel keepFieldType;

  /**
   * Must equal ChannelViewModel's fully qualified name, or the key stops matching after a rename
   * or move.
   */
  public static String lazyClassKeyName = "com.pelsavan.playtube.ui.screens.channel.ChannelViewModel";
}
