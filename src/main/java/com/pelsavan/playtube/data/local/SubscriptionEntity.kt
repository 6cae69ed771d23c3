package com.pelsavan.playtube.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "subscriptions")
data class SubscriptionEntity(
    @PrimaryKey
    val channelId: String,
    val name: String,
    val thumbnailUrl: String = "",
    val subscriberCount: Long = 0L,
    val timestamp: Long = System.currentTimeMillis()
) {
    companion object {
        val `$stable`: Int get() = 0
    }
}
