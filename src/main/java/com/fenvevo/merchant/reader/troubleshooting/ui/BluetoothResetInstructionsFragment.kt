/*
 * Shows Bluetooth reset instructions for a TroubleshootedReader passed in the fragment arguments.
 * The flow runs in order: onCreate injects the dependencies, and onViewCreated wires the listeners
 * and observers before asking the view model to init with the reader. A Success state fills the
 * title, reader image, instruction list and software-update group, while any other state closes
 * the fragment. A tap on the support text goes through the view model, which emits a one-shot URL
 * event that opens either an in-app web view or a Chrome tab, depending on config.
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
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetBluetoothResetInstructionsUiModelUseCase
import com.fenvevo.merchant.reader.usecase.GetBaseSupportUrlByCountryUseCase
import com.fenvevo.merchant.reader.usecase.GetReaderMarketingNameUseCase
import com.fenvevo.merchant.reader.webview.ReaderWebViewActivity
import javax.inject.Inject

class BluetoothResetInstructionsFragment :
    Fragment(R.layout.sumup_fragment_bluetooth_reset_instructions) {

    @Inject
    lateinit var appConfigProvider: ConfigProvider

    @Inject
    lateinit var getBaseSupportUrlByCountryUseCase: GetBaseSupportUrlByCountryUseCase

    @Inject
    lateinit var getBluetoothResetInstructionsUiModelUseCase: GetBluetoothResetInstructionsUiModelUseCase

    @Inject
    lateinit var getReaderMarketingNameUseCase: GetReaderMarketingNameUseCase

    @Inject
    lateinit var webUtil: WebUtil

    /**
     * Built lazily, first on access in initObservers, because the factory needs the lateinit use
     * cases that exist only after the inject call in onCreate.
     */
    private val viewModel by lazy {
        val factory = BluetoothResetInstructionsViewModel.Factory(
            getBluetoothResetInstructionsUiModelUseCase,
            getReaderMarketingNameUseCase,
            getBaseSupportUrlByCountryUseCase,
        )
        ViewModelProvider(
            this,
            factory
        )[BluetoothResetInstructionsViewModel::class.java]
    }

    private val binding: SumupLayoutBluetoothHelpInstructionsBinding by viewBinding(SumupLayoutBluetoothHelpInstructionsBinding::bind)

    /**
     * Fails fast with IllegalArgumentException when the arguments are missing or hold another
     * type, so the fragment must be created through newInstance.
     */
    private val troubleshootedReader by lazy {
        arguments?.get(TROUBLESHOOTED_READER_ARG) as? TroubleshootedReader
            ?: throw IllegalArgumentException("Missing $TROUBLESHOOTED_READER_ARG key")
    }

    companion object {
        private const val TROUBLESHOOTED_READER_ARG = "TROUBLESHOOTED_READER_ARG"

        fun newInstance(troubleshootedReader: TroubleshootedReader) =
            BluetoothResetInstructionsFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(TROUBLESHOOTED_READER_ARG, troubleshootedReader)
                }
            }
    }

    /**
     * Closes through the back dispatcher, so any registered back callbacks or back-stack pop run
     * as for a normal back press.
     */
    private fun closeFragment() = requireActivity().onBackPressedDispatcher.onBackPressed()

    private fun handleUiState(uiState: BluetoothResetInstructionsUiState) {
        val bluetoothResetInstructionsUiModel = uiState.bluetoothResetInstructionsUiModel

        // A new adapter is set on every Success emission, replacing any earlier list state.
        binding.rvInstruction.apply {
            adapter = InstructionsAdapter().apply {
                submitList(bluetoothResetInstructionsUiModel.instructions)
            }
            setHasFixedSize(true)
        }

        // The title resource is a format string, and the reader's marketing name fills its
        // argument.
        binding.tvHelpTitle.text = getString(
            bluetoothResetInstructionsUiModel.title,
            uiState.readerMarketingName,
        )
        binding.ivReaderIcon.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                bluetoothResetInstructionsUiModel.readerImg,
            ),
        )
        binding.groupSoftwareUpdate.isVisible = bluetoothResetInstructionsUiModel.couldRequireSoftwareUpdate

        // The spans run from 0 to the full length, so the whole existing text is underlined and
        // bolded each time a state arrives.
        binding.tvNotifyAction.text = SpannableString(binding.tvNotifyAction.text).apply {
            setSpan(UnderlineSpan(), 0, this.length, 0)
            setSpan(StyleSpan(Typeface.BOLD), 0, this.length, 0)
        }
    }

    private fun initListener() {
        with(binding.headerBar) {
            binding.navigationIcon.setOnClickListener { closeFragment() }
            binding.chevronNavigationIcon.setOnClickListener { closeFragment() }
            binding.homeNavigationIcon.setOnClickListener { closeFragment() }
        }

        // Connect ends the whole activity rather than just popping this fragment.
        binding.btnConnect.setOnClickListener {
            requireActivity().finish()
        }

        binding.tvNotifyAction.setOnClickListener {
            viewModel.onSupportClicked()
        }
    }

    private fun initObservers() {
        // Observing with viewLifecycleOwner stops the callbacks once the view is destroyed, so
        // they never touch a stale binding.
        viewModel.uiState.observe(viewLifecycleOwner) { viewState ->
            when (viewState) {
                is ViewState.Success -> handleUiState(viewState.data)
                else -> closeFragment()
            }
        }

        viewModel.openSupportPageEvent.observe(viewLifecycleOwner) { event ->
            val uri = event.contentIfNotHandled?.let(Uri::parse) ?: return@observe
            openSupportPage(uri)
        }
    }

    private fun openSupportPage(uri: Uri) {
        // The register app opens the page in its own web view activity, and other builds open a
        // Chrome tab.
        if (appConfigProvider.isRegisterApp()) {
            requireActivity().startActivity(ReaderWebViewActivity.getIntent(requireActivity().baseContext, uri))
        } else {
            webUtil.openChromeTab(requireActivity(), uri)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the fields are set before any lifecycle code
        // can reach the view model.
        DaggerHandler.getReaderComponent().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListener()
        initObservers()
        // Called after the observers are attached, so the first state and event reach handlers
        // that are already in place.
        viewModel.init(troubleshootedReader)
    }
}
