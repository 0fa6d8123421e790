/*
 * Lists the reader types offered for troubleshooting and, when one is tapped, opens
 * ReaderNotFoundFragment for it. Dagger fills the use case fields in onCreate. onViewCreated then
 * builds the adapter from the view model's list, sends the header icons to back navigation and
 * starts observing selections. A tap goes to the view model as an Event, which the observer here
 * turns into the next screen, together with the caller from the arguments.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.fenvevo.base.common.extensions.viewBinding
import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.databinding.SumupFragmentReaderSelectionBinding
import com.fenvevo.merchant.reader.di.dagger.DaggerHandler
import com.fenvevo.merchant.reader.models.Reader
import com.fenvevo.merchant.reader.troubleshooting.ReaderTroubleshootingActivity
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootingCaller
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetReaderSelectionIconUseCase
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetTroubleshootedReaderArrayByCountryUseCase
import com.fenvevo.merchant.reader.usecase.GetReaderMarketingNameUseCase
import javax.inject.Inject

class ReaderSelectionFragment :
    Fragment(R.layout.sumup_fragment_reader_selection) {

    @Inject
    lateinit var getReaderMarketingNameUseCase: GetReaderMarketingNameUseCase

    @Inject
    lateinit var getReaderSelectionIconUseCase: GetReaderSelectionIconUseCase

    @Inject
    lateinit var getTroubleshootedReaderArrayByCountryUseCase: GetTroubleshootedReaderArrayByCountryUseCase

    /**
     * Lazy so that the factory reads the injected use case only after inject in onCreate; reading
     * viewModel earlier would hit an unset lateinit field.
     */
    private val viewModel: ReaderSelectionViewModel by lazy {
        ViewModelProvider(
            owner = this,
            factory = ReaderSelectionViewModel.Factory(
                getTroubleshootedReaderArrayByCountryUseCase = getTroubleshootedReaderArrayByCountryUseCase,
            )
        ).get(ReaderSelectionViewModel::class.java)
    }

    private val binding by viewBinding(SumupFragmentReaderSelectionBinding::bind)

    /**
     * Only evaluated when a reader is picked, so a missing or wrongly typed argument throws
     * IllegalArgumentException at that point, not when the screen opens.
     */
    private val troubleshootingCaller by lazy {
        arguments?.get(CALLER_ARG) as? TroubleshootingCaller
            ?: throw IllegalArgumentException("Missing $CALLER_ARG key")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Has to run before viewModel or initView first read the lateinit use case fields.
        DaggerHandler.readerComponent.inject(this)

        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()
        initListeners()
        initObservers()
    }

    private fun initListeners() {
        // All three header icons behave the same and hand off to the activity's back handling.
        with(binding.headerBar) {
            this.binding.navigationIcon.setOnClickListener {
                requireActivity().onBackPressed()
            }

            this.binding.chevronNavigationIcon.setOnClickListener {
                requireActivity().onBackPressed()
            }

            this.binding.homeNavigationIcon.setOnClickListener {
                requireActivity().onBackPressed()
            }
        }
    }

    private fun initObservers() {
        viewModel.troubleshootedReader.observe(viewLifecycleOwner) {
            // Returns early when getContentIfNotHandled gives null, so that a value LiveData
            // replays to a recreated view's observer does not open the next screen twice.
            it.getContentIfNotHandled() ?: return@observe
            showNextTroubleshootingStep(it.peekContent())
        }
    }

    private fun initView() {
        ReaderSelectionAdapter(
            getReaderSelectionIconUseCase = getReaderSelectionIconUseCase,
            getReaderMarketingNameUseCase = getReaderMarketingNameUseCase,
            clickAction = { type -> viewModel.onReaderSelected(type) }
        ).apply {
            // The list is read once for each view creation, and the adapter's clickAction sends
            // taps back to onReaderSelected.
            submitList(viewModel.getReaderList(resources))
            binding.rvReaderList.adapter = this
            binding.rvReaderList.setHasFixedSize(true)
        }
    }

    /**
     * Any host other than ReaderTroubleshootingActivity throws ClassCastException here. The back
     * stack entry lets back return to this list.
     */
    private fun showNextTroubleshootingStep(troubleshootedReader: TroubleshootedReader) {
        (requireActivity() as ReaderTroubleshootingActivity).showFragment(
            fragment = ReaderNotFoundFragment.newInstance(
                troubleshootingCaller,
                troubleshootedReader
            ),
            shouldAddToBackStack = true
        )
    }

    companion object {
        private const val CALLER_ARG = "CALLER_ARG"

        fun newInstance(caller: TroubleshootingCaller): ReaderSelectionFragment {
            return ReaderSelectionFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(CALLER_ARG, caller)
                }
            }
        }
    }
}
