/*
 * Maps a list index to the content type of the item there; the index must lie within items.
 */
package com.pelsavan.playtube.ui.components

class VideoGridItemContentType(
	private val contentType: (Any?) -> Any?,
	private val items: List<Any?>
) : (Int) -> Any? {
	override fun invoke(index: Int) = contentType(items[index])
}
