/*
 * Holds the onboarding topic choice in a set state flow and stores it when the user finishes or
 * skips. Both paths run complete, which saves interests only when some were picked, marks
 * onboarding done and then raises finished for the screen to leave.
 */
package com.pelsavan.playtube.ui.screens.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelsavan.playtube.data.local.PreferencesManager
import com.pelsavan.playtube.domain.usecase.UpdateUserInterestsUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class OnboardingViewModel @Inject constructor(
    private val preferencesManager: PreferencesManager,
    private val updateUserInterestsUseCase: UpdateUserInterestsUseCase,
) : ViewModel() {

    /**
     * The 18 topics also key the grid items, so they must stay distinct.
     */
    val topics = listOf(
        "Music", "Gaming", "News", "Sports", "Technology", "Science", "Education", "Movies", "Comedy",
        "Cooking", "Travel", "Fitness", "Nature", "Art", "Cars", "Programming", "History", "DIY",
    )

    private val _selected = MutableStateFlow<Set<String>>(emptySet())
    val selected: StateFlow<Set<String>> = _selected.asStateFlow()

    // Set once the choice is saved; the screen then leaves.
    private val _finished = MutableStateFlow(false)
    val finished: StateFlow<Boolean> = _finished.asStateFlow()

    fun toggle(topic: String) {
        // Adds an absent topic and removes a present one: with {Music}, toggling Music gives {}
        // and toggling Art gives {Music, Art}.
        _selected.value = _selected.value.let { if (topic in it) it - topic else it + topic }
    }

    fun finish() = complete(_selected.value)

    fun skip() = complete(emptySet())

    private fun complete(interests: Set<String>) {
        viewModelScope.launch {
            // An empty set skips the update, so skipping leaves any stored interests untouched.
            if (interests.isNotEmpty()) updateUserInterestsUseCase(interests)
            preferencesManager.setOnboardingCompleted(true)
            // Set last, after both suspending writes, so the screen leaves only once the
            // onboarding flag has been written.
            _finished.value = true
        }
    }
}
