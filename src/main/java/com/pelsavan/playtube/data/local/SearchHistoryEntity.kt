package com.pelsavan.playtube.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A past search; searching the same text again only moves it to the top. */
@Entity(tableName = "search_history")
data class SearchHistoryEntity(
    @PrimaryKey
    val query: String,
    val timestamp: Long = System.currentTimeMillis()
)
