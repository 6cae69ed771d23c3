/*
 * Registers DataManagementViewModel in two Dagger map multibindings that use the same lazy class
 * key. One entry maps the key to the view model binding, and the other maps it to a constant true
 * flag.
 */
package com.pelsavan.playtube.ui.screens.settings;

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
public final class DataManagementViewModel_HiltModules {
  // The constructor is private because the class only groups the two modules.
  private DataManagementViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DataManagementViewModel.class)
    public abstract ViewModel binds(DataManagementViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DataManagementViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
