package com.pelsavan.playtube.ui.screens.player

import java.io.File

/**
 * Checks whether a downloaded local file actually exists on disk.
 */
fun PlayerViewModel.localFileExists(localFile: File): Boolean = localFile.exists()
