/*
 * Epoxy controller for the playlist: setData hands it the voices, and buildModels turns them into
 * clickable rows. networkState is read at build time to decide whether a loading row trails the
 * list.
 */
package wazma.punjabi.ui.playlist

import android.content.Context
import android.os.Handler

import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.TypedEpoxyController

import app.model.Voice
import app.ui.playlist.item.LoadingModel
import app.ui.playlist.item.PlaylistItemAction
import app.ui.playlist.item.PlaylistItemModel
import app.util.NetworkState

/** One row per voice; while the network state is LOADING the list ends in a loading row. */
class EC_Playlist(context: Context, modelBuildingHandler: Handler?, private val listener: PlaylistItemListener)
    : TypedEpoxyController<List<Voice>>(modelBuildingHandler ?: EpoxyController.defaultModelBuildingHandler,
        EpoxyController.defaultDiffingHandler) {

    private var networkState = NetworkState.LOADED

    interface PlaylistItemListener {
        fun onItemClick(position: Int, model: Voice, action: PlaylistItemAction?)
    }

    /** Keeps the state for the next build. */
    fun setNetworkState(networkState: NetworkState) {
        // No rebuild is requested here, so the new state shows only at the next setData or build.
        this.networkState = networkState
    }

    override fun buildModels(voices: List<Voice>?) {
        // Null data builds no voice rows.
        voices?.forEachIndexed { position, voice ->
            PlaylistItemModel(voice) { listener.onItemClick(position, voice, PlaylistItemAction.PLAY) }
                    .id(voice.title, position.toLong())
                    .addTo(this)
        }
        if (networkState == NetworkState.LOADING)
            LoadingModel().id("loading").addTo(this)
    }
}
