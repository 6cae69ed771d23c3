package com.pelsavan.playtube.ui.components

// Maps a list index to the key of the item at that index.
class VideoGridItemKey(
	private val key: (Any?) -> Any,
	private val items: List<Any?>
) : (Int) -> Any {
	/**
	 * Index must lie within items, or the list lookup throws.
	 */
	override fun invoke(index: Int) = key(items[index])
}
