package com.pelsavan.playtube.ui.screens.library

import com.pelsavan.playtube.data.local.DownloadEntity

// Default content type for lazy list items: none.
object FinishedDownloadNullContentType : (DownloadEntity) -> Any? {
    /**
     * Null for every row puts all rows in one reuse group.
     */
    override fun invoke(item: DownloadEntity): Any? = null
}
