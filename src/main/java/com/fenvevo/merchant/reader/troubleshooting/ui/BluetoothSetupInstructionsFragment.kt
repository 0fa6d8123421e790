/*
 * Shows Bluetooth setup instructions for the TroubleshootedReader passed in the fragment
 * arguments. onCreate injects the dependencies, then onViewCreated attaches listeners and
 * observers before calling viewModel.init with the reader. A Success uiState fills the instruction
 * list, title, reader icon, software-update group and notify text, while any other state closes
 * the fragment. A tap on the notify text goes through the view model, which emits a support URL
 * event. That URL opens in ReaderWebViewActivity for register apps and in a Chrome tab otherwise.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.fenvevo.base.common.config.ConfigProvider
import com.fenvevo.base.common.extensions.viewBinding
import com.fenvevo.base.common.util.ViewState
import com.fenvevo.base.common.util.WebUtil
import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.databinding.SumupLayoutBluetoothHelpInstructionsBinding
import com.fenvevo.merchant.reader.di.dagger.DaggerHandler
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetBluetoothSetupInstructionsUiModelUseCase
import com.fenvevo.merchant.reader.usecase.GetBaseSupportUrlByCountryUseCase
import com.fenvevo.merchant.reader.webview.ReaderWebViewActivity
import javax.inject.Inject

class BluetoothSetupInstructionsFragment :
    Fragment(R.layout.sumup_fragment_bluetooth_setup_instructions) {

    @Inject
    lateinit var appConfigProvider: ConfigProvider

    @Inject
    lateinit var getBaseSupportUrlByCountryUseCase: GetBaseSupportUrlByCountryUseCase

    @Inject
    lateinit var getBluetoothSetupInstructionsUiModelUseCase: GetBluetoothSetupInstructionsUiModelUseCase

    @Inject
    lateinit var webUtil: WebUtil

    /**
     * Built lazily so the factory reads the injected use cases only after onCreate has set them;
     * reaching it earlier would hit uninitialized lateinit fields.
     */
    private val viewModel by lazy {
        ViewModelProvider(
            this,
            BluetoothSetupInstructionsViewModel.Factory(
                getBluetoothSetupInstructionsUiModelUseCase,
                getBaseSupportUrlByCountryUseCase
            )
        )[BluetoothSetupInstructionsViewModel::class.java]
    }

    private val binding by viewBinding(SumupLayoutBluetoothHelpInstructionsBinding::bind)

    /**
     * Reads the value that newInstance stores and throws IllegalArgumentException if the key is
     * absent or holds another type; first read happens in onViewCreated.
     */
    private val troubleshootedReader by lazy {
        arguments?.get(TROUBLESHOOTED_READER_ARG) as? TroubleshootedReader
            ?: throw IllegalArgumentException("Missing $TROUBLESHOOTED_READER_ARG key")
    }

    /**
     * Uses the activity's back dispatcher, so closing acts like a system back press and pops this
     * screen.
     */
    private fun closeFragment() {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    private fun handleUiState(uiState: BluetoothSetupInstructionsUiState) {
        val uiModel = uiState.bluetoothSetupInstructionsUiModel

        // A new adapter is made and attached on every Success state, replacing any earlier one.
        val instructionAdapter = InstructionsAdapter()
        instructionAdapter.submitList(uiModel.instructions)
        with(binding.rvInstruction) {
            adapter = instructionAdapter
            setHasFixedSize(true)
        }

        binding.tvHelpTitle.text = getString(uiModel.title)
        binding.ivReaderIcon.setImageDrawable(
            ContextCompat.getDrawable(requireContext(), uiModel.readerImg)
        )

        // Show the software update hint only when the reader could require an update
        binding.groupSoftwareUpdate.isVisible =
            uiModel.couldRequireSoftwareUpdate

        // Underline and bold the "Notify support" action
        binding.tvNotifyAction.text = SpannableString(binding.tvNotifyAction.text).apply {
            // Both spans run from index 0 to the current text length, so the whole label is
            // underlined and bold.
            setSpan(
                UnderlineSpan(),
                0,
                binding.tvNotifyAction.text.length,
                0
            )
            setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                binding.tvNotifyAction.text.length,
                0
            )
        }
    }

    private fun initListener() {
        // All three navigation icons close the fragment in the same way.
        with(binding.headerBar) {
            binding.navigationIcon.setOnClickListener { closeFragment() }
            binding.chevronNavigationIcon.setOnClickListener { closeFragment() }
            binding.homeNavigationIcon.setOnClickListener { closeFragment() }
        }

        binding.btnConnect.setOnClickListener {
            // Finishes the whole activity instead of only popping this fragment.
            requireActivity().finish() // Finish troubleshooting flow
        }
        binding.tvNotifyAction.setOnClickListener {
            viewModel.onSupportClicked()
        }
    }

    private fun initObservers() {
        // Only Success renders; every other ViewState closes the screen.
        viewModel.uiState.observe(viewLifecycleOwner) {
            when (it) {
                is ViewState.Success -> handleUiState(it.data)
                else -> closeFragment()
            }
        }

        viewModel.openSupportPageEvent.observe(viewLifecycleOwner) {
            // A null from contentIfNotHandled skips the event, so no page opens for it.
            val supportUrl = it.contentIfNotHandled ?: return@observe
            openSupportPage(Uri.parse(supportUrl))
        }
    }

    private fun openSupportPage(uri: Uri) {
        // The return keeps register apps from also opening a Chrome tab.
        if (appConfigProvider.isRegisterApp()) {
            val intent = ReaderWebViewActivity.getIntent(
                baseContext = requireActivity().baseContext,
                uri = uri
            )
            requireActivity().startActivity(intent)
            return
        }

        webUtil.openChromeTab(requireActivity(), uri)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the lateinit fields are set before any later
        // lifecycle step uses them.
        DaggerHandler.getReaderComponent().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initListener()
        initObservers()

        // Called after the observers are attached, so the observers are in place when the view
        // model publishes the state that init triggers.
        viewModel.init(troubleshootedReader)
    }

    companion object {
        private const val TROUBLESHOOTED_READER_ARG = "TROUBLESHOOTED_READER_ARG"

        /**
         * Stores the reader as a Serializable under the private key that troubleshootedReader
         * reads.
         */
        fun newInstance(
            troubleshootedReader: TroubleshootedReader
        ) = BluetoothSetupInstructionsFragment().apply {
            arguments = Bundle().apply {
                putSerializable(TROUBLESHOOTED_READER_ARG, troubleshootedReader)
            }
        }
    }
}
