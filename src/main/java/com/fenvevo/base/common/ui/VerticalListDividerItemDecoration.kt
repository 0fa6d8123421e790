package com.fenvevo.base.common.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.fenvevo.base.common.R

/**
 * Divider item decoration to separate RecyclerView item by a line.
 * Usage example:
 * <pre>
 * {@code
 * recyclerView.addItemDecoration(
 *          VerticalListDividerItemDecoration(
 *              requireContext(),
 *              startMargin = resources.getDimension(R.dimen.smp_standard_size).toInt(),
 *              endMargin = resources.getDimension(R.dimen.smp_standard_size).toInt(),
 *              verticalSpaceHeight = resources.getDimension(R.dimen.space_size_small).toInt(),
 *              showDivider = true,
 *              showLastDivider = false
 *          )
 *      )
 * }
 * </pre>
 * @property startMargin Left margin of the divider
 * @property endMargin Right margin of the divider
 * @property verticalSpaceHeight Space between two items in pixels
 * @property showDivider Should the divider be shown
 * @property showLastDivider Should the divider of the last item be shown
 */
internal class VerticalListDividerItemDecoration(
    context: Context,
    private val startMargin: Int = 0,
    private val endMargin: Int = 0,
    private val verticalSpaceHeight: Int = 0,
    private val showDivider: Boolean = true,
    private val showLastDivider: Boolean = true,
) : RecyclerView.ItemDecoration() {

    private val divider: Drawable? =
        ResourcesCompat.getDrawable(context.resources, R.drawable.vertical_list_divider_background, null)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Each item gets this space both above and below, so two neighbouring items are 2 *
        // verticalSpaceHeight apart.
        outRect.top = verticalSpaceHeight
        outRect.bottom = verticalSpaceHeight
    }

    /**
     * This is drawn over the item views, so the divider stays visible even where it overlaps an
     * item.
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (!showDivider) return

        val left = startMargin
        // Only the right edge subtracts the parent's padding. The left edge is startMargin alone.
        val right = parent.width - parent.paddingRight - endMargin
        val childCount = parent.childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                // Views without an adapter position report a negative value, and the position >= 0
                // check skips them.
                val position = parent.getChildAdapterPosition(child)
                // With showLastDivider the position is compared against itemCount, which no
                // position equals, so every item gets a divider. Otherwise itemCount - 1 leaves
                // out the last one.
                val lastPosition = if (showLastDivider) 0 else -1
                if (position >= 0 && position != (parent.layoutManager?.itemCount?.plus(lastPosition) ?: 0)) {
                    val params = child.layoutParams as RecyclerView.LayoutParams
                    // The divider starts after this item's bottom spacing. For example, with a
                    // bottom of 200, margin 0 and spacing 8, it starts at 208.
                    val top = child.bottom + params.bottomMargin + verticalSpaceHeight
                    val bottom = top + divider!!.intrinsicHeight
                    divider.setBounds(left, top, right, bottom)
                    divider.draw(c)
                }
            }
        }
    }
}
