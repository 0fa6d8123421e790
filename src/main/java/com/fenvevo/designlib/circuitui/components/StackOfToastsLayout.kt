package com.fenvevo.designlib.circuitui.components

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.AttrRes
import com.fenvevo.designlib.circuitui.R
import com.fenvevo.designlib.circuitui.models.SumUpNotificationToastStyle
import com.fenvevo.designlib.circuitui.utils.getColorFromAttr
import java.util.ArrayDeque
import java.util.Queue
import java.util.concurrent.TimeUnit

/**
 * A view container that handles the logic and animation of a queue of [SumUpNotificationToast]s.
 * Toasts will be added with an entry animation; toasts that are not alerts are removed with an exit
 * animation after five seconds.
 * If no more toasts can be displayed, a submitted toast will be added to a waiting queue.
 * The number of toasts displayed at the same time is capped at three.
 */
class StackOfToastsLayout @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0,
) : LinearLayout(context, attributes, defStyleAttr) {

    /**
     * Uses the height of the whole display rather than this view, so toasts slide in from, and out
     * to, half the screen height below their place.
     */
    private val halfOfScreen = Resources.getSystem().displayMetrics.heightPixels / 2f
    private val waitingQueue: Queue<SumUpToastConfig> = ArrayDeque()

    init {
        orientation = LinearLayout.VERTICAL
        showDividers = SHOW_DIVIDER_MIDDLE
        dividerDrawable = ShapeDrawable(RectShape()).apply {
            intrinsicHeight =
                resources.getDimensionPixelSize(R.dimen.sumup_notification_toast_vertical_padding)
            intrinsicWidth =
                resources.getDimensionPixelSize(R.dimen.sumup_notification_toast_vertical_padding)
            paint.color = getColorFromAttr(
                context,
                R.attr.circuitUi_tokens_background_Transparent,
            )
        }
    }

    /**
     * Iterates over the direct children of this view group.
     */
    private operator fun ViewGroup.iterator(): MutableIterator<View> = object : MutableIterator<View> {
        private var index = 0
        override fun hasNext() = index < this@iterator.childCount
        // Returns null instead of throwing once index passes childCount, so an out-of-range call
        // fails with IndexOutOfBoundsException.
        override fun next() = this@iterator.getChildAt(index++) ?: throw IndexOutOfBoundsException()
        // Steps the index back first, so the next call to next() returns the view that slid into
        // the removed slot.
        override fun remove() = this@iterator.removeViewAt(--index)
    }

    private fun ViewGroup.getChildren(): Sequence<View> = object : Sequence<View> {
        override fun iterator() = this@getChildren.iterator()
    }

    /**
     * Adds a toast to the view hierarchy.
     * A config for a toast can only be submitted once to prevent doubles.
     */
    fun submitNotification(config: SumUpToastConfig) {
        // Branch order matters: a config already shown is never queued, and one already queued is
        // not queued twice.
        when {
            // Compares configs by equals, so two configs that are equal count as the same toast.
            config.isOnUI() -> return
            // At most three toasts are shown at once; any further configs wait in waitingQueue.
            childCount < 3 -> addToast(config)
            !waitingQueue.contains(config) -> waitingQueue.add(config)
        }
    }

    /**
     * Submits a list of [SumUpToastConfig]s.
     */
    fun submitNotifications(configs: Iterable<SumUpToastConfig>) {
        configs.forEach { submitNotification(it) }
    }

    /**
     * Checks whether the view hierarchy contains a [SumUpNotificationToast] with the given config
     */
    private fun SumUpToastConfig.isOnUI() =
        getChildren().map { it.tag as SumUpToastConfig }.contains(this)

    private fun SumUpToastConfig.fromConfig(): SumUpNotificationToast {
        val sumUpNotificationToast = SumUpNotificationToast(context)
        // The tag is the config itself, which is how isOnUI finds out whether a config is already
        // displayed.
        sumUpNotificationToast.tag = this
        with(sumUpNotificationToast) {
            setToastStyle(this@fromConfig.style)
            this@fromConfig.title?.toString()?.let { setTitle(it) }
            this@fromConfig.description?.toString()?.let { setDescription(it) }
            setDismissIconVisibility(this@fromConfig.dismissibleByUser)
            setOnDismissClickedListener { removeToast(sumUpNotificationToast) }
            if (this@fromConfig.style != SumUpNotificationToastStyle.Alert) {
                // Only non-Alert toasts leave on their own; an Alert stays until the user
                // dismisses it.
                this@StackOfToastsLayout.postDelayed(
                    { removeToast(sumUpNotificationToast) },
                    TimeUnit.SECONDS.toMillis(DISPLAY_TIME_IN_SECONDS),
                )
            }
        }
        return sumUpNotificationToast
    }

    /**
     * Removes a toast with animation.
     */
    private fun removeToast(toast: SumUpNotificationToast) {
        toast.animate()
            .translationY(halfOfScreen)
            .withEndAction {
                // Removing the view first frees a slot, so the queued config added next keeps the
                // count at three or fewer.
                if (toast.parent == this) {
                    removeView(toast)
                    processWaitingQueue()
                }
            }.start()
    }

    private fun processWaitingQueue() {
        waitingQueue.poll()?.let { addToast(it) }
    }

    private fun addToast(sumupToastConfig: SumUpToastConfig) {
        sumupToastConfig.fromConfig()
            .also { addView(it, 0) }
            .also(::playAddAnimation)
    }

    /**
     * Plays an entry animation with a start at halfScreen and end at 0 (= top).
     */
    private fun playAddAnimation(toast: SumUpNotificationToast) {
        toast.translationY = halfOfScreen
        toast.animate()
            .translationY(0f)
            .start()
    }

    companion object {
        private const val DISPLAY_TIME_IN_SECONDS = 5L
    }
}
