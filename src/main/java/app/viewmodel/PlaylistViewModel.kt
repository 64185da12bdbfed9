/*
 * The view model side of the playlist: voices come from one bundled JSON file, and every change
 * goes out as a whole new PlaylistState on the LiveData.
 */
package app.viewmodel

import android.content.Context
import android.content.res.AssetManager

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import org.json.JSONArray

import app.model.Voice
import app.model.VoiceList
import app.util.NetworkState

class PlaylistState(val voiceList: VoiceList, val networkState: NetworkState)

/** Holds the playlist's state, and reads the voices that ship with the app from assets/voices.json. */
class PlaylistViewModel(private val assets: AssetManager) : ViewModel() {

    val state = MutableLiveData<PlaylistState>()

    /**
     * Parsed only on first access and then kept. The file must be a JSON array of objects with
     * title and audio keys; a missing key makes getString throw JSONException.
     */
    val shippedVoices: List<Voice> by lazy {
        val json = JSONArray(assets.open("voices.json").reader().use { it.readText() })
        (0 until json.length()).map { json.getJSONObject(it).run { Voice(getString("title"), getString("audio")) } }
    }

    /** Sets the state to the given voices, EMPTY when there are none. */
    fun show(voices: List<Voice>) {
        // Setting value must happen on the main thread.
        state.value = PlaylistState(VoiceList().apply { this.voices = voices },
                if (voices.isEmpty()) NetworkState.EMPTY else NetworkState.LOADED)
    }

    class Factory(private val context: Context) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T = PlaylistViewModel(context.assets) as T
    }
}
