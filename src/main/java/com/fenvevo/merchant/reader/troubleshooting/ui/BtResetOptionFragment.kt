/*
 * Shows the Bluetooth reset options for a reader under troubleshooting, driven by a view model
 * that emits UI state and one-off events. Dagger injection in onCreate must come before
 * onViewCreated, which first reads the lazy view model and starts it with the reader from the
 * arguments and the tablet flag. Each UI state builds a new options adapter and sets the texts. A
 * reset event toggles Bluetooth on the device and reports completion back to the view model, and a
 * navigation event opens the reset instructions screen.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.fenvevo.base.common.extensions.viewBinding
import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.databinding.SumupFragmentBtResetOptionBinding
import com.fenvevo.merchant.reader.di.dagger.DaggerHandler
import com.fenvevo.merchant.reader.helpers.BluetoothHelper
import com.fenvevo.merchant.reader.helpers.BluetoothStateChangeHelper
import com.fenvevo.merchant.reader.troubleshooting.ReaderTroubleshootingActivity
import com.fenvevo.merchant.reader.troubleshooting.model.BtResetOption
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetBtResetOptionUiModelUseCase
import com.fenvevo.merchant.reader.usecase.GetReaderMarketingNameUseCase
import javax.inject.Inject

class BtResetOptionFragment : Fragment(R.layout.sumup_fragment_bt_reset_option) {

    @Inject
    lateinit var getBtResetOptionUiModelUseCase: GetBtResetOptionUiModelUseCase

    @Inject
    lateinit var getReaderMarketingNameUseCase: GetReaderMarketingNameUseCase

    @Inject
    lateinit var bluetoothHelper: BluetoothHelper

    @Inject
    lateinit var bluetoothStateChangeHelper: BluetoothStateChangeHelper

    /**
     * Lazy so that the factory reads the injected use case only after onCreate has set it; reading
     * it earlier would throw for an uninitialized lateinit.
     */
    private val viewModel: BtResetOptionViewModel by lazy {
        ViewModelProvider(
            this,
            BtResetOptionViewModel.Factory(getBtResetOptionUiModelUseCase)
        ).get(BtResetOptionViewModel::class.java)
    }

    /**
     * Throws IllegalArgumentException when the fragment was not built through newInstance or the
     * stored value is not a TroubleshootedReader.
     */
    private val troubleshootedReader: TroubleshootedReader by lazy {
        requireNotNull(arguments?.get(TROUBLESHOOTED_READER_ARG) as? TroubleshootedReader) {
            "Missing $TROUBLESHOOTED_READER_ARG key"
        }
    }

    private val binding by viewBinding(SumupFragmentBtResetOptionBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the lateinit fields are set before the view is created and
        // the lazy view model is first read.
        DaggerHandler.readerComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The same reader and tablet flag are passed again when the device reset completes.
        viewModel.init(
            troubleshootedReader,
            resources.getBoolean(R.bool.isTablet)
        )

        initListeners()
        initObservers()
    }

    private fun initListeners() {
        // Inside apply, `binding` refers to the header bar's own binding
        binding.headerBar.apply {
            // All three header icons share one listener that goes through the back dispatcher, so
            // they act like the system back action.
            val clickListener = View.OnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
            binding.navigationIcon.setOnClickListener(clickListener)
            binding.chevronNavigationIcon.setOnClickListener(clickListener)
            binding.homeNavigationIcon.setOnClickListener(clickListener)
        }
        // Finishes the whole troubleshooting activity, not just this fragment.
        binding.btnConnect.setOnClickListener { requireActivity().finish() }
    }

    private fun initObservers() {
        // Observers are tied to viewLifecycleOwner, so they are removed when the view is destroyed
        // and are not added twice when it is recreated.
        viewModel.uiState.observe(viewLifecycleOwner) {
            handleUiState(uiState = it)
        }

        viewModel.resetBluetoothOnDeviceEvent.observe(viewLifecycleOwner) {
            handleResetBluetoothOnDevice()
        }

        viewModel.navigateToReaderResetInstruction.observe(viewLifecycleOwner) {
            (requireActivity() as ReaderTroubleshootingActivity).showFragment(
                BluetoothResetInstructionsFragment.newInstance(troubleshootedReader),
                true
            )
        }
    }

    private fun handleResetBluetoothOnDevice() {
        // The callback runs once the toggle finishes and passes control back to the view model,
        // which decides the next state.
        bluetoothStateChangeHelper.toggleBluetooth(bluetoothHelper) {
            viewModel.onResetBluetoothOnDeviceCompleted(
                troubleshootedReader,
                resources.getBoolean(R.bool.isTablet)
            )
        }
    }

    private fun handleUiState(uiState: BtResetOptionUiState) {
        // The reset flag is a constructor argument, so every new state needs a new adapter rather
        // than only a new list; option clicks go to the view model.
        val adapter = BtResetOptionAdapter(
            getReaderMarketingNameUseCase,
            troubleshootedReader.readerType,
            uiState.btResetOptionUiModel.hasBluetoothOnDeviceBeenReset,
            { clickedOption: BtResetOption ->
                viewModel.onBtResetOptionClicked(clickedOption)
            }
        )

        adapter.submitList(uiState.btResetOptionUiModel.resetOptions)
        binding.rvResetOption.apply {
            this.adapter = adapter
            setHasFixedSize(true)
        }

        // Title and description arrive as string resource ids and are resolved here against the
        // current context.
        binding.tvTitle.text = requireContext().getString(uiState.btResetOptionUiModel.title)
        binding.tvDescription.text = requireContext().getString(uiState.btResetOptionUiModel.description)
    }

    companion object {
        private const val TROUBLESHOOTED_READER_ARG = "TROUBLESHOOTED_READER_ARG"

        /**
         * Creates a new instance of the [BtResetOptionFragment].
         * @param troubleshootedReader The reader to be troubleshooted.
         * @return The [BtResetOptionFragment] instance.
         */
        fun newInstance(troubleshootedReader: TroubleshootedReader): BtResetOptionFragment =
            BtResetOptionFragment().apply {
                // bundleOf throws IllegalArgumentException for value types that a Bundle cannot
                // hold.
                arguments = bundleOf(
                    TROUBLESHOOTED_READER_ARG to troubleshootedReader
                )
            }
    }
}
