package com.pelsavan.playtube

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

@Suppress("NOTHING_TO_INLINE")
internal suspend inline fun clearFocusOnExpand(
    isExpanded: Boolean,
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController?
) {
    // Acts only when isExpanded is true: the expanded player covers the screen's text fields and
    // has none of its own. force = true drops focus even where a node would keep it.
    if (isExpanded) {
        focusManager.clearFocus(true)
        keyboardController?.hide()
    }
}
