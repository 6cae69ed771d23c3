package com.pelsavan.playtube.ui.screens.library;

public final class LibraryViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  // Keeps a compile-time reference to the view model type.
  static LibraryViewModel keepFieldType;

  /**
   * Must equal LibraryViewModel's fully qualified name. Renaming or moving the class requires
   * updating it.
   */
  public static String lazyClassKeyName = "com.pelsavan.playtube.ui.screens.library.LibraryViewModel";
}
