package com.pelsavan.playtube.data.local

import androidx.datastore.preferences.core.MutablePreferences

/**
 * The preferences mutation for [PreferencesManager.setOnboardingCompleted].
 */
internal fun onboardingCompletedEdit(completed: Boolean): suspend (MutablePreferences) -> Unit = {
    it[PreferencesManager.ONBOARDING_COMPLETED] = completed
}
