package com.pelsavan.playtube.ui.screens.onboarding;

public final class OnboardingViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  @SuppressWarnings("unused")
  static OnboardingViewModel keepFieldType;

  /**
   * Key to be used for bindings provided in {@link OnboardingViewModel_HiltModules.BindsModule}.
   */
  public static String lazyClassKeyName = "com.pelsavan.playtube.ui.screens.onboarding.OnboardingViewModel";
}
