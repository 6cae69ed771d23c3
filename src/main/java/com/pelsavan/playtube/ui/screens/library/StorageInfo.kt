/*
 * Used storage as raw bytes plus display text, both defaulting to zero.
 */
package com.pelsavan.playtube.ui.screens.library

data class StorageInfo(
    val usedBytes: Long = 0L,
    val usedText: String = "0 B"
)
