/*
 * Draws the app's only screen from the view model's state flows. Only the URL field's text and the
 * chosen tab are kept here, in rememberSaveable state that survives recreation. Search text and
 * the selected category are written straight into the view model's own state, which then drives
 * filteredChannels. Buttons, chips and rows call view model methods, and each statusMessage it
 * sends appears as a snackbar.
 */
package com.example.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ListItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.example.data.Channel
import java.text.DateFormat
import java.util.Date

@Composable
fun MainScreen(viewModel: MainViewModel) {
    // Collection pauses while the activity is below STARTED, so the values are current whenever
    // the screen is visible.
    val config by viewModel.playlistConfig.collectAsStateWithLifecycle()
    val channels by viewModel.filteredChannels.collectAsStateWithLifecycle()
    val favorites by viewModel.favoriteChannels.collectAsStateWithLifecycle()
    val categories by viewModel.categories.collectAsStateWithLifecycle()
    val query by viewModel.searchQuery.collectAsStateWithLifecycle()
    val category by viewModel.selectedCategory.collectAsStateWithLifecycle()
    val selected by viewModel.selectedChannel.collectAsStateWithLifecycle()
    // Starts empty rather than from the saved URL; the text reaches the view model only when Save
    // is pressed.
    var url by rememberSaveable { mutableStateOf("") }
    var showFavorites by rememberSaveable { mutableStateOf(false) }
    val snackbar = remember { SnackbarHostState() }
    // Keyed on the view model, so recomposition does not restart this collector. showSnackbar
    // suspends until its snackbar closes, so the next message is not taken until then.
    LaunchedEffect(viewModel) {
        viewModel.statusMessage.collect { snackbar.showSnackbar(it) }
    }

    Scaffold(snackbarHost = { SnackbarHost(snackbar) }) { padding ->
        Column(Modifier.padding(padding).padding(8.dp)) {
            // With no saved config the label reads "Playlist: none".
            Text("Playlist: ${config?.m3uUrl ?: "none"}")
            // lastUpdated is read as milliseconds since the epoch and shown in the device locale's
            // date and time format.
            config?.let { Text("Last updated: ${DateFormat.getDateTimeInstance().format(Date(it.lastUpdated))}") }
            // Shown only while isUpdating is true; a null config hides it.
            if (config?.isUpdating == true) LinearProgressIndicator(Modifier.fillMaxWidth())
            Row(verticalAlignment = Alignment.CenterVertically) {
                OutlinedTextField(url, { url = it }, Modifier.weight(1f), label = { Text("M3U URL") }, singleLine = true)
                Button(onClick = { viewModel.updateM3uUrl(url) }) { Text("Save") }
                TextButton(onClick = { viewModel.manualRefresh() }) { Text("Refresh") }
            }
            OutlinedTextField(query, { viewModel.searchQuery.value = it }, Modifier.fillMaxWidth(),
                label = { Text("Search") }, singleLine = true)
            Row(Modifier.horizontalScroll(rememberScrollState())) {
                // A null category is the All chip. A chip shows as selected when its name equals
                // the selected category.
                FilterChip(category == null, { viewModel.selectedCategory.value = null }, { Text("All") })
                categories.forEach { name ->
                    FilterChip(category == name, { viewModel.selectedCategory.value = name }, { Text(name) })
                }
            }
            // The details card stays visible while a channel is selected, and Close sets the
            // selection back to null.
            selected?.let { channel ->
                Card(Modifier.fillMaxWidth()) {
                    Column(Modifier.padding(8.dp)) {
                        Text(channel.name)
                        Text(channel.groupName)
                        Text(channel.url)
                        TextButton(onClick = { viewModel.selectChannel(null) }) { Text("Close") }
                    }
                }
            }
            // Tab index 0 is Channels and index 1 is Favorites.
            TabRow(if (showFavorites) 1 else 0) {
                Tab(!showFavorites, { showFavorites = false }, text = { Text("Channels") })
                Tab(showFavorites, { showFavorites = true }, text = { Text("Favorites") })
            }
            LazyColumn {
                // Keys must be unique within the list, and Compose throws on a repeated id. Keying
                // by id keeps each row's state with its channel when the list is filtered or
                // reordered.
                items(if (showFavorites) favorites else channels, key = { it.id }) { channel ->
                    ChannelRow(channel, viewModel)
                }
            }
        }
    }
}

/**
 * Tapping the row selects the channel. The toggle passes the channel as displayed, and the star
 * reads channel.isFavorite, so it changes only when a new list arrives from the flows.
 */
@Composable
private fun ChannelRow(channel: Channel, viewModel: MainViewModel) {
    ListItem(
        headlineContent = { Text(channel.name) },
        supportingContent = { Text(channel.groupName) },
        trailingContent = {
            IconToggleButton(channel.isFavorite, { viewModel.toggleFavorite(channel) }) {
                Text(if (channel.isFavorite) "★" else "☆")
            }
        },
        modifier = Modifier.clickable { viewModel.selectChannel(channel) }
    )
}
