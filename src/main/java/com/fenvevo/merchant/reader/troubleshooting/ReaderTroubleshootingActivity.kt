/*
 * Hosts the reader troubleshooting flow. It reads the starting step, the caller and an optional
 * reader from its intent extras, then passes them to ReaderTroubleshootingViewModel. After that it
 * runs each navigation command the view model publishes. A command is a Function1<Navigation,
 * Unit>, such as one of the step actions, and it is invoked with this activity as the Navigation.
 * Each show method then displays the matching fragment. getIntent writes the extras under the same
 * keys the delegates read.
 */
package com.fenvevo.merchant.reader.troubleshooting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.fenvevo.base.common.ui.SumUpBaseActivity
import com.fenvevo.merchant.reader.databinding.SumupActivityReaderTroubleshootingBinding
import com.fenvevo.merchant.reader.di.dagger.DaggerHandler
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootingCaller
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootingStep
import com.fenvevo.merchant.reader.troubleshooting.ui.BtConnectionFailureFragment
import com.fenvevo.merchant.reader.troubleshooting.ui.BtResetOptionFragment
import com.fenvevo.merchant.reader.troubleshooting.ui.ReaderNotFoundFragment
import com.fenvevo.merchant.reader.troubleshooting.ui.ReaderSelectionFragment

class ReaderTroubleshootingActivity : SumUpBaseActivity(), Navigation {
    /**
     * ViewModelProvider scopes the instance to this activity, so the same view model is returned
     * after a configuration change. The lazy delegate defers the lookup until the first use.
     */
    private val viewModel: ReaderTroubleshootingViewModel by lazy {
        ViewModelProvider(this).get(ReaderTroubleshootingViewModel::class.java)
    }
    private lateinit var binding: SumupActivityReaderTroubleshootingBinding

    /**
     * The step and the caller are declared non-null. getIntent always puts both of them.
     */
    private val troubleshootingStep: TroubleshootingStep by extraNotNull(EXTRA_TROUBLESHOOTING_STEP)
    private val troubleshootingCaller: TroubleshootingCaller by extraNotNull(EXTRA_TROUBLESHOOTING_CALLER)
    /**
     * This may be null, because getIntent accepts a nullable reader and stores it under this key
     * as given.
     */
    private val troubleshootedReader: TroubleshootedReader? by extra(EXTRA_TROUBLESHOOTED_READER)

    private fun initObserver() {
        viewModel.navigationCommand.observe(this) { commandEvent ->
            val command = commandEvent.getContentIfNotHandled()
            command?.invoke(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so injected members are set before the base
        // class's creation code runs.
        DaggerHandler.readerComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onSafeCreate(savedInstanceState: Bundle?) {
        binding = SumupActivityReaderTroubleshootingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The observer is registered before initTroubleshooting, so it is already attached when
        // the view model first publishes a command.
        initObserver()

        viewModel.initTroubleshooting(
            troubleshootingStep,
            troubleshootingCaller,
            troubleshootedReader,
        )
    }

    /**
     * The four show methods are the Navigation side of the step actions. Each one builds its
     * fragment through that fragment's newInstance factory.
     */
    override fun showReaderSelectionStep(caller: TroubleshootingCaller) {
        showFragment(ReaderSelectionFragment.newInstance(caller), false)
    }

    override fun showBtConnectionFailureStep(troubleshootedReader: TroubleshootedReader) {
        showFragment(BtConnectionFailureFragment.newInstance(troubleshootedReader), false)
    }

    override fun showBtResetOptionStep(troubleshootedReader: TroubleshootedReader) {
        showFragment(BtResetOptionFragment.newInstance(troubleshootedReader), false)
    }

    override fun showReaderNotFoundStep(
        caller: TroubleshootingCaller,
        troubleshootedReader: TroubleshootedReader,
    ) {
        showFragment(ReaderNotFoundFragment.newInstance(caller, troubleshootedReader), false)
    }

    companion object {
        private const val EXTRA_TROUBLESHOOTING_STEP = "troubleshooting_step"
        private const val EXTRA_TROUBLESHOOTING_CALLER = "troubleshooting_caller"
        private const val EXTRA_TROUBLESHOOTED_READER = "troubleshooted_reader"

        @JvmStatic
        fun getIntent(
            context: Context,
            step: TroubleshootingStep,
            caller: TroubleshootingCaller,
            troubleshootedReader: TroubleshootedReader?,
        ): Intent {
            val intent = Intent(context, ReaderTroubleshootingActivity::class.java)
            intent.putExtra(EXTRA_TROUBLESHOOTING_STEP, step)
            intent.putExtra(EXTRA_TROUBLESHOOTING_CALLER, caller)
            intent.putExtra(EXTRA_TROUBLESHOOTED_READER, troubleshootedReader)

            return intent
        }
    }
}
