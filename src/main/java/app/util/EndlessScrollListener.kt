/*
 * A paging trigger: subclasses fetch whatever page number reaches onLoadMore, and pages start at 2
 * because currentPage begins at 1.
 */
package app.util

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * As the list scrolls down, calls onLoadMore with the next page once the last visible row comes
 * within visibleThreshold rows of the end, then waits until more rows have arrived.
 */
abstract class EndlessScrollListener(private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {

    private val visibleThreshold = 2
    private var currentPage = 1
    private var previousTotal = 0
    /**
     * Cleared only once itemCount grows past previousTotal.
     */
    private var loading = false

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val total = layoutManager.itemCount
        if (loading && total > previousTotal)
            loading = false
        // With 9 rows and last visible row 7, 7 + 2 >= 9 requests page 2; a zero or upward dy
        // never triggers.
        if (!loading && dy > 0 && layoutManager.findLastVisibleItemPosition() + visibleThreshold >= total) {
            loading = true
            previousTotal = total
            onLoadMore(++currentPage)
        }
    }

    abstract fun onLoadMore(currentPage: Int)
}
