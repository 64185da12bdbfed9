/*
 * Robolectric tests that run the real activity and fragment. start builds A_Main through setup,
 * idles the main looper and returns the PlaylistFragment that onCreate added. Rows are read two
 * ways: shownTitles sees only the attached children, while loadedTitles sees the controller's
 * whole list.
 */
package wazma.punjabi.ui

import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import java.time.Duration

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

import app.ui.playlist.PlaylistFragment

/** Starts A_Main as the app starts, and goes through each job of the playlist screen. */
@RunWith(RobolectricTestRunner::class)
class A_MainTest {

    /**
     * The nine titles loaded at start; only the first six fit on screen.
     */
    private val firstPage = listOf("Cab Ride Home", "Lassi Break", "Punjab Morning", "Dhol Beat", "Kabaddi Cheer",
            "Village Fair", "Harvest Song", "Tabla Night", "Wedding Call")

    /**
     * Runs main-thread work that is posted or due within 500 ms, letting model builds and list
     * layout finish.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    private fun start(): PlaylistFragment {
        val main = Robolectric.buildActivity(A_Main::class.java).setup().get()
        idle()
        return main.supportFragmentManager.fragments[0] as PlaylistFragment
    }

    private fun shownTitles(fragment: PlaylistFragment) = fragment.binding.recyclerView.let { list ->
        (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
    }

    private fun loadedTitles(fragment: PlaylistFragment) = fragment.playlistController.currentData!!.map { it.title }

    private fun visibility(vararg views: View) = views.map { it.visibility }

    @Test
    fun opensPlaylistWithFirstPageAndHidesIdlePlayer() {
        val fragment = start()
        assertEquals(firstPage, loadedTitles(fragment))
        assertEquals(firstPage.take(6), shownTitles(fragment))
        assertEquals(View.GONE, (fragment.activity as A_Main).bind.containerPlayer.visibility)

        // commit writes synchronously; the second activity must then open with its player bar
        // visible.
        fragment.prefHelper().prefs.edit().putBoolean("IS_PLAYING", true).commit()
        assertEquals(View.VISIBLE, (start().activity as A_Main).bind.containerPlayer.visibility)
    }

    @Test
    fun searchFiltersLoadedVoicesByTitleIgnoringCase() {
        val fragment = start()
        val binding = fragment.binding
        binding.btnSearch.performClick()
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE), visibility(binding.containerSearch, binding.containerToolbar))
        // Matching ignores case: "aB" finds Cab, Punjab, Kabaddi and Tabla, and no other title
        // holds "ab".
        binding.etSearch.setText("aB")
        idle()
        assertEquals(listOf("Cab Ride Home", "Punjab Morning", "Kabaddi Cheer", "Tabla Night"), shownTitles(fragment))
        // Checked before any idle, so the empty label and the hidden list follow straight from the
        // text change.
        binding.etSearch.setText("zz")
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE), visibility(binding.tvHomeInfo, binding.recyclerView))
        binding.etSearch.setText("")
        idle()
        assertEquals(listOf(View.GONE, View.VISIBLE), visibility(binding.tvHomeInfo, binding.recyclerView))
        assertEquals(firstPage.take(6), shownTitles(fragment))
        binding.btnCancelSearch.performClick()
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE), visibility(binding.containerSearch, binding.containerToolbar))
    }

    @Test
    fun scrollingToEndAppendsNextPageAndRefreshReloadsFirst() {
        val fragment = start()
        // Scrolling 1000 px down reaches the end and loads the next page. The list then holds
        // twelve titles: the first page plus three more.
        fragment.binding.recyclerView.scrollBy(0, 1000)
        idle()
        assertEquals(firstPage + listOf("River Bank", "Abba Calls", "Bhangra Step"), loadedTitles(fragment))

        val swipeRefresh = fragment.binding.swipeRefresh
        // No swipe is simulated. The registered listener is read from SwipeRefreshLayout's private
        // mListener field and called directly, so this depends on that field name.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipeRefresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idle()
        assertEquals(false, swipeRefresh.isRefreshing)
        // Refresh reloads page 1, which replaces the twelve titles with the first nine.
        assertEquals(firstPage, loadedTitles(fragment))
        for (enabled in listOf(false, true)) {
            fragment.setRefreshEnabled(enabled)
            // setRefreshEnabled(false) must both disable the layout and remove its listener; true
            // restores both.
            assertEquals(listOf(enabled, enabled), listOf(swipeRefresh.isEnabled, listener.get(swipeRefresh) != null))
        }
    }

    @Test
    fun tappingRowPlaysItsVoiceThenTheNextUntilTheLast() {
        // The host's part: ShadowMediaPlayer stands in for the audio device.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        val fragment = start()
        val main = fragment.activity as A_Main
        val prefs = fragment.prefHelper().prefs
        // Child 1 is the second row, Lassi Break.
        fragment.binding.recyclerView.getChildAt(1).performClick()
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(main.player).state)
        assertEquals("Lassi Break", main.bind.tvPlayerTitle.text.toString())
        assertEquals(View.VISIBLE, main.bind.containerPlayer.visibility)
        assertEquals(true, prefs.getBoolean("IS_PLAYING", false))

        shadowOf(main.player).invokeCompletionListener()
        assertEquals("Punjab Morning", main.bind.tvPlayerTitle.text.toString())
        // From index 2, six completions step through indexes 3 to 8, and the seventh finds no next
        // voice, so the player stops.
        repeat(7) { shadowOf(main.player).invokeCompletionListener() }
        assertEquals(false, prefs.getBoolean("IS_PLAYING", true))
        assertEquals(View.GONE, main.bind.containerPlayer.visibility)
    }

    @Test
    fun layoutMissingBoundViewNamesIt() {
        // Only create() runs, so A_Main's own layout is already inflated with real TextViews. The
        // factory set next affects only the fragment view inflated during start().
        val controller = Robolectric.buildActivity(A_Main::class.java).create()
        // Each TextView inflates as a plain View without an id.
        controller.get().layoutInflater.factory =
                LayoutInflater.Factory { name, context, _ -> if (name == "TextView") View(context) else null }
        val error = assertThrows(NullPointerException::class.java) { controller.start() }
        // The message names btnCancelSearch, the first TextView field of PlaylistBinding.
        assertEquals("Missing required view with ID: wazma.punjabi:id/btnCancelSearch", error.message)
    }
}
