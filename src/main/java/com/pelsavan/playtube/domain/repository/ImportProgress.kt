package com.pelsavan.playtube.domain.repository

sealed interface ImportProgress {
    data object Started : ImportProgress
    /** [current] of [total] items done; [message] says which part is being read. */
    data class Progress(val current: Int, val total: Int, val message: String) : ImportProgress
    data class Success(val historyCount: Int, val subscriptionCount: Int, val playlistCount: Int) : ImportProgress
    data class Error(val message: String) : ImportProgress
}
