/*
 * Four search orders; reordering the constants changes their ordinal values.
 */
package com.pelsavan.playtube.domain.model

enum class SearchSort {
    RELEVANCE,
    UPLOAD_DATE,
    VIEW_COUNT,
    RATING
}
