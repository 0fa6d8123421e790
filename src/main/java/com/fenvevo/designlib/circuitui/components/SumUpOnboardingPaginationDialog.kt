/*
 * Shows a list of onboarding slides as a paged dialog, with next and previous buttons, a page
 * indicator and a toolbar close action. The view binding is inflated in onCreateDialog and then
 * handed back from onCreateView, so the dialog and the fragment share one view tree. onViewCreated
 * then wires the pager, buttons and listeners. Paging updates the next button's text and the
 * previous button's visibility. Each tap on next reports the current slide index, and on the last
 * slide it runs the finish callback and dismisses the dialog.
 */
package com.fenvevo.designlib.circuitui.components

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.fenvevo.designlib.circuitui.R
import com.fenvevo.designlib.circuitui.databinding.SumupOnboardingPaginationBinding
import com.fenvevo.designlib.circuitui.models.OnboardingSlide

class SumUpOnboardingPaginationDialog(
    private val onboardingSlides: List<OnboardingSlide>,
    private val onNextStepButtonClicked: (Int) -> Unit,
    private val onFinishButtonClicked: () -> Unit,
    private val onDismissDialogClicked: () -> Unit,
    private val animate: Boolean,
    cancelable: Boolean = true
) : DialogFragment() {

    /**
     * Read lazily because resources are only reachable once the fragment is attached; the value
     * picks between the rounded-corner style and the full-screen style.
     */
    private val isTablet by lazy { resources.getBoolean(R.bool.isTablet) }
    private lateinit var binding: SumupOnboardingPaginationBinding

    init {
        // Applies the constructor flag to the fragment, which governs whether back press or an
        // outside tap can close the dialog.
        isCancelable = cancelable
    }

    /**
     * DialogFragment calls onCreateDialog before onCreateView, so the lateinit binding is already
     * set by the time this returns its root.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = binding.root

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = SumupOnboardingPaginationBinding.inflate(LayoutInflater.from(context))
        return AlertDialog.Builder(
            requireContext(),
            if (isTablet) R.style.SumUpRoundedCornersDialog else R.style.SumUpFullScreenDialog
        )
            .setView(binding.root)
            .create()
    }

    fun show(manager: FragmentManager) {
        // Uses the class name as the fragment tag.
        super.show(manager, SumUpOnboardingPaginationDialog::class.java.name)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (animate) {
            setupScreenAnimation()
        }

        initUI()
    }

    private fun setupScreenAnimation() {
        // With no dialog or window yet, the method returns and no window animation is applied.
        val window = dialog?.window?.attributes ?: return
        window.windowAnimations = R.style.SumUpOnboardingDialogAnimation
    }

    private fun initUI() {
        val pagerAdapter = SumUpOnboardingPaginationAdapter(requireContext(), onboardingSlides)

        val alphaAnimation = AlphaAnimation(0.0f, 1.0f)

        // Needs at least one slide, since an empty list throws here; the initial text comes from
        // the first slide.
        binding.btnNext.text = onboardingSlides[0].buttonText

        binding.onboardingPager.apply {
            adapter = pagerAdapter
            if (animate) {
                animation = alphaAnimation
            }
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) = Unit

                // Runs for both swipes and button-driven page changes, so text and previous-button
                // state follow whichever page is shown.
                override fun onPageSelected(position: Int) {
                    binding.btnNext.text = onboardingSlides[position].buttonText
                    setPreviousButtonVisibility(position)
                }

                override fun onPageScrollStateChanged(state: Int) = Unit
            })
        }

        binding.indicator.apply {
            attachToViewPager(binding.onboardingPager)
        }

        binding.btnNext.setOnClickListener {
            nextStep()
        }

        binding.btnPrevious.setOnClickListener {
            previousStep()
        }

        binding.toolbar.setNavigationOnClickListener {
            onDismissDialogClicked()
            dismiss()
        }
    }

    private fun previousStep() {
        val lastPosition = binding.onboardingPager.currentItem
        // On the first page this does nothing.
        if (lastPosition > 0) {
            binding.onboardingPager.setCurrentItem(binding.onboardingPager.currentItem - 1)
        }
    }

    private fun nextStep() {
        val currentSlide = binding.onboardingPager.currentItem

        // Called with the index before moving. With three slides, a tap on slide 0 reports 0 and
        // shows slide 1. A tap on slide 2 reports 2, then finishes and dismisses.
        onNextStepButtonClicked(currentSlide)

        when (currentSlide) {
            onboardingSlides.size - 1 -> {
                onFinishButtonClicked()
                dismiss()
            }
            else -> binding.onboardingPager.setCurrentItem(currentSlide + 1)
        }
    }

    /**
     * Page 0 hides the previous button and stretches next to full width; every other page shows
     * previous and shrinks next to its content.
     */
    internal fun setPreviousButtonVisibility(position: Int) {
        when (position) {
            0 -> {
                binding.btnPrevious.animate().alpha(.1f).setDuration(1_000)
                binding.btnPrevious.visibility = View.GONE
                binding.btnNext.layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
            }
            else -> {
                binding.btnPrevious.animate().alpha(1.0f).setDuration(1_000)
                binding.btnPrevious.visibility = View.VISIBLE
                binding.btnNext.layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT
            }
        }
    }
}
