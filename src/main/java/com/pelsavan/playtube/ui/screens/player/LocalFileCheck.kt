/*
 * Reports whether the given local file exists at the moment of the call.
 */
package com.pelsavan.playtube.ui.screens.player

import java.io.File

class LocalFileCheck(private val localFile: File) {
    fun check(): Boolean = localFile.exists()
}
