package com.pelsavan.playtube.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A lower-case keyword the recommendations lean on; a higher score weighs more. */
@Entity(tableName = "user_interests")
data class UserInterestEntity(
    @PrimaryKey
    val keyword: String,
    val score: Int = 1,
    val lastUpdated: Long = System.currentTimeMillis()
)
