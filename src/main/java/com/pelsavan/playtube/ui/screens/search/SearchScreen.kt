/*
 * Search screen driven by SearchViewModel, which supplies the query, suggestions, results,
 * history, layout and sort; LibraryViewModel supplies the id sets for row marks, MainViewModel the
 * offline flag and UpdateViewModel the update prompt. An editing flag, saved across recreation,
 * decides whether suggestions or recent searches cover the results, and submitting a query clears
 * it. Results are shown as a grid or a list whose cells come from SearchGridItemContent or
 * SearchListItemContent, and LoadMoreEffect asks for the next page as the end comes into view. A
 * download quality sheet and an update dialog are composed after the scaffold, over the screen.
 */
package com.pelsavan.playtube.ui.screens.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.ViewList
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.pelsavan.playtube.MainViewModel
import com.pelsavan.playtube.R
import com.pelsavan.playtube.data.local.SearchHistoryEntity
import com.pelsavan.playtube.domain.model.SearchItem
import com.pelsavan.playtube.domain.model.SearchSort
import com.pelsavan.playtube.domain.model.VideoItem
import com.pelsavan.playtube.ui.components.DownloadQualitySheet
import com.pelsavan.playtube.ui.screens.library.LibraryViewModel
import com.pelsavan.playtube.ui.screens.settings.UpdateState
import com.pelsavan.playtube.ui.screens.settings.UpdateViewModel
import com.pelsavan.playtube.utils.rememberScrollVisibilityConnection
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchScreen(
    viewModel: SearchViewModel,
    mainViewModel: MainViewModel,
    updateViewModel: UpdateViewModel,
    libraryViewModel: LibraryViewModel,
    onBarsVisibilityChange: (Boolean) -> Unit,
    onVideoClick: (VideoItem) -> Unit,
    onChannelClick: (String) -> Unit,
    onPlaylistClick: (String) -> Unit,
    onRequestSaveToPlaylist: (VideoItem) -> Unit,
    onDownloadsClick: () -> Unit,
    onSettingsClick: () -> Unit,
    onBackClick: () -> Unit,
) {
    // Every value below is read with collectAsState, so any change recomposes the screen and
    // re-evaluates which page is shown.
    val query by viewModel.query.collectAsState()
    val suggestions by viewModel.suggestions.collectAsState()
    val uiState by viewModel.uiState.collectAsState()
    val history by viewModel.searchHistory.collectAsState()
    val historyPaused by viewModel.searchHistoryPaused.collectAsState()
    val isGridView by viewModel.isGridView.collectAsState()
    val sortOrder by viewModel.sortOrder.collectAsState()
    val downloadState by viewModel.downloadState.collectAsState()
    val isOffline by mainViewModel.isOffline.collectAsState()
    val downloadedIds by libraryViewModel.downloadedIds.collectAsState()
    val favoriteIds by libraryViewModel.favoriteIds.collectAsState()
    val savedVideoIds by libraryViewModel.savedVideoIds.collectAsState()

    val snackbarHostState = remember { SnackbarHostState() }
    // Keyed on the view model, so the collection starts once and restarts only if a different view
    // model is passed; each message goes to SearchSnackbarCollector along with the host state.
    LaunchedEffect(viewModel) { viewModel.snackbarMessage.collect(SearchSnackbarCollector(snackbarHostState)) }

    // Suggestions replace the page only while the field is being edited.
    var editing by rememberSaveable { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current
    // Remembered per view model so the same lambda survives recompositions; it clears focus and
    // sets editing to false before submitting, which lets the when below move from suggestions to
    // the result states.
    val submit: (String) -> Unit = remember(viewModel) {
        { q ->
            focusManager.clearFocus()
            editing = false
            viewModel.submit(q)
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                navigationIcon = {
                    IconButton(onClick = onBackClick) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
                    }
                },
                title = {
                    TextField(
                        value = query,
                        onValueChange = {
                            editing = true
                            viewModel.onQueryChange(it)
                        },
                        placeholder = { Text(stringResource(R.string.search_placeholder)) },
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                        keyboardActions = KeyboardActions(onSearch = { submit(query) }),
                        trailingIcon = {
                            if (query.isNotEmpty()) {
                                // Clearing also sets editing, so the blank query shows recent
                                // searches instead of the previous results.
                                IconButton(onClick = { editing = true; viewModel.onQueryChange("") }) {
                                    Icon(Icons.Default.Close, contentDescription = stringResource(R.string.clear))
                                }
                            }
                        },
                        colors = TextFieldDefaults.colors(
                            focusedContainerColor = Color.Transparent,
                            unfocusedContainerColor = Color.Transparent,
                        ),
                        modifier = Modifier.fillMaxWidth().onFocusChanged { if (it.isFocused) editing = true },
                    )
                },
                actions = {
                    IconButton(onClick = viewModel::toggleGridView) {
                        // The icon shows the layout a tap switches to: the list icon while in grid
                        // view and the grid icon while in list view.
                        Icon(
                            if (isGridView) Icons.AutoMirrored.Filled.ViewList else Icons.Default.GridView,
                            contentDescription = if (isGridView) "List view" else "Grid view",
                        )
                    }
                    IconButton(onClick = onDownloadsClick) {
                        Icon(Icons.Default.Download, contentDescription = stringResource(R.string.downloads))
                    }
                    IconButton(onClick = onSettingsClick) {
                        Icon(Icons.Default.Settings, contentDescription = stringResource(R.string.settings))
                    }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        Box(
            Modifier.padding(padding).fillMaxSize()
                .nestedScroll(rememberScrollVisibilityConnection(onBarsVisibilityChange))
        ) {
            // Copied into a local val so the branches below can smart-cast it; the delegated
            // uiState property cannot be smart-cast.
            val state = uiState
            // Branch order matters: editing with text shows suggestions, editing with a blank
            // field or the Initial state shows history, and only otherwise is the Loading, Error
            // or Success state shown.
            when {
                // Duplicates are removed because each suggestion string is its own lazy-list key,
                // and Compose rejects repeated keys.
                editing && query.isNotBlank() -> SuggestionList(suggestions.distinct(), submit)
                // Tapping a history entry goes through submit, the same path as the keyboard's
                // search action.
                state is SearchUiState.Initial || (editing && query.isBlank()) -> RecentSearches(
                    history = history,
                    paused = historyPaused,
                    onPausedChange = viewModel::setSearchHistoryPaused,
                    onClearAll = viewModel::clearSearchHistory,
                    onDelete = viewModel::deleteSearchHistory,
                    onClick = submit,
                )
                state is SearchUiState.Loading -> CircularProgressIndicator(Modifier.align(Alignment.Center))
                state is SearchUiState.Error -> Column(
                    Modifier.align(Alignment.Center).padding(24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The error's message is formatted into the error_prefix string.
                    Text(stringResource(R.string.error_prefix, state.error.message))
                    Spacer(Modifier.padding(8.dp))
                    // Retry is always offered; the downloads link below is added only while
                    // MainViewModel reports offline.
                    Button(onClick = viewModel::retry) { Text(stringResource(R.string.retry)) }
                    // Offline, the downloads are what can still be searched.
                    if (isOffline) {
                        Text(stringResource(R.string.no_internet), Modifier.padding(top = 16.dp))
                        TextButton(onClick = onDownloadsClick) { Text(stringResource(R.string.search_offline)) }
                    }
                }
                state is SearchUiState.Success -> {
                    // If no Video in items has the clicked id the click is ignored; if several
                    // match, the first one is opened.
                    val items = state.items
                    // Results pass video ids up; the screen's callback wants the video itself.
                    val videoClick: (String) -> Unit = { id ->
                        items.firstNotNullOfOrNull { (it as? SearchItem.Video)?.video?.takeIf { v -> v.id == id } }
                            ?.let(onVideoClick)
                    }
                    val favoriteClick: (SearchItem) -> Unit = viewModel::toggleFavorite
                    // Downloads and subscriptions take SearchItem, so these adapters act only on
                    // the matching subtype and ignore any other.
                    val downloadClick: (SearchItem) -> Unit = { (it as? SearchItem.Video)?.let { v -> viewModel.requestDownload(v.video) } }
                    val toggleSubscription: (SearchItem) -> Unit = { (it as? SearchItem.Channel)?.let(viewModel::toggleSubscription) }
                    Column {
                        // The sort chips stay above the results, including when the result list is
                        // empty.
                        SortRow(sortOrder, viewModel::setSortOrder)
                        // The message sits above the lazy layout rather than replacing it, so the
                        // loading-more row can still appear below it.
                        if (items.isEmpty()) {
                            Text(stringResource(R.string.no_videos_found), Modifier.padding(24.dp))
                        }
                        // Everything composed inside, including each video row, reads
                        // onRequestSaveToPlaylist from LocalAddToPlaylist.
                        CompositionLocalProvider(LocalAddToPlaylist provides onRequestSaveToPlaylist) {
                            if (isGridView) {
                                // Remembered inside this branch, so switching between grid and
                                // list gives the newly shown layout its own fresh scroll state.
                                val gridState = rememberLazyGridState()
                                LoadMoreEffect(gridState, viewModel::loadMore)
                                // Adaptive(180.dp) fits as many columns as allow at least 180 dp
                                // each: a 400 dp wide area gets two columns of 200 dp, a 350 dp
                                // one gets a single column.
                                LazyVerticalGrid(columns = GridCells.Adaptive(180.dp), state = gridState) {
                                    // Keys come from itemKey through SearchGridKeyFn and must be
                                    // unique across all loaded results; every cell gets a null
                                    // content type.
                                    items(
                                        count = items.size,
                                        key = SearchGridKeyFn({ itemKey(it as SearchItem) }, items),
                                        span = SearchGridSpanFn({ scope, item ->
                                            // Channels and playlists are rows; only videos share a line.
                                            if (item is SearchItem.Video) GridItemSpan(1) else GridItemSpan(scope.maxLineSpan)
                                        }, items),
                                        contentType = SearchGridContentTypeFn(SearchGridNullContentType, items),
                                    ) { i ->
                                        SearchGridItemContent(
                                            items, downloadedIds, favoriteIds, savedVideoIds, favoriteClick, downloadClick,
                                            onChannelClick, videoClick, toggleSubscription, onPlaylistClick,
                                        )(this, i)
                                    }
                                    // The loading row spans the whole line, so it sits below the
                                    // last row of videos rather than beside one.
                                    if (state.isLoadingMore) {
                                        item(span = { GridItemSpan(maxLineSpan) }) { LoadingMore() }
                                    }
                                }
                            } else {
                                val listState = rememberLazyListState()
                                LoadMoreEffect(listState, viewModel::loadMore)
                                LazyColumn(state = listState) {
                                    // false is passed as the grid flag, so playlist rows use the
                                    // smaller thumbnail in list mode.
                                    items(
                                        count = items.size,
                                        key = SearchListKeyFn({ itemKey(it as SearchItem) }, items),
                                        contentType = SearchListContentTypeFn(SearchListNullContentType, items),
                                    ) { i ->
                                        SearchListItemContent(
                                            items, false, downloadedIds, favoriteIds, savedVideoIds, favoriteClick,
                                            downloadClick, onChannelClick, videoClick, toggleSubscription, onPlaylistClick,
                                        )(this, i)
                                    }
                                    if (state.isLoadingMore) item { LoadingMore() }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // The chosen stream is passed to the view model as its URL, quality and format rather than as
    // a whole StreamItem, together with the adaptive flag and the bundle.
    DownloadQualitySheet(
        state = downloadState,
        onDismiss = viewModel::dismissDownload,
        onDownload = { video, stream, isAdaptive, streams ->
            viewModel.startDownload(video, stream.url, stream.quality, stream.format, isAdaptive, streams)
        },
    )

    // The update dialog appears only when UpdateViewModel both wants a prompt shown and has an
    // Available state carrying the update info.
    val updateState by updateViewModel.state.collectAsState()
    val showPrompt by updateViewModel.showPrompt.collectAsState()
    val available = updateState as? UpdateState.Available
    if (showPrompt && available != null) {
        val uriHandler = LocalUriHandler.current
        // Download first dismisses the prompt and then opens the update's URL through the URI
        // handler; Later and tapping outside only dismiss it.
        AlertDialog(
            onDismissRequest = updateViewModel::dismissPrompt,
            title = { Text("Update available: ${available.info.version}") },
            text = { Text(available.info.notes, maxLines = 12, overflow = TextOverflow.Ellipsis) },
            confirmButton = {
                TextButton(onClick = {
                    updateViewModel.dismissPrompt()
                    uriHandler.openUri(available.info.url)
                }) { Text("Download") }
            },
            dismissButton = { TextButton(onClick = updateViewModel::dismissPrompt) { Text("Later") } },
        )
    }
}

/**
 * A text row with a leading icon; the trailing close button appears only when onTrailingClick is
 * given, and its click is separate from the row's click.
 */
@Composable
internal fun SearchItemRow(
    text: String,
    icon: ImageVector,
    onClick: () -> Unit,
    onTrailingClick: (() -> Unit)? = null,
) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp, 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, contentDescription = null, tint = MaterialTheme.colorScheme.onSurfaceVariant)
        Spacer(Modifier.width(16.dp))
        // weight(1f) gives the text the remaining width and ends it with an ellipsis, keeping the
        // trailing button in view.
        Text(text, Modifier.weight(1f), maxLines = 1, overflow = TextOverflow.Ellipsis)
        if (onTrailingClick != null) {
            IconButton(onClick = onTrailingClick) {
                Icon(Icons.Default.Close, contentDescription = stringResource(R.string.delete))
            }
        }
    }
}

/**
 * Each suggestion is keyed by its own text, which is why the caller passes a list with duplicates
 * removed.
 */
@Composable
private fun SuggestionList(suggestions: List<String>, onSuggestionClick: (String) -> Unit) {
    LazyColumn(Modifier.fillMaxSize()) {
        items(
            count = suggestions.size,
            key = SearchSuggestionsKeyFn({ it as String }, suggestions),
            contentType = SearchSuggestionsContentTypeFn(SearchSuggestionsNullContentType, suggestions),
        ) { i -> with(SuggestionItemContent(suggestions, onSuggestionClick)) { invoke(i) } }
    }
}

/**
 * The first lazy item holds the header, with Clear all only when there is history, and the pause
 * switch, which shows even with empty history; history rows follow, keyed by their query text.
 */
@Composable
private fun RecentSearches(
    history: List<SearchHistoryEntity>,
    paused: Boolean,
    onPausedChange: (Boolean) -> Unit,
    onClearAll: () -> Unit,
    onDelete: (SearchHistoryEntity) -> Unit,
    onClick: (String) -> Unit,
) {
    LazyColumn(Modifier.fillMaxSize()) {
        item {
            Row(Modifier.fillMaxWidth().padding(16.dp, 8.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(R.string.recent_searches), style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
                if (history.isNotEmpty()) TextButton(onClick = onClearAll) { Text(stringResource(R.string.clear_all)) }
            }
            Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                Text("Pause search history", Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium)
                Switch(checked = paused, onCheckedChange = onPausedChange)
            }
        }
        items(
            count = history.size,
            key = ItemKey({ (it as SearchHistoryEntity).query }, history),
            contentType = ItemContentType(NullContentType, history),
        ) { i -> with(HistoryItemContent(history, onDelete, onClick)) { invoke(i) } }
    }
}

/**
 * One chip for each of the four sorts listed; only the chip equal to selected is drawn selected,
 * and tapping any chip reports its sort, including the current one.
 */
@Composable
private fun SortRow(selected: SearchSort, onSelect: (SearchSort) -> Unit) {
    Row(
        Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        for ((sort, label) in listOf(
            SearchSort.RELEVANCE to R.string.sort_relevance,
            SearchSort.UPLOAD_DATE to R.string.sort_newest,
            SearchSort.VIEW_COUNT to R.string.sort_most_viewed,
            SearchSort.RATING to R.string.sort_top_rated,
        )) {
            FilterChip(selected = sort == selected, onClick = { onSelect(sort) }, label = { Text(stringResource(label)) })
        }
    }
}

@Composable
private fun LoadingMore() {
    Box(Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
}

/**
 * For example, with 20 items the condition turns true once the last visible index reaches 17, the
 * pair (true, 20) passes the filter and loadMore runs once; more scrolling near the end emits the
 * same pair and is dropped by distinctUntilChanged, while growth to 40 items gives a new pair that
 * fires again if the end is still near. With no items the count check keeps it false.
 */
@Composable
private fun LoadMoreEffect(state: LazyListState, loadMore: () -> Unit) {
    LaunchedEffect(state) {
        // Keyed on the count too: a page that leaves the end in view asks for the next one.
        snapshotFlow { state.layoutInfo.let { (it.totalItemsCount > 0 && (it.visibleItemsInfo.lastOrNull()?.index ?: 0) >= it.totalItemsCount - 3) to it.totalItemsCount } }
            .distinctUntilChanged().filter { it.first }.collect { loadMore() }
    }
}

/**
 * Same check as the list version, applied to the grid's layout info; indexes and counts are per
 * item, not per grid line.
 */
@Composable
private fun LoadMoreEffect(state: LazyGridState, loadMore: () -> Unit) {
    LaunchedEffect(state) {
        // Keyed on the count too: a page that leaves the end in view asks for the next one.
        snapshotFlow { state.layoutInfo.let { (it.totalItemsCount > 0 && (it.visibleItemsInfo.lastOrNull()?.index ?: 0) >= it.totalItemsCount - 3) to it.totalItemsCount } }
            .distinctUntilChanged().filter { it.first }.collect { loadMore() }
    }
}
