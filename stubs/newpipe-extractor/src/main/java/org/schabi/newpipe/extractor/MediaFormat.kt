// Stand-in for NewPipe Extractor's MediaFormat: the container of a stream or subtitle file.
package org.schabi.newpipe.extractor

enum class MediaFormat(val formatName: String, val suffix: String, val mimeType: String) {
    MPEG_4("MPEG-4", "mp4", "video/mp4"),
    WEBM("WebM", "webm", "video/webm"),
    M4A("m4a", "m4a", "audio/mp4"),
    WEBMA_OPUS("WebM Opus", "webm", "audio/webm"),
    VTT("WebVTT", "vtt", "text/vtt"),
    TTML("Timed Text Markup Language", "ttml", "application/ttml+xml"),
    SRT("SubRip file format", "srt", "text/srt");

    companion object {
        /** The format the video service names, e.g. "WEBMA_OPUS"; null when unknown. */
        internal fun of(name: String?): MediaFormat? = entries.firstOrNull { it.name == name }
    }
}
