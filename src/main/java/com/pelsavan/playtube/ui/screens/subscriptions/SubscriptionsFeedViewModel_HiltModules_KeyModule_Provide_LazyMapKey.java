/*
 * Stores, as lazyClassKeyName, the qualified name of SubscriptionsFeedViewModel that serves as the
 * KeyModule map key text, next to an unassigned static field of that type.
 */
package com.pelsavan.playtube.ui.screens.subscriptions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class SubscriptionsFeedViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static SubscriptionsFeedViewModel keepFieldType;

  public static String lazyClassKeyName = "com.pelsavan.playtube.ui.screens.subscriptions.SubscriptionsFeedViewModel";
}
