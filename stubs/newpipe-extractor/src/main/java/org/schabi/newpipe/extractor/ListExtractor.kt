// Stand-in for NewPipe Extractor's ListExtractor, of which the app uses only InfoItemsPage:
// one page of a list and the page after it.
package org.schabi.newpipe.extractor

abstract class ListExtractor {
    class InfoItemsPage<T : InfoItem>(val items: List<T>, val nextPage: Page?) {
        fun hasNextPage(): Boolean = nextPage != null
    }
}
