/*
 * Shows the onboarding topic picker: a grid of filter chips over OnboardingViewModel's fixed
 * topics, with Skip and Continue buttons below. A chip tap toggles the view model's selected set,
 * which flows back to mark the chips and count the Continue label. Both buttons hand off to the
 * view model, and the screen leaves only when the finished flow turns true, after the choice is
 * stored.
 */
package com.pelsavan.playtube.ui.screens.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun InterestsSelectionScreen(
    viewModel: OnboardingViewModel,
    onFinish: () -> Unit,
) {
    val selected by viewModel.selected.collectAsState()
    val finished by viewModel.finished.collectAsState()
    // Keyed on finished, the effect runs again when it changes; it calls onFinish only once
    // finished is true.
    LaunchedEffect(finished) { if (finished) onFinish() }

    Surface(Modifier.fillMaxSize()) {
        Column(Modifier.safeDrawingPadding().padding(24.dp)) {
            Text("What do you like to watch?", style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
            Text(
                "Pick a few topics and your home feed starts with them.",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                modifier = Modifier.padding(top = 8.dp, bottom = 16.dp),
            )
            // Adaptive columns fit as many 120dp cells as the width allows: a 360dp screen less
            // 48dp of padding leaves 312dp, which gives 2 columns with the 8dp spacing. The weight
            // gives the grid the remaining height, keeping the buttons at the bottom.
            LazyVerticalGrid(
                columns = GridCells.Adaptive(120.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                modifier = Modifier.weight(1f),
            ) {
                // Topic names serve as keys, which holds because the topic list has no duplicates.
                items(viewModel.topics, key = { it }) { topic ->
                    val isSelected = topic in selected
                    // The check icon is shown only on selected chips.
                    FilterChip(
                        selected = isSelected,
                        onClick = { viewModel.toggle(topic) },
                        label = { Text(topic) },
                        leadingIcon = if (isSelected) ({ Icon(Icons.Default.Check, contentDescription = null) }) else null,
                    )
                }
            }
            Row(
                Modifier.fillMaxWidth().padding(top = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Skip completes onboarding without saving any interests.
                TextButton(onClick = viewModel::skip, content = ComposableSingletonsInterestsSelectionScreenKt.skipButtonContent)
                // Disabled while nothing is picked, so finish always saves at least one topic;
                // with 3 picked the label reads "Continue (3)".
                Button(onClick = viewModel::finish, enabled = selected.isNotEmpty()) { Text("Continue (${selected.size})") }
            }
        }
    }
}
