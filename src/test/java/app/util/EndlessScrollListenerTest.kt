/*
 * Drives onScrolled directly through a layout manager whose item count and last visible row are
 * local variables.
 */
package app.util

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EndlessScrollListenerTest {

    @Test
    fun loadsOnceNearTheEndUntilMoreRowsArriveAndCountsPages() {
        val context = RuntimeEnvironment.getApplication()
        var total = 9
        var last = 0
        val pages = mutableListOf<Int>()
        val listener = object : EndlessScrollListener(object : LinearLayoutManager(context) {
            override fun getItemCount() = total
            override fun findLastVisibleItemPosition() = last
        }) {
            override fun onLoadMore(currentPage: Int) {
                pages += currentPage
            }
        }
        // Last row 5 is short of the end and dy 0 is ignored. Last row 7 reaches 7 + 2 >= 9 and
        // asks for page 2. Last row 8 is held back by loading.
        for ((lastVisible, dy) in listOf(5 to 10, 7 to 0, 7 to 10, 8 to 10)) {
            last = lastVisible
            listener.onScrolled(RecyclerView(context), 0, dy)
        }
        assertEquals(listOf(2), pages)
        total = 18
        last = 16
        // Total 18 exceeds previousTotal 9, which clears loading, and 16 + 2 >= 18 requests page
        // 3.
        listener.onScrolled(RecyclerView(context), 0, 10)
        assertEquals(listOf(2, 3), pages)
    }
}
