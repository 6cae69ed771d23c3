/*
 * Search screen states: not started, loading, results, or failed; Success also uses isLoadingMore
 * to flag whether further results are being fetched.
 */
package com.pelsavan.playtube.ui.screens.search

import com.pelsavan.playtube.domain.model.SearchItem
import com.pelsavan.playtube.utils.PlayTubeError

sealed interface SearchUiState {
    object Initial : SearchUiState
    object Loading : SearchUiState
    data class Success(val items: List<SearchItem>, val isLoadingMore: Boolean = false) : SearchUiState
    data class Error(val error: PlayTubeError) : SearchUiState
}
