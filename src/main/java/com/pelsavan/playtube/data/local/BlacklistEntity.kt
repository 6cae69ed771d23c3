package com.pelsavan.playtube.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A video marked "not interested"; feeds leave it out. */
@Entity(tableName = "blacklist")
data class BlacklistEntity(
    @PrimaryKey
    val videoId: String,
    val title: String = "",
    val uploaderName: String = "",
    val timestamp: Long = System.currentTimeMillis()
)
