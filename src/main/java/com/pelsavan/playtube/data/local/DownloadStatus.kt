package com.pelsavan.playtube.data.local

/** Stored by name in the downloads table. */
enum class DownloadStatus {
    PENDING,
    DOWNLOADING,
    PAUSED,
    COMPLETED,
    FAILED,
    CANCELLED
}
