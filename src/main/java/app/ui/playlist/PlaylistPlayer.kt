package app.ui.playlist

import androidx.fragment.app.Fragment

import wazma.punjabi.ui.A_Main
import app.model.Voice

/** Hands a tapped voice to A_Main's player. */
object PlaylistPlayer {

    /** Plays voice in the host A_Main's player, then the voices after it. */
    fun play(fragment: Fragment, voices: List<Voice>, voice: Voice) {
        (fragment.activity as A_Main).play(voices, voices.indexOf(voice))
    }
}
