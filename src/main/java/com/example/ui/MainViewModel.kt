/*
 * Turns the repository's playlist config and channel flows into StateFlows for the UI, and adds a
 * category list and a filtered channel list derived from the channels and the user-set query and
 * category. Actions launch repository writes on viewModelScope. Results arrive through the
 * repository flows, and outcome text goes out on statusMessage. At creation, a coroutine either
 * stores a default playlist URL or refreshes the saved one.
 */
package com.example.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.AppDatabase
import com.example.data.Channel
import com.example.data.ChannelRepository
import com.example.data.PlaylistConfig
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class MainViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Every flow and action below reads from or writes through this repository, built on the
     * database returned for the application context.
     */
    private val repository = ChannelRepository(AppDatabase.getDatabase(application))

    init {
        // On launch, switch to the default playlist URL if none is saved, otherwise refresh the current playlist
        viewModelScope.launch {
            // Results of both calls are ignored, so no status message is emitted.
            val defaultUrl = "http://playlist.example/tv/tv.m3u"
            val currentConfigUrl = repository.getActiveUrl()
            
            // A null URL and a blank saved URL are both treated as having no playlist configured.
            if (currentConfigUrl.isNullOrBlank()) {
                repository.updatePlaylistUrl(defaultUrl)
            } else {
                repository.refreshPlaylistOnLaunch()
            }
        }
    }

    /**
     * The StateFlow holds null until the repository emits. WhileSubscribed(5000) keeps the
     * upstream collected for five seconds after the last collector leaves, so a quick resubscribe
     * does not restart it.
     */
    val playlistConfig: StateFlow<PlaylistConfig?> = repository.playlistConfig
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = null
        )

    val allChannels: StateFlow<List<Channel>> = repository.allChannels
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = emptyList()
        )

    val favoriteChannels: StateFlow<List<Channel>> = repository.favoriteChannels
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = emptyList()
        )

    // Filter options
    val searchQuery = MutableStateFlow("")
    /**
     * A null category means no category filter is applied.
     */
    val selectedCategory = MutableStateFlow<String?>(null)

    // Currently selected channel
    val selectedChannel = MutableStateFlow<Channel?>(null)

    // Categories list
    val categories: StateFlow<List<String>> = repository.allChannels
        .map { list -> list.map { it.groupName }.filter { it.isNotBlank() }.distinct().sorted() }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = emptyList()
        )

    // Filtered channels combining search query and chosen category
    val filteredChannels: StateFlow<List<Channel>> = combine(
        repository.allChannels,
        searchQuery,
        selectedCategory
    ) { channels, query, category ->
        var filtered = channels
        // The category filter uses exact matching, and the name filter is case-insensitive. For
        // example, category "News" with query "sport" keeps "Sports 24" in "News" but drops
        // "Sports 24" in "Movies". A null category with a blank query returns the list unchanged.
        if (category != null) {
            filtered = filtered.filter { it.groupName == category }
        }
        if (query.isNotBlank()) {
            filtered = filtered.filter { it.name.contains(query, ignoreCase = true) }
        }
        filtered
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = emptyList()
    )

    // One-shot status messages for the UI
    private val _statusMessage = MutableSharedFlow<String>()
    /**
     * This flow has no replay or buffer, so a message emitted while nothing is collecting is not
     * delivered.
     */
    val statusMessage: SharedFlow<String> = _statusMessage.asSharedFlow()

    fun selectChannel(channel: Channel?) {
        selectedChannel.value = channel
    }

    /**
     * The new state is the negation of the isFavorite value carried by the passed channel. The
     * lists update afterwards through the repository flows.
     */
    fun toggleFavorite(channel: Channel) {
        viewModelScope.launch {
            repository.updateFavorite(channel.id, !channel.isFavorite)
        }
    }

    /**
     * If the failure has no localized message, a generic error text is shown instead.
     */
    fun updateM3uUrl(url: String) {
        viewModelScope.launch {
            val result = repository.updatePlaylistUrl(url)
            if (result.isSuccess) {
                _statusMessage.emit("Playlist saved and parsed successfully!")
            } else {
                _statusMessage.emit("Error updating URL: ${result.exceptionOrNull()?.localizedMessage ?: "Network or parsing error"}")
            }
        }
    }

    /**
     * This uses the same repository call as the launch refresh, but here the result is reported to
     * the UI.
     */
    fun manualRefresh() {
        viewModelScope.launch {
            val result = repository.refreshPlaylistOnLaunch()
            if (result.isSuccess) {
                _statusMessage.emit("Playlist refresh triggered!")
            } else {
                _statusMessage.emit("Refresh failed: ${result.exceptionOrNull()?.message}")
            }
        }
    }
}
