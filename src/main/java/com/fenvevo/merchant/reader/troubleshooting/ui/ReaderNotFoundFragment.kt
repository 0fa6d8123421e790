/*
 * Shows a screen for a card reader that could not be found, filling the title, description, button
 * text, icon and header style from a UI state that a view model publishes. newInstance stores the
 * caller and the reader as Serializable arguments, which the fragment reads and hands to the view
 * model once its view exists. A tap on connect returns the reader to the hosting activity as an OK
 * result and closes it. A tap on help goes through the view model, whose event opens the Bluetooth
 * setup instructions. Injection must run in onCreate, before the lazy view model is first read.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.fenvevo.base.common.extensions.viewBinding
import com.fenvevo.designlib.circuitui.models.SumUpHeaderBarStyle
import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.databinding.SumupFragmentReaderNotFoundBinding
import com.fenvevo.merchant.reader.di.dagger.DaggerHandler
import com.fenvevo.merchant.reader.troubleshooting.ReaderTroubleshootingActivity
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootingCaller
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetReaderNotFoundUiModelUseCase
import com.fenvevo.merchant.reader.usecase.GetReaderMarketingNameUseCase
import javax.inject.Inject

class ReaderNotFoundFragment : Fragment(R.layout.sumup_fragment_reader_not_found) {

    @Inject
    lateinit var getReaderMarketingNameUseCase: GetReaderMarketingNameUseCase

    @Inject
    lateinit var getReaderNotFoundUiModelUseCase: GetReaderNotFoundUiModelUseCase

    /**
     * Read lazily on first use; a missing argument or one of the wrong type throws
     * IllegalArgumentException with the message below. The key must match the one written in
     * newInstance.
     */
    private val troubleshootingCaller: TroubleshootingCaller by lazy {
        requireNotNull(arguments?.get("CALLER_ARG") as? TroubleshootingCaller) {
            "Missing CALLER_ARG key"
        }
    }
    private val troubleshootedReader: TroubleshootedReader by lazy {
        requireNotNull(arguments?.get("TROUBLESHOOTED_READER_ARG") as? TroubleshootedReader) {
            "Missing TROUBLESHOOTED_READER_ARG key"
        }
    }

    private val binding: SumupFragmentReaderNotFoundBinding by viewBinding(SumupFragmentReaderNotFoundBinding::bind)
    /**
     * The factory reads the lateinit use cases, so this must not be reached before onCreate has
     * injected them. Otherwise an UninitializedPropertyAccessException is thrown.
     */
    private val viewModel: ReaderNotFoundViewModel by lazy {
        ViewModelProvider(
            this,
            ReaderNotFoundViewModel.Factory(
                getReaderNotFoundUiModelUseCase,
                getReaderMarketingNameUseCase
            )
        )[ReaderNotFoundViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs first so the injected fields are set before any later lifecycle step can touch the
        // view model.
        DaggerHandler.getReaderComponent().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, including when the fragment returns from the back stack, so
        // the view model receives the arguments each time.
        viewModel.init(troubleshootedReader, troubleshootingCaller)
        initListeners()
        initObservers()
    }

    private fun initListeners() {
        // Inside this block, `binding` refers to the header bar's own binding
        with(binding.headerBar) {
            // All three header icons act as back, so the user gets the same result whichever icon
            // the chosen header style displays.
            binding.navigationIcon.setOnClickListener {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
            binding.chevronNavigationIcon.setOnClickListener {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
            binding.homeNavigationIcon.setOnClickListener {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }
        // Passes the reader back under EXTRA_TROUBLESHOOTED_READER with RESULT_OK, then closes the
        // activity so its caller can go on to connect.
        binding.btnConnect.setOnClickListener {
            val connectReaderIntent = Intent()
            connectReaderIntent.putExtra(
                EXTRA_TROUBLESHOOTED_READER,
                troubleshootedReader
            )
            requireActivity().setResult(Activity.RESULT_OK, connectReaderIntent)
            requireActivity().finish()
        }
        binding.tvHelp.setOnClickListener {
            viewModel.onHelpClicked(troubleshootedReader)
        }
        // Closes the activity without calling setResult, so its caller receives Android's default
        // RESULT_CANCELED.
        binding.btnNewSetup.setOnClickListener {
            requireActivity().finish()
        }
    }

    private fun initObservers() {
        viewModel.uiState.observe(viewLifecycleOwner) { uiState ->
            handleUiState(uiState)
        }
        // A null from getContentIfNotHandled ends the handler, so the help screen opens only when
        // the event still has content.
        viewModel.helpRequestEvent.observe(viewLifecycleOwner) { event ->
            val troubleshootedReader = event.getContentIfNotHandled() ?: return@observe
            showConnectionHelpScreen(troubleshootedReader)
        }
    }

    private fun showConnectionHelpScreen(troubleshootedReader: TroubleshootedReader) {
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        val bluetoothConnectionHelpFragment = BluetoothSetupInstructionsFragment
            .newInstance(troubleshootedReader)
        (requireActivity() as ReaderTroubleshootingActivity)
            .showFragment(bluetoothConnectionHelpFragment, true)
    }

    private fun handleUiState(uiState: ReaderNotFoundUiState) {
        with(binding) {
            // The title string resource is formatted with the reader name. The description below
            // takes both the name and the serial number as format arguments.
            tvTitle.text = requireContext().getString(
                uiState.readerNotFound.title,
                uiState.readerName
            )
            tvDescription.text = requireContext().getString(
                uiState.readerNotFound.description,
                uiState.readerName,
                uiState.readerSerialNumber
            )
            btnConnect.text = requireContext().getString(uiState.readerNotFound.primaryBtnText)
            ivIcon.setImageDrawable(
                ContextCompat.getDrawable(requireContext(), uiState.readerNotFound.readerImg)
            )
            // A state that allows going back gets the navigational header. Any other state gets
            // the closable one.
            headerBar.setStyle(
                if (uiState.readerNotFound.canNavigateBack) {
                    SumUpHeaderBarStyle.Navigational
                } else {
                    SumUpHeaderBarStyle.Closable
                }
            )
            tvHelp.run {
                // The span covers the whole current text. The underline and bold styling is
                // applied again on every state update.
                val content = SpannableString(tvHelp.text)
                content.setSpan(UnderlineSpan(), 0, tvHelp.text.length, 0)
                content.setSpan(StyleSpan(Typeface.BOLD), 0, tvHelp.text.length, 0)
                text = content
            }
            // INVISIBLE keeps the help link's layout space, while the new-setup button below uses
            // GONE and collapses its space.
            tvHelp.visibility = if (uiState.readerNotFound.isHelpCtaVisible) View.VISIBLE
            else View.INVISIBLE
            btnNewSetup.visibility = if (uiState.readerNotFound.isNewSetupBtnVisible) View.VISIBLE
            else View.GONE
        }
    }

    companion object {
        /**
         * The extra key under which the connect button returns the reader in the result Intent.
         */
        const val EXTRA_TROUBLESHOOTED_READER = "EXTRA_TROUBLESHOOTED_READER"

        fun newInstance(
            caller: TroubleshootingCaller,
            troubleshootedReader: TroubleshootedReader
        ): ReaderNotFoundFragment {
            return ReaderNotFoundFragment().apply {
                arguments = Bundle().apply {
                    // These keys must match the ones read by the lazy properties, or the fragment
                    // throws on first use.
                    putSerializable("CALLER_ARG", caller)
                    putSerializable("TROUBLESHOOTED_READER_ARG", troubleshootedReader)
                }
            }
        }
    }
}
