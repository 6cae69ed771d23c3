// Stand-in for NewPipe Extractor's SuggestionExtractor: search suggestions for typed text, from
// the video service's /api/suggestions.
package org.schabi.newpipe.extractor.suggestion

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import org.schabi.newpipe.extractor.NewPipe

class SuggestionExtractor {
    fun suggestionList(query: String): List<String> =
        (NewPipe.fetchJson("/api/suggestions?q=" + NewPipe.enc(query)) as? JsonArray)
            ?.mapNotNull { (it as? JsonPrimitive)?.content }
            .orEmpty()
}
