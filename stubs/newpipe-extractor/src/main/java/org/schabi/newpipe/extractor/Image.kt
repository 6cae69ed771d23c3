// Stand-in for NewPipe Extractor's Image (one size of a thumbnail, avatar or banner).
package org.schabi.newpipe.extractor

class Image(val url: String, val height: Int, val width: Int)
