/*
 * Reads a takeout file from a content or file URI, gathers watch history, subscriptions and
 * playlists into a Takeout in memory, and then writes them to the database in three stages,
 * reporting progress after each one. A zip is walked entry by entry, and each entry is routed by
 * its path. A lone file is routed by its name or, failing that, by its first character. Channel
 * details and playlist videos are looked up over the network for a capped number of items, four at
 * a time, and a failed lookup falls back to what the file gave.
 */
package com.pelsavan.playtube.workers

import android.content.Context
import android.net.Uri
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.google.gson.Gson
import com.pelsavan.playtube.data.local.HistoryEntity
import com.pelsavan.playtube.data.local.LocalPlaylistEntity
import com.pelsavan.playtube.data.local.LocalPlaylistVideoEntity
import com.pelsavan.playtube.data.local.PlayTubeDatabase
import com.pelsavan.playtube.data.local.SubscriptionEntity
import com.pelsavan.playtube.domain.model.VideoItem
import com.pelsavan.playtube.domain.repository.VideoRepository
import com.pelsavan.playtube.domain.usecase.UpdateUserInterestsUseCase
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.io.BufferedInputStream
import java.io.File
import java.io.InputStream
import java.io.InputStreamReader
import java.time.Instant
import java.util.zip.ZipInputStream
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext

/**
 * Imports a takeout export: a zip archive, or one of its files on its own (the watch-history
 * JSON, the subscriptions CSV). History goes in without overwriting what was watched here,
 * subscriptions and playlists are added, and the newest history feeds the interests.
 */
@HiltWorker
class ImportWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted params: WorkerParameters,
    private val database: PlayTubeDatabase,
    private val videoRepository: VideoRepository,
    private val updateUserInterestsUseCase: UpdateUserInterestsUseCase,
    private val gson: Gson
) : CoroutineWorker(appContext, params) {

    /**
     * Everything parsed is held here before any database write. Keys are video id, channel id and
     * playlist name, and insertion order is file order. That order decides which history rows feed
     * interests, which channels and videos get looked up, and each playlist video's addedAt.
     */
    private class Takeout {
        val history = LinkedHashMap<String, HistoryEntity>()
        val subscriptions = LinkedHashMap<String, SubscriptionEntity>()
        val playlists = LinkedHashMap<String, List<String>>()
    }

    // Gson fills these from the watch-history JSON; any field may be absent.
    private class WatchEntry(
        val title: String?,
        val titleUrl: String?,
        val subtitles: List<Channel>?,
        val time: String?,
        val details: List<Any>?
    )

    /**
     * Only the first subtitles element of an entry is used, and it gives the uploader's name and
     * URL.
     */
    private class Channel(val name: String?, val url: String?)

    /**
     * Stages run in the order history, subscriptions, playlists, and each playlist counts as one
     * unit of total. For example, 500 history rows, 20 channels and 3 playlists give a total of
     * 523, and progress goes 500, 520, 521, 522, 523.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        /**
         * Without a KEY_URI string in the input data, the work fails at once, before any progress
         * is reported.
         */
        val uri = inputData.getString(KEY_URI)?.let(Uri::parse) ?: return@withContext failure("No file was chosen")
        try {
            report(0, 0, "Reading the file")
            val takeout = Takeout()
            // use closes the opened stream when reading ends, even on an exception; the readers
            // below never close it themselves.
            open(uri).use { readAny(BufferedInputStream(it), uri.lastPathSegment.orEmpty(), takeout) }
            val total = takeout.history.size + takeout.subscriptions.size + takeout.playlists.size
            // An empty result counts as a failure rather than a success with zero counts, and
            // nothing is written.
            if (total == 0) return@withContext failure("No watch history, subscriptions or playlists were found in this file")

            val history = takeout.history.values.toList()
            // The counts reported and returned are the entries read from the file, not the rows
            // the DAO added.
            database.historyDao().insertAllIfAbsent(history)
            var done = history.size
            report(done, total, "Imported watch history")
            // Runs after the history insert, with one call per entry for the first INTEREST_SAMPLE
            // entries in file order.
            history.take(INTEREST_SAMPLE).forEach { updateUserInterestsUseCase(it.title, it.uploaderName) }

            // Lookups finish before the insert, so each row is written once with whatever details
            // were found.
            val subscriptions = withChannelDetails(takeout.subscriptions.values.toList())
            database.subscriptionDao().insertAll(subscriptions)
            done += subscriptions.size
            report(done, total, "Imported subscriptions")

            // The callback runs after each playlist's videos and summary are stored, so progress
            // rises by one per playlist.
            importPlaylists(takeout.playlists) { done++; report(done, total, "Imported playlist $it") }

            Result.success(
                workDataOf(
                    KEY_HISTORY_COUNT to history.size,
                    KEY_SUBSCRIPTION_COUNT to subscriptions.size,
                    KEY_PLAYLIST_COUNT to takeout.playlists.size
                )
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that the general catch below does not turn it into a
            // failure result.
            throw e
        } catch (e: Exception) {
            // Any other exception, whether from opening, parsing or a DAO, ends the work as a
            // failure carrying its message.
            failure(e.message ?: "Import failed")
        }
    }

    /**
     * A file URI is read from its path directly; a null stream from the content resolver becomes
     * an error that doWork turns into a failure.
     */
    private fun open(uri: Uri): InputStream =
        if (uri.scheme == "file") File(requireNotNull(uri.path)).inputStream()
        else applicationContext.contentResolver.openInputStream(uri) ?: error("Cannot open the file")

    /**
     * mark(4) lets the two-byte peek be undone by reset, so whichever reader runs starts at the
     * first byte. "PK" is the zip local header signature. Entries inside a zip are read without
     * sniffing, so an entry matching no rule is skipped.
     */
    private fun readAny(input: BufferedInputStream, name: String, takeout: Takeout) {
        input.mark(4)
        val zipped = input.read() == 'P'.code && input.read() == 'K'.code
        input.reset()
        if (!zipped) {
            readEntry(input, name, takeout, sniff = true)
            return
        }
        val zip = ZipInputStream(input)
        while (true) {
            val entry = zip.nextEntry ?: break
            // Each file entry is read from the same ZipInputStream, which reports end of data at
            // the end of that entry.
            if (!entry.isDirectory) readEntry(zip, entry.name, takeout, sniff = false)
        }
    }

    // Reads one file without closing [input] (it may be the zip stream).
    private fun readEntry(input: InputStream, path: String, takeout: Takeout, sniff: Boolean) {
        // Suffixes are matched on the lowercased last segment, while the playlist rule looks at
        // the whole path. For example, "Takeout/playlists/Road Trip-videos.csv" becomes a playlist
        // named "Road Trip", with its case kept. The added leading slash lets a path that begins
        // with "playlists/" match too.
        val name = path.substringAfterLast('/').lowercase()
        when {
            name.endsWith(".json") && "history" in name -> readWatchHistory(input, takeout)
            name.endsWith(".csv") && "subscription" in name -> readSubscriptions(input, takeout)
            name.endsWith(".csv") && "/playlists/" in "/${path.lowercase()}" && name != "playlists.csv" ->
                readPlaylist(input, path.substringAfterLast('/').removeSuffix(".csv").removeSuffix("-videos"), takeout)
            // Any first character other than '[' goes to the CSV reader, which keeps only rows
            // whose first field starts with "UC".
            sniff -> {
                // A file picked on its own may carry no useful name; its first character tells.
                val buffered = if (input.markSupported()) input else BufferedInputStream(input)
                // readAny already passes a BufferedInputStream, so the same stream is reused here,
                // and reset puts the peeked byte back for the reader.
                buffered.mark(1)
                val first = buffered.read()
                buffered.reset()
                if (first == '['.code) readWatchHistory(buffered, takeout) else readSubscriptions(buffered, takeout)
            }
        }
    }

    /**
     * The JSON array is streamed one element at a time. index counts every element, skipped ones
     * included, and is used only for fallback timestamps.
     */
    private fun readWatchHistory(input: InputStream, takeout: Takeout) {
        val reader = gson.newJsonReader(InputStreamReader(input, Charsets.UTF_8))
        reader.beginArray()
        var index = 0L
        val now = System.currentTimeMillis()
        while (reader.hasNext()) {
            val entry: WatchEntry = gson.fromJson(reader, WatchEntry::class.java)
            index++
            // Ads carry "details"; removed videos have no link.
            if (!entry.details.isNullOrEmpty()) continue
            // Entries whose URL yields no 11-character id are skipped.
            val videoId = entry.titleUrl?.let(::videoIdOf) ?: continue
            // The first entry for a video in the file wins, and later ones are dropped.
            if (videoId in takeout.history) continue
            val channel = entry.subtitles?.firstOrNull()
            // A leading "Watched " is removed from the title, and a blank title falls back to the
            // id. A missing or unparsable time becomes now minus the element's position: the 3rd
            // element gets now - 3, so earlier elements sort as newer.
            takeout.history[videoId] = HistoryEntity(
                videoId = videoId,
                title = entry.title.orEmpty().removePrefix("Watched ").ifBlank { videoId },
                thumbnailUrl = "",
                uploaderName = channel?.name.orEmpty(),
                uploaderUrl = channel?.url,
                timestamp = entry.time?.let { runCatching { Instant.parse(it).toEpochMilli() }.getOrNull() } ?: (now - index)
            )
        }
        reader.endArray()
    }

    /**
     * Column 0 is the channel id and column 2 the name, and a blank name falls back to the id. A
     * repeated id replaces the earlier row.
     */
    private fun readSubscriptions(input: InputStream, takeout: Takeout) {
        input.bufferedReader().lineSequence().map(::csvFields).forEach { fields ->
            val channelId = fields.getOrNull(0)?.trim().orEmpty()
            // The header row and blank lines have no channel id.
            if (!channelId.startsWith("UC")) return@forEach
            takeout.subscriptions[channelId] = SubscriptionEntity(channelId = channelId, name = fields.getOrNull(2).orEmpty().ifBlank { channelId })
        }
    }

    /**
     * Keeps the first column of a line only when it is exactly 11 id characters, which drops
     * headers and blank lines. Duplicates keep their first position. A playlist with no ids is not
     * recorded, and a later file with the same name replaces an earlier one.
     */
    private fun readPlaylist(input: InputStream, name: String, takeout: Takeout) {
        val ids = input.bufferedReader().lineSequence()
            .mapNotNull { line -> csvFields(line).firstOrNull()?.trim()?.takeIf { VIDEO_ID.matches(it) } }
            .distinct()
            .toList()
        if (ids.isNotEmpty()) takeout.playlists[name] = ids
    }

    // The CSV has no avatars; a few channels are looked up, the rest keep what the file gave.
    private suspend fun withChannelDetails(subscriptions: List<SubscriptionEntity>): List<SubscriptionEntity> = coroutineScope {
        // Only subscriptions at index below MAX_LOOKUPS are looked up, with at most LOOKUP_THREADS
        // at once; the rest return unchanged without taking a permit. awaitAll keeps the input
        // order, and a failed lookup leaves the row as read.
        val permits = Semaphore(LOOKUP_THREADS)
        subscriptions.mapIndexed { i, sub ->
            async {
                if (i >= MAX_LOOKUPS) return@async sub
                permits.withPermit {
                    runCatching { videoRepository.getChannelDetails(sub.channelId) }.getOrNull()?.let {
                        sub.copy(thumbnailUrl = it.avatarUrl, subscriberCount = it.subscriberCount)
                    } ?: sub
                }
            }
        }.awaitAll()
    }

    private suspend fun importPlaylists(playlists: Map<String, List<String>>, onEach: suspend (String) -> Unit) {
        val dao = database.localPlaylistDao()
        // An existing local playlist with the same name receives the imported videos; otherwise a
        // new one is inserted and the returned row id is used.
        val byName = dao.getAllOnce().associateBy { it.name }
        // The lookup budget is shared by all playlists and spent in file order, because lookups++
        // runs while the list is built, before any async starts. For example, playlists of 30 and
        // 25 videos get 30 and 10 lookups.
        var lookups = 0
        playlists.forEach { (name, ids) ->
            val playlistId = byName[name]?.id ?: dao.insert(LocalPlaylistEntity(name = name)).toInt()
            val base = System.currentTimeMillis()
            // The id is later forced back to ids[i], so a fetched item keeps the file's id. With
            // base 1000, three videos get addedAt 1000, 1001 and 1002.
            val videos = coroutineScope {
                val permits = Semaphore(LOOKUP_THREADS)
                ids.map { id ->
                    val lookUp = lookups++ < MAX_LOOKUPS
                    async {
                        // A video that is not looked up, or whose lookup fails, becomes a
                        // placeholder titled with its id.
                        val fetched = if (lookUp) permits.withPermit { runCatching { videoRepository.getVideoItem(id) }.getOrNull() } else null
                        fetched ?: VideoItem(id = id, title = id, thumbnailUrl = "", uploaderName = "")
                    }
                }.awaitAll()
            }
            // addedAt keeps the file's order.
            dao.insertVideos(videos.mapIndexed { i, v -> LocalPlaylistVideoEntity.from(playlistId, v.copy(id = ids[i])).copy(addedAt = base + i) })
            // Runs after insertVideos so that it sees this playlist's new rows.
            dao.refreshSummary(playlistId)
            onEach(name)
        }
    }

    /**
     * Observers read these values under KEY_CURRENT, KEY_TOTAL and KEY_MESSAGE.
     */
    private suspend fun report(current: Int, total: Int, message: String) {
        setProgress(workDataOf(KEY_CURRENT to current, KEY_TOTAL to total, KEY_MESSAGE to message))
    }

    private fun failure(message: String): Result = Result.failure(workDataOf(KEY_ERROR to message))

    companion object {
        const val WORK_NAME = "takeout_import"
        const val KEY_URI = "uri"
        const val KEY_CURRENT = "current"
        const val KEY_TOTAL = "total"
        const val KEY_MESSAGE = "message"
        const val KEY_ERROR = "error"
        const val KEY_HISTORY_COUNT = "history_count"
        const val KEY_SUBSCRIPTION_COUNT = "subscription_count"
        const val KEY_PLAYLIST_COUNT = "playlist_count"

        private const val INTEREST_SAMPLE = 100
        // The cap applies separately to subscription lookups and to playlist video lookups.
        private const val MAX_LOOKUPS = 40
        private const val LOOKUP_THREADS = 4
        private val VIDEO_ID = Regex("[A-Za-z0-9_-]{11}")
        private val VIDEO_ID_IN_URL = Regex("(?:[?&]v=|youtu\\.be/|/shorts/)([A-Za-z0-9_-]{11})")

        internal fun videoIdOf(url: String): String? = VIDEO_ID_IN_URL.find(url)?.groupValues?.get(1)

        /** Splits one CSV line; quoted fields may hold commas and doubled quotes. */
        internal fun csvFields(line: String): List<String> {
            // For example, a,"b,c","say ""hi""" splits into a, then b,c, then say "hi". Quote
            // characters reach a field only as a doubled quote inside a quoted section, and fields
            // are not trimmed.
            val fields = mutableListOf<String>()
            val field = StringBuilder()
            var quoted = false
            var i = 0
            while (i < line.length) {
                val c = line[i]
                when {
                    // This i++, together with the one at the end of the loop, steps over both
                    // quote characters.
                    c == '"' && quoted && line.getOrNull(i + 1) == '"' -> { field.append('"'); i++ }
                    c == '"' -> quoted = !quoted
                    c == ',' && !quoted -> { fields.add(field.toString()); field.clear() }
                    else -> field.append(c)
                }
                i++
            }
            // The last field is always added, so an empty line gives one empty field and "a,"
            // gives "a" and "".
            fields.add(field.toString())
            return fields
        }
    }
}
