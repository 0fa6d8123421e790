/*
 * Shows a Bluetooth connection failure screen for one troubleshooted reader and lets the user
 * close it or open a support page. The reader arrives as a serializable argument set by
 * newInstance. Dagger fills the injected fields in onCreate, and the view model is built lazily
 * from them, so it must not be touched before injection. onViewCreated wires listeners, then
 * observers, then calls init, so the state it produces reaches handleUiState on the view
 * lifecycle. Support clicks go to the view model, which sends back a URL event that is opened
 * in-app or in a Chrome tab depending on config.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.fenvevo.base.common.config.ConfigProvider
import com.fenvevo.base.common.extensions.viewBinding
import com.fenvevo.base.common.util.WebUtil
import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.databinding.SumupFragmentBtConnectionFailureBinding
import com.fenvevo.merchant.reader.di.dagger.DaggerHandler
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetBtConnectionFailureUiModelUseCase
import com.fenvevo.merchant.reader.usecase.GetBaseSupportUrlByCountryUseCase
import com.fenvevo.merchant.reader.usecase.GetMobileDeviceTypeUseCase
import com.fenvevo.merchant.reader.usecase.GetReaderMarketingNameUseCase
import com.fenvevo.merchant.reader.webview.ReaderWebViewActivity
import javax.inject.Inject

internal class BtConnectionFailureFragment :
    Fragment(R.layout.sumup_fragment_bt_connection_failure) {

    @Inject
    lateinit var getBtConnectionFailureUiModelUseCase: GetBtConnectionFailureUiModelUseCase

    @Inject
    lateinit var getReaderMarketingNameUseCase: GetReaderMarketingNameUseCase

    @Inject
    lateinit var getMobileDeviceTypeUseCase: GetMobileDeviceTypeUseCase

    @Inject
    lateinit var getBaseSupportUrlByCountryUseCase: GetBaseSupportUrlByCountryUseCase

    @Inject
    lateinit var webUtil: WebUtil

    @Inject
    lateinit var configProvider: ConfigProvider

    /**
     * Lazy so the Factory reads the injected fields only on first use, after onCreate has injected
     * them; ViewModelProvider returns the same instance for this fragment across configuration
     * changes.
     */
    private val viewModel by lazy {
        ViewModelProvider(
            this,
            BtConnectionFailureViewModel.Factory(
                configProvider,
                getReaderMarketingNameUseCase,
                getMobileDeviceTypeUseCase,
                getBaseSupportUrlByCountryUseCase,
            ),
        )[BtConnectionFailureViewModel::class.java]
    }

    private val binding: SumupFragmentBtConnectionFailureBinding by viewBinding(
        SumupFragmentBtConnectionFailureBinding::bind,
    )

    /**
     * Read lazily from arguments; a missing or wrongly typed value throws IllegalArgumentException
     * naming the key on first access.
     */
    private val troubleshootedReader: TroubleshootedReader by lazy {
        requireNotNull(arguments?.get(TROUBLESHOOTED_READER_ARG) as? TroubleshootedReader) {
            "Missing $TROUBLESHOOTED_READER_ARG key"
        }
    }

    /**
     * Enabled from the start, so while registered, system back finishes the hosting activity
     * instead of popping the back stack.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            closeActivity()
        }
    }

    private fun closeActivity() {
        requireActivity().finish()
    }

    /**
     * Resolves the model's resource ids into text: the title is formatted with the marketing name,
     * and the description with the resolved device type string.
     */
    private fun handleUiState(uiState: BtConnectionFailureUiState) {
        with(binding) {
            uiState.btConnectionFailureUiModel.apply {
                val deviceType = getString(uiState.deviceType)
                tvTitle.text = getString(title, uiState.readerMarketingName)
                tvDescription.text = getString(description, deviceType)
                ivIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        readerImg,
                    ),
                )
            }
        }
    }

    private fun initListener() {
        with(binding) {
            headerBar.apply {
                // The icons are reached through binding directly, so all three navigation icons
                // close the activity.
                binding.navigationIcon.setOnClickListener { closeActivity() }
                binding.chevronNavigationIcon.setOnClickListener { closeActivity() }
                binding.homeNavigationIcon.setOnClickListener { closeActivity() }
            }
            btnNewSetup.setOnClickListener {
                closeActivity()
            }
            btnOpenSupport.setOnClickListener {
                viewModel.onSupportClicked()
            }
        }
        // Registered without a lifecycle owner, so the callback stays active until removed rather
        // than following this view's lifecycle.
        requireActivity().onBackPressedDispatcher.addCallback(onBackPressedCallback)
    }

    private fun initObservers() {
        viewModel.uiState.observe(viewLifecycleOwner, ::handleUiState)
        viewModel.openSupportPageEvent.observe(viewLifecycleOwner) {
            // Returns early when contentIfNotHandled gives null, so only a non-null URL is parsed
            // and opened.
            val url = it.contentIfNotHandled ?: return@observe
            openSupportPage(Uri.parse(url))
        }
    }

    private fun openSupportPage(uri: Uri) {
        // Register-app builds open the page inside ReaderWebViewActivity; other builds open it in
        // a Chrome tab through WebUtil.
        if (configProvider.isRegisterApp) {
            requireActivity().startActivity(
                ReaderWebViewActivity.getIntent(requireActivity().baseContext, uri),
            )
        } else {
            webUtil.openChromeTab(requireActivity(), uri)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the lateinit fields are set before any restored
        // fragment state or the lazy view model can use them.
        DaggerHandler.getReaderComponent().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListener()
        initObservers()
        viewModel.init(
            troubleshootedReader = troubleshootedReader,
            isTablet = resources.getBoolean(R.bool.isTablet),
        )
    }

    companion object {

        private const val TROUBLESHOOTED_READER_ARG = "TROUBLESHOOTED_READER_ARG"

        /**
         * The reader is stored as Serializable under the private key that troubleshootedReader
         * reads back.
         */
        fun newInstance(troubleshootedReader: TroubleshootedReader): BtConnectionFailureFragment {
            return BtConnectionFailureFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(TROUBLESHOOTED_READER_ARG, troubleshootedReader)
                }
            }
        }
    }
}
