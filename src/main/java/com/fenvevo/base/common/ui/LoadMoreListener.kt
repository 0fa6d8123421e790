package com.fenvevo.base.common.ui

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Listener that notifies when RecyclerView should load more items.
 *
 * Usage:
 * <pre>
 * {@code
 * binding.checkoutList.addOnScrollListener(
 *     LoadMoreListener(loadMoreThreshold = LOAD_MORE_THRESHOLD) { loadMoreTransactions() }
 * )
 * }
 * </pre>
 *
 * @param loadMoreThreshold - the threshold of items to scroll before loading more
 * @param load - a method that is called each time the list should load more items
 */
class LoadMoreListener(
    private val loadMoreThreshold: Int = 5,
    private val load: () -> Unit
) : RecyclerView.OnScrollListener() {

    /**
     * Set before each load() call and cleared only by itemsLoaded(), so further scroll events
     * can't start a second load while one is running.
     */
    private var isLoading = false

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // Only check for loading more if the recycler is scrolled down.
        if (dy > 0) {
            // GridLayoutManager has to be matched first because it is a subclass of
            // LinearLayoutManager and would otherwise take the linear branch.
            val shouldLoadMoreItems = when (recyclerView.layoutManager) {
                is GridLayoutManager -> shouldLoadMoreItems(
                    lastVisibleItemPosition = getGridLayoutManager(recyclerView).findLastVisibleItemPosition(),
                    currentItemCount = getGridLayoutManager(recyclerView).itemCount
                )
                is LinearLayoutManager -> shouldLoadMoreItems(
                    currentItemCount = getLinearLayoutManager(recyclerView).itemCount,
                    visibleItemCount = recyclerView.childCount,
                    firstVisibleItemPosition = getLinearLayoutManager(recyclerView).findFirstVisibleItemPosition()
                )
                else -> false
            }

            if (shouldLoadMoreItems) {
                isLoading = true
                load.invoke()
            }
        }
    }

    /**
     * Call this once the load finishes, whether it worked or failed. Until then, no further load
     * is ever triggered.
     */
    fun itemsLoaded() {
        isLoading = false
    }

    private fun getGridLayoutManager(recyclerView: RecyclerView): GridLayoutManager {
        return recyclerView.layoutManager as GridLayoutManager
    }

    private fun getLinearLayoutManager(recyclerView: RecyclerView): LinearLayoutManager {
        return recyclerView.layoutManager as LinearLayoutManager
    }

    /**
     * The grid check ignores loadMoreThreshold and fires only once the last item is visible.
     */
    private fun shouldLoadMoreItems(
        lastVisibleItemPosition: Int,
        currentItemCount: Int
    ): Boolean =
        !isLoading && lastVisibleItemPosition >= currentItemCount - 1

    /**
     * Fires when the items after the visible ones are within the threshold. For example, with 50
     * items, 10 visible and first visible 35, 40 <= 40 loads. A list that fits on screen never
     * loads.
     */
    private fun shouldLoadMoreItems(
        currentItemCount: Int,
        visibleItemCount: Int,
        firstVisibleItemPosition: Int
    ): Boolean =
        !isLoading && currentItemCount > visibleItemCount &&
            currentItemCount - visibleItemCount <= firstVisibleItemPosition + loadMoreThreshold
}
