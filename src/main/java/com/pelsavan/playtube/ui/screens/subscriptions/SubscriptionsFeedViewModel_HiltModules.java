/*
 * Registers SubscriptionsFeedViewModel in two Dagger map multibindings under one lazy class key.
 * BindsModule maps the key to the view model binding, and KeyModule maps it to a constant true
 * flag.
 */
package com.pelsavan.playtube.ui.screens.subscriptions;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class SubscriptionsFeedViewModel_HiltModules {
  // The constructor is private because the class only groups the two modules.
  private SubscriptionsFeedViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SubscriptionsFeedViewModel.class)
    public abstract ViewModel binds(SubscriptionsFeedViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SubscriptionsFeedViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
