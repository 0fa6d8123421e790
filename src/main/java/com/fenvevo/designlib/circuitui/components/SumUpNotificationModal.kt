/*
 * Abstract dialog fragment that shows a notification modal with an image, a title, an optional
 * description and two buttons, whose content comes from the abstract properties a subclass
 * supplies. onCreateView picks one of four layouts from notificationModalType and sets up the
 * dialog window, then onViewCreated binds the views and fills them in. Each button runs its
 * listener and then dismisses the modal. setSingleActionModal can hide one of the two buttons, but
 * only if it is called before the view is created.
 */
package com.fenvevo.designlib.circuitui.components

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.fenvevo.designlib.circuitui.R
import com.fenvevo.designlib.circuitui.models.SingleActionModal
import com.fenvevo.designlib.circuitui.models.SumUpNotificationModalActionListener
import com.fenvevo.designlib.circuitui.models.SumUpNotificationModalType

/**
 * Modals provide information and related actions to users by overlaying other content on the
 * screen. Like dialog boxes, they take priority over standard content windows and don't lose their
 * importance unless they are marked as resolved by the user. If warranted by the hierarchy of
 * information and tasks, users may be unable to interact with underlying content until they have
 * interacted with a modal.
 * *
 * Inherits from [DialogFragment].
 */
abstract class SumUpNotificationModal : DialogFragment() {

    /**
     * Chooses the layout; every layout must contain the five view IDs looked up in onViewCreated,
     * or the lateinit fields below are bound to null.
     */
    abstract val notificationModalType: SumUpNotificationModalType
    abstract val imageDrawable: Drawable?
    abstract val titleText: String?
    abstract val descriptionText: String?
    abstract val primaryButtonText: String?
    abstract val secondaryButtonText: String?
    abstract val primaryButtonAction: SumUpNotificationModalActionListener
    abstract val secondaryButtonAction: SumUpNotificationModalActionListener

    private lateinit var image: ImageView
    private lateinit var title: TextView
    private lateinit var description: TextView
    private lateinit var primaryButton: SumUpButton
    private lateinit var secondaryButton: SumUpButton

    /**
     * Null leaves both buttons as the layout defines them; it is set only through
     * setSingleActionModal and read once in onViewCreated.
     */
    private var singleActionModal: SingleActionModal? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layoutRes = when (notificationModalType) {
            SumUpNotificationModalType.HORIZONTAL -> R.layout.sumup_notification_modal_hotizontal
            SumUpNotificationModalType.VERTICAL -> R.layout.sumup_notification_modal_vertical
            SumUpNotificationModalType.HORIZONTAL_DESTRUCTIVE -> R.layout.sumup_notification_modal_horizontal_destructive
            SumUpNotificationModalType.VERTICAL_DESTRUCTIVE -> R.layout.sumup_notification_modal_vertical_destructive
        }

        // Both window calls are skipped when there is no dialog or window, as happens when the
        // fragment is not shown as a dialog.
        this.dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // The two-argument inflate attaches the view to container when container is non-null, and
        // returns the inflated root when container is null.
        return inflater.inflate(layoutRes, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        image = view.findViewById(R.id.notification_modal_image)
        title = view.findViewById(R.id.notification_modal_title)
        description = view.findViewById(R.id.notification_modal_description)
        primaryButton = view.findViewById(R.id.sumup_notification_modal_positive_button)
        secondaryButton = view.findViewById(R.id.sumup_notification_modal_negative_button)

        // A null drawable keeps whatever image the layout declares, but a null title is still
        // assigned and clears the title text.
        imageDrawable?.let { image.setImageDrawable(it) }
        title.text = titleText
        // Only null hides the description and zeroes its margins so no empty gap remains; an empty
        // string keeps the view visible with no text.
        descriptionText?.let { description.text = it } ?: run {
            val params = description.layoutParams as LinearLayout.LayoutParams
            params.setMargins(0, 0, 0, 0)
            description.layoutParams = params
            description.visibility = View.GONE
        }
        primaryButton.text = primaryButtonText
        secondaryButton.text = secondaryButtonText

        // The listener runs before dismiss(), so it still sees the fragment attached.
        primaryButton.setOnClickListener {
            primaryButtonAction.onAction()
            dismiss()
        }
        secondaryButton.setOnClickListener {
            secondaryButtonAction.onAction()
            dismiss()
        }
        // For example, PRIMARY shows the primary button with its margins zeroed and hides the
        // secondary one, while SECONDARY does the reverse.
        singleActionModal?.let {
            if (it == SingleActionModal.PRIMARY) {
                val params = primaryButton.layoutParams as LinearLayout.LayoutParams
                params.setMargins(0, 0, 0, 0)
                primaryButton.layoutParams = params
                primaryButton.visibility = View.VISIBLE
            } else {
                primaryButton.visibility = View.GONE
            }
            if (it == SingleActionModal.SECONDARY) {
                val params = secondaryButton.layoutParams as LinearLayout.LayoutParams
                params.setMargins(0, 0, 0, 0)
                secondaryButton.layoutParams = params
                secondaryButton.visibility = View.VISIBLE
            } else {
                secondaryButton.visibility = View.GONE
            }
        }
    }

    /**
     * Returns this for chaining. The value is read only in onViewCreated, so calling this after
     * the view exists does not change the buttons already shown.
     */
    fun setSingleActionModal(singleAction: SingleActionModal): SumUpNotificationModal {
        singleActionModal = singleAction
        return this
    }
}
