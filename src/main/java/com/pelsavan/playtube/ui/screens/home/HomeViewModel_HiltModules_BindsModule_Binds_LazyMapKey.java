package com.pelsavan.playtube.ui.screens.home;

public final class HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Keeps a compile-time reference to the view model type.
  static HomeViewModel keepFieldType;

  /**
   * Must equal HomeViewModel's fully qualified name. Renaming or moving the class requires
   * updating it.
   */
  public static String lazyClassKeyName = "com.pelsavan.playtube.ui.screens.home.HomeViewModel";
}
