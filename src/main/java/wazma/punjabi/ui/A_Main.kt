/*
 * Hosts the playlist fragment and owns at most one MediaPlayer. play releases any current player
 * and builds one on the chosen asset. Its completion listener calls play with the next index, so a
 * list plays through by chaining. setPlaying always changes the player bar's visibility and the
 * IS_PLAYING preference together.
 */
package wazma.punjabi.ui

import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import wazma.punjabi.R
import app.base.PrefHelper
import app.model.Voice
import app.ui.playlist.PlaylistFragment

/** The launcher activity: shows the playlist, and plays the voices handed to it in the player bar. */
class A_Main : FragmentActivity() {

    lateinit var bind: Binding

    var player: MediaPlayer? = null
        private set

    class Binding(val containerPlayer: View, val tvPlayerTitle: TextView)

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.a_main)
        bind = Binding(findViewById(R.id.containerPlayer), findViewById(R.id.tvPlayerTitle))
        /**
         * Adds the fragment only on a fresh start; after recreation the fragment manager restores
         * it, and adding it again would stack a second copy.
         */
        if (bundle == null)
            supportFragmentManager.beginTransaction().add(R.id.container, PlaylistFragment()).commit()
    }

    /** Plays the voice at index from its audio asset, then the next ones; after the last it stops. */
    fun play(voices: List<Voice>, index: Int) {
        player?.release()
        val voice = voices[index]
        val fd = assets.openFd(voice.audio)
        player = MediaPlayer().apply {
            setDataSource(fd)
            fd.close()
            setOnCompletionListener {
                // Example: after tapping index 1 of 9 voices, seven completions step through to
                // index 8, and the eighth completion stops playback.
                if (index + 1 < voices.size) play(voices, index + 1) else stopPlayer()
            }
            prepare()
            start()
        }
        bind.tvPlayerTitle.text = voice.title
        setPlaying(true)
    }

    private fun stopPlayer() {
        player?.release()
        player = null
        setPlaying(false)
    }

    private fun setPlaying(playing: Boolean) {
        PrefHelper(this).prefs.edit().putBoolean("IS_PLAYING", playing).apply()
        bind.containerPlayer.visibility = if (playing) View.VISIBLE else View.GONE
    }
}
