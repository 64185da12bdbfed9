/*
 * Filters the fragment's voices by case-insensitive title match on each search text change and
 * sends the result to the playlist controller and the views; an empty query restores the full
 * list.
 */
package app.ui.playlist

import android.view.View

import io.reactivex.functions.Consumer

import java.util.Locale

import app.model.VoiceList
import app.util.NetworkState
import app.viewmodel.PlaylistState

/**
 * Filtering always reads the view model's state, which search never overwrites, so each keystroke
 * filters the full list. For example, "ab" matches "Cab".
 */
class SearchObserver(private val fragment: PlaylistFragment) : Consumer<String> {

    override fun accept(query: String) {
        val searchVoices = fragment.viewModel.state.value?.voiceList
                ?.voices
                ?.filter { voice -> voice.title.toLowerCase(Locale.getDefault()).contains(query.toLowerCase(Locale.getDefault())) }
                ?.toList()

        // A missing state, no match or an empty list all give an EMPTY state.
        val searchState = if (searchVoices.isNullOrEmpty())
            PlaylistState(VoiceList(), NetworkState.EMPTY)
        else
            PlaylistState(VoiceList().apply { voices = searchVoices }, NetworkState.LOADED)

        // This is sent before the query check, so an empty query over a non-empty list reports
        // LOADED, since every title contains "".
        fragment.playlistController.setNetworkState(searchState.networkState)

        if (query.length >= 1) {
            if (searchState.voiceList.voices.isEmpty()) {
                // With no match, the controller keeps its previous data and the info text hides
                // the list.
                fragment.binding.tvHomeInfo.visibility = View.VISIBLE
                fragment.binding.recyclerView.visibility = View.INVISIBLE
            } else {
                fragment.binding.tvHomeInfo.visibility = View.GONE
                fragment.binding.recyclerView.visibility = View.VISIBLE
                fragment.playlistController.setData(searchState.voiceList.voices)
            }
        } else {
            fragment.binding.tvHomeInfo.visibility = View.GONE
            fragment.binding.recyclerView.visibility = View.VISIBLE
            // Reads the unfiltered state again; nothing is set when the state has no value.
            val allVoices = fragment.viewModel.state.value
            if (allVoices != null)
                fragment.playlistController.setData(allVoices.voiceList.voices)
        }
    }
}
