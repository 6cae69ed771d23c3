package com.pelsavan.playtube.domain.repository

/** The latest published release of the app. */
data class ReleaseInfo(
    val version: String,
    val notes: String,
    val url: String
) {
    /** True when [version] ("1.4.0" or "v1.4.0") is newer than [current], compared number by number. */
    fun isNewerThan(current: String): Boolean {
        val a = numbers(version)
        val b = numbers(current)
        for (i in 0 until maxOf(a.size, b.size)) {
            val d = a.getOrElse(i) { 0 } - b.getOrElse(i) { 0 }
            if (d != 0) return d > 0
        }
        return false
    }

    private fun numbers(v: String) = Regex("\\d+").findAll(v).map { it.value.toInt() }.toList()
}

interface UpdateRepository {
    /** Throws a PlayTubeError on a network or parse error. */
    suspend fun getLatestRelease(): ReleaseInfo
}
