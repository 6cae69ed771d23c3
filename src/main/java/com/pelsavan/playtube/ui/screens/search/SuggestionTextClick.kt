/*
 * Binds a fixed suggestion string to the click callback, giving a handler that takes no arguments.
 */
package com.pelsavan.playtube.ui.screens.search

internal class SuggestionTextClick(
    private val onSuggestionClick: (String) -> Unit,
    private val suggestion: String
) : () -> Unit {
    override fun invoke() {
        onSuggestionClick(suggestion)
    }
}
