/*
 * Coroutine bodies that rebuild the playlist from the view model's shipped voices and publish it
 * through show.
 */
package app.viewmodel

import kotlin.coroutines.Continuation

import kotlinx.coroutines.CoroutineScope

import app.model.VoiceList

/**
 * Loads page [page] of [count] voices: page 1 replaces the list, a later page is appended. The last
 * argument, here and below, stands where a compiled coroutine takes its continuation.
 */
class LoadVoices(private val viewModel: PlaylistViewModel, private val page: Int, private val count: Int,
        continuation: Continuation<Unit>?) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // With page 2 and count 9, this drops nine voices and takes up to nine. A page past the
        // end yields none, so the list is republished unchanged.
        val pageVoices = viewModel.shippedVoices.drop((page - 1) * count).take(count)
        val before = if (page == 1) emptyList() else viewModel.state.value?.voiceList?.voices.orEmpty()
        viewModel.show(before + pageVoices)
    }
}

/** Appends to [currentVoiceList] every voice after the ones it holds. */
class LoadMoreVoices(private val viewModel: PlaylistViewModel, private val currentVoiceList: VoiceList,
        continuation: Continuation<Unit>?) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val voices = currentVoiceList.voices
        // The drop count is the current size, so this assumes the current list is a prefix of
        // shippedVoices.
        viewModel.show(voices + viewModel.shippedVoices.drop(voices.size))
    }
}
