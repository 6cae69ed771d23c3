/*
 * Builds OnboardingViewModel instances for Dagger from two providers, one for preferences and one
 * for the user-interests use case. create only stores the providers. Each get asks both providers
 * for a value and passes the results to newInstance, which is the single place the constructor is
 * called.
 */
package com.pelsavan.playtube.ui.screens.onboarding;

import com.pelsavan.playtube.data.local.PreferencesManager;
import com.pelsavan.playtube.domain.usecase.UpdateUserInterestsUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class OnboardingViewModel_Factory implements Factory<OnboardingViewModel> {
  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<UpdateUserInterestsUseCase> updateUserInterestsUseCaseProvider;

  private OnboardingViewModel_Factory(Provider<PreferencesManager> preferencesManagerProvider,
      Provider<UpdateUserInterestsUseCase> updateUserInterestsUseCaseProvider) {
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.updateUserInterestsUseCaseProvider = updateUserInterestsUseCaseProvider;
  }

  @Override
  public OnboardingViewModel get() {
    // Both providers are read again on every call, so whether two view models share a
    // PreferencesManager depends on how that binding is scoped, not on this factory.
    return newInstance(preferencesManagerProvider.get(), updateUserInterestsUseCaseProvider.get());
  }

  public static OnboardingViewModel_Factory create(
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<UpdateUserInterestsUseCase> updateUserInterestsUseCaseProvider) {
    return new OnboardingViewModel_Factory(preferencesManagerProvider, updateUserInterestsUseCaseProvider);
  }

  public static OnboardingViewModel newInstance(PreferencesManager preferencesManager,
      UpdateUserInterestsUseCase updateUserInterestsUseCase) {
    return new OnboardingViewModel(preferencesManager, updateUserInterestsUseCase);
  }
}
