// Stand-in for NewPipe Extractor's Page: the full URL of the next page of a list.
package org.schabi.newpipe.extractor

import java.io.Serializable

class Page(val url: String) : Serializable {
    override fun equals(other: Any?) = other is Page && other.url == url
    override fun hashCode() = url.hashCode()
    override fun toString() = "Page($url)"
}
