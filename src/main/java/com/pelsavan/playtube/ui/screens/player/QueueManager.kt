package com.pelsavan.playtube.ui.screens.player

import com.pelsavan.playtube.domain.model.VideoItem
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The played videos behind the current one and the up-next list (related videos) ahead of it. */
@Singleton
class QueueManager @Inject constructor() {
    private val played = ArrayDeque<VideoItem>()
    // Set when stepping back, so the video we left stays first in up next.
    private var returnTo: VideoItem? = null

    var current: VideoItem? = null
        private set

    private val _upNext = MutableStateFlow<List<VideoItem>>(emptyList())
    val upNext: StateFlow<List<VideoItem>> = _upNext.asStateFlow()

    /** A video picked by the user becomes current; the one before it can be stepped back to. */
    fun moveTo(video: VideoItem) {
        val previous = current
        if (previous != null && previous.id != video.id) played.addLast(previous)
        current = video
        returnTo = null
        // A local video keeps the up next it was picked from (setUpNext is skipped): never itself.
        _upNext.value = _upNext.value.filter { it.id != video.id }
    }

    fun setUpNext(videos: List<VideoItem>) {
        val seen = played.map { it.id }.toSet() + setOfNotNull(current?.id)
        _upNext.value = listOfNotNull(returnTo) + videos.filter { it.id !in seen && it.id != returnTo?.id }.distinctBy { it.id }
    }

    fun peekNext(): VideoItem? = _upNext.value.firstOrNull()

    fun hasNext(): Boolean = _upNext.value.isNotEmpty()

    fun hasPrevious(): Boolean = played.isNotEmpty()

    fun next(): VideoItem? {
        val next = peekNext() ?: return null
        _upNext.value = _upNext.value.drop(1)
        current?.let { played.addLast(it) }
        current = next
        returnTo = null
        return next
    }

    fun previous(): VideoItem? {
        val previous = played.removeLastOrNull() ?: return null
        current?.let { left ->
            returnTo = left
            _upNext.value = listOf(left) + _upNext.value.filter { it.id != left.id }
        }
        current = previous
        return previous
    }

    fun clear() {
        played.clear()
        current = null
        returnTo = null
        _upNext.value = emptyList()
    }
}
