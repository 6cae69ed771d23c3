package com.pelsavan.playtube.ui.screens.channel;

public final class ChannelViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Keeps a reference to the key type so it survives code shrinking.
  static ChannelViewModel keepFieldType;

  /**
   * Key kept as a string so it can be matched without loading the class. It must equal the fully
   * qualified name.
   */
  public static String lazyClassKeyName = "com.pelsavan.playtube.ui.screens.channel.ChannelViewModel";
}
