/*
 * Pushes each PlaylistState into the fragment's Epoxy controller and its empty-state label.
 */
package app.ui.playlist

import android.view.View

import androidx.lifecycle.Observer

import app.util.NetworkState
import app.viewmodel.PlaylistState

/** Hands each state to the controller, and shows tvHomeInfo only when the state is EMPTY. */
class PlaylistStateObserver(private val fragment: PlaylistFragment) : Observer<PlaylistState> {

    override fun onChanged(value: PlaylistState) {
        // The state goes in before setData, because setData starts the rebuild that reads it; in
        // the other order the loading row would lag one state behind.
        fragment.playlistController.setNetworkState(value.networkState)
        fragment.playlistController.setData(value.voiceList.voices)
        fragment.binding.tvHomeInfo.visibility =
                if (value.networkState == NetworkState.EMPTY) View.VISIBLE else View.GONE
    }
}
