/*
 * Stores, as lazyClassKeyName, the qualified name of UpdateViewModel that serves as the KeyModule
 * map key text, next to an unassigned static field of that type.
 */
package com.pelsavan.playtube.ui.screens.settings;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class UpdateViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static UpdateViewModel keepFieldType;

  public static String lazyClassKeyName = "com.pelsavan.playtube.ui.screens.settings.UpdateViewModel";
}
