/*
 * Converts NewPipe extractor items into the app's domain models. Search results go through
 * toSearchItem, which sends each item to the matching converter; the stream and playlist
 * converters also work on their own. A missing uploader name or thumbnail becomes an empty string.
 */
package com.pelsavan.playtube.data.repository

import com.pelsavan.playtube.domain.model.PlaylistItem
import com.pelsavan.playtube.domain.model.SearchItem
import com.pelsavan.playtube.domain.model.VideoItem
import org.schabi.newpipe.extractor.Image
import org.schabi.newpipe.extractor.InfoItem
import org.schabi.newpipe.extractor.channel.ChannelInfoItem
import org.schabi.newpipe.extractor.playlist.PlaylistInfo
import org.schabi.newpipe.extractor.playlist.PlaylistInfoItem
import org.schabi.newpipe.extractor.stream.StreamInfo
import org.schabi.newpipe.extractor.stream.StreamInfoItem

/** The largest image, so cards stay sharp. */
internal fun List<Image>.bestUrl(): String? = maxByOrNull { it.height }?.url

/**
 * Duration and view count are clamped with coerceAtLeast(0), so a value of -1 from the extractor
 * is stored as 0. rawUploadDate is epoch milliseconds, or null when the item has no parsed upload
 * date.
 */
internal fun StreamInfoItem.toVideoItem() = VideoItem(
    id = StreamInfo.idOf(url),
    title = name,
    thumbnailUrl = thumbnails.bestUrl() ?: "",
    uploaderName = uploaderName ?: "",
    duration = duration.coerceAtLeast(0),
    uploaderUrl = uploaderUrl,
    uploaderAvatarUrl = uploaderAvatars.bestUrl(),
    viewCount = viewCount.coerceAtLeast(0),
    uploadDate = textualUploadDate,
    rawUploadDate = uploadDate?.offsetDateTime()?.toInstant()?.toEpochMilli()
)

internal fun PlaylistInfoItem.toPlaylistItem() = PlaylistItem(
    id = PlaylistInfo.idOf(url),
    title = name,
    thumbnailUrl = thumbnails.bestUrl() ?: "",
    uploaderName = uploaderName ?: "",
    uploaderUrl = uploaderUrl,
    streamCount = streamCount
)

/**
 * Any item that is not a stream, channel or playlist gives null, so callers that use mapNotNull
 * drop it. A channel's id is its full URL, not an id taken from it.
 */
internal fun InfoItem.toSearchItem(): SearchItem? = when (this) {
    is StreamInfoItem -> SearchItem.Video(toVideoItem())
    is ChannelInfoItem -> SearchItem.Channel(
        id = url,
        name = name,
        thumbnailUrl = thumbnails.bestUrl() ?: "",
        subscriberCount = subscriberCount
    )
    is PlaylistInfoItem -> SearchItem.Playlist(toPlaylistItem())
    else -> null
}
