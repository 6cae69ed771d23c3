/*
 * Supplies KeyModule's true flag for SubscriptionsFeedViewModel. Both get() and the static
 * provide() end in KeyModule.provide(), and create() returns one shared instance.
 */
package com.pelsavan.playtube.ui.screens.subscriptions;

import dagger.internal.Factory;

@SuppressWarnings({
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized",
    "unchecked",
    "rawtypes"
})
public final class SubscriptionsFeedViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SubscriptionsFeedViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    // This default method is guaranteed to return true.
    return SubscriptionsFeedViewModel_HiltModules.KeyModule.provide();
  }

  // The JVM initializes this holder class, and so builds INSTANCE, only once, on the first
  // create() call, and does so thread-safely.
  private static final class InstanceHolder {
    static final SubscriptionsFeedViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SubscriptionsFeedViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
