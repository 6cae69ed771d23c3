package com.pelsavan.playtube.domain.usecase

import com.pelsavan.playtube.data.local.PreferencesManager
import com.pelsavan.playtube.domain.repository.LibraryRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.first

/**
 * Feeds the interest keywords the recommendations lean on: topics picked at onboarding weigh
 * most, then each watched video's channel and the longer words of its title.
 */
class UpdateUserInterestsUseCase @Inject constructor(
    private val libraryRepository: LibraryRepository,
    private val preferencesManager: PreferencesManager
) {
    /** Topics the user chose (onboarding). */
    suspend operator fun invoke(interests: Collection<String>) {
        libraryRepository.addInterests(interests.toList(), PICKED_WEIGHT)
    }

    /** A watched video; nothing is learned while incognito or with recommendations paused. */
    suspend operator fun invoke(title: String, uploaderName: String) {
        if (preferencesManager.isIncognitoMode().first() || preferencesManager.recommendationsPaused.first()) return
        libraryRepository.addInterests(listOf(uploaderName), CHANNEL_WEIGHT)
        libraryRepository.addInterests(keywordsOf(title), 1)
    }

    private fun keywordsOf(title: String): List<String> =
        title.lowercase()
            .split(Regex("[^\\p{L}\\p{N}]+"))
            .filter { it.length >= 4 && it !in STOP_WORDS && !it.all(Char::isDigit) }
            .distinct()
            .take(5)

    private companion object {
        const val PICKED_WEIGHT = 10
        const val CHANNEL_WEIGHT = 2
        val STOP_WORDS = setOf(
            "this", "that", "with", "from", "your", "what", "when", "have", "will", "they", "their",
            "about", "there", "official", "video", "full", "part", "episode", "new", "best", "more", "into"
        )
    }
}
