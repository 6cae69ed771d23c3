package com.pelsavan.playtube.domain.repository

import com.pelsavan.playtube.domain.model.ChannelDetails
import com.pelsavan.playtube.domain.model.PlaylistDetails
import com.pelsavan.playtube.domain.model.StreamBundle
import com.pelsavan.playtube.domain.model.VideoItem
import org.schabi.newpipe.extractor.Page

/**
 * The video service. Every call throws a PlayTubeError on failure. Ids may be given bare
 * ("abc123", "UC…", "PL…") or as full URLs.
 */
interface VideoRepository {
    suspend fun getVideoStreams(videoId: String): StreamBundle
    suspend fun getVideoItem(videoId: String): VideoItem
    suspend fun getRelatedVideos(videoId: String): List<VideoItem>
    suspend fun getChannelDetails(channelId: String): ChannelDetails
    suspend fun getChannelVideosPage(channelId: String, page: Page): Pair<List<VideoItem>, Page?>
    suspend fun getPlaylistDetails(playlistId: String): PlaylistDetails
    suspend fun getPlaylistVideosPage(playlistId: String, page: Page): Pair<List<VideoItem>, Page?>
    suspend fun getTrendingVideos(): List<VideoItem>
}
