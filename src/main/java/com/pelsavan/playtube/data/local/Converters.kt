/*
 * Converts Room columns that hold lists of VideoItem to and from JSON text, using one Gson
 * instance for each Converters object.
 */
package com.pelsavan.playtube.data.local

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pelsavan.playtube.domain.model.VideoItem

/** Video lists are stored as JSON text. */
class Converters {
    private val gson = Gson()
    /**
     * The TypeToken carries the element type, so Gson rebuilds VideoItem objects and not untyped
     * maps. A null list or null text passes through as null.
     */
    private val videoListType = object : TypeToken<List<VideoItem>>() {}.type

    @TypeConverter
    fun fromVideoItemList(list: List<VideoItem>?): String? = list?.let { gson.toJson(it) }

    @TypeConverter
    fun toVideoItemList(value: String?): List<VideoItem>? =
        value?.let { gson.fromJson<List<VideoItem>>(it, videoListType) }
}
