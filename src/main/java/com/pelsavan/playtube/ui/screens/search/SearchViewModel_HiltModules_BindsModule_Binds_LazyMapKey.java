/*
 * Keeps the SearchViewModel class name as a string key, plus a field of that type that keeps the
 * class referenced.
 */
package com.pelsavan.playtube.ui.screens.search;

public final class SearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /* package-private */ static SearchViewModel keepFieldType = null;

  public static String lazyClassKeyName = "com.pelsavan.playtube.ui.screens.search.SearchViewModel";
}
