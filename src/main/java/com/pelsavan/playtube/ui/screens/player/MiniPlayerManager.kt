package com.pelsavan.playtube.ui.screens.player

import com.pelsavan.playtube.domain.model.VideoItem
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** What the player overlay shows: the current video (null hides it) and whether it is expanded. */
class MiniPlayerManager @Inject constructor() {
    private val _currentVideo = MutableStateFlow<VideoItem?>(null)
    val currentVideo: StateFlow<VideoItem?> = _currentVideo.asStateFlow()

    private val _isExpanded = MutableStateFlow(false)
    val isExpanded: StateFlow<Boolean> = _isExpanded.asStateFlow()

    fun updateMetadata(item: VideoItem) {
        _currentVideo.value = item
    }

    fun expand() {
        _isExpanded.value = true
    }

    fun collapse() {
        _isExpanded.value = false
    }

    fun dismiss() {
        _isExpanded.value = false
        _currentVideo.value = null
    }
}
