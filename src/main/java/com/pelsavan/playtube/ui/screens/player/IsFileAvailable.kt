/*
 * Reports whether the given local file exists on disk, without reading or opening it.
 */
package com.pelsavan.playtube.ui.screens.player

import java.io.File

suspend fun isFileAvailable(localFile: File): Boolean {
    return localFile.exists()
}
