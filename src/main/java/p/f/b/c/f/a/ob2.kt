package p.f.b.c.f.a

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

import androidx.fragment.app.Fragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import wazma.punjabi.ui.A_Main
import app.model.Voice

/** Launches the playlist's coroutine blocks, and hands a tapped voice to A_Main's player. */
object ob2 {

    /** Launches block in scope; a null context or start (defaults = 3) takes its default. */
    fun o0(scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?,
            block: suspend CoroutineScope.() -> Unit, defaults: Int, marker: Any?): Job =
            scope.launch(context ?: EmptyCoroutineContext, start ?: CoroutineStart.DEFAULT, block)

    /** Plays voice in the host A_Main's player, then the voices after it. */
    fun H(fragment: Fragment, voices: List<Voice>, voice: Voice) {
        (fragment.activity as A_Main).play(voices, voices.indexOf(voice))
    }
}
