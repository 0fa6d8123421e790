/*
 * Declares the reader module's Dagger component contract: one members-injection method for each
 * class whose @Inject fields the graph fills, on top of the bindings inherited from the common,
 * network and SumUp helper components. DaggerHandler builds an implementation for either the app
 * or the SDK, stores it and hands the same object to BaseCommonInjectionManager. Each inject call
 * only fills fields and does not construct its target, so the caller must already hold the object.
 */
package com.fenvevo.merchant.reader.di.dagger

import com.fenvevo.base.analytics.di.dagger.BaseNetworkComponent
import com.fenvevo.base.common.di.dagger.BaseCommonComponent
import com.fenvevo.merchant.reader.ReaderModuleCoreState
import com.fenvevo.merchant.reader.autoreceipt.AutoReceiptSettingsActivity
import com.fenvevo.merchant.reader.autoreceipt.StopAutoReceiptsNotificationModal
import com.fenvevo.merchant.reader.bluetooth.SumUpBtSmartScanner
import com.fenvevo.merchant.reader.helpers.SoloUsbIdentifier
import com.fenvevo.merchant.reader.identitylib.ui.activities.LoginActivity
import com.fenvevo.merchant.reader.identitylib.ui.activities.ssologin.SSOLoginActivity
import com.fenvevo.merchant.reader.network.rpcActions.rpcAction
import com.fenvevo.merchant.reader.presenter.ReceiptPresenter
import com.fenvevo.merchant.reader.troubleshooting.ReaderTroubleshootingActivity
import com.fenvevo.merchant.reader.troubleshooting.ui.BluetoothResetInstructionsFragment
import com.fenvevo.merchant.reader.troubleshooting.ui.BluetoothSetupInstructionsFragment
import com.fenvevo.merchant.reader.troubleshooting.ui.BtConnectionFailureFragment
import com.fenvevo.merchant.reader.troubleshooting.ui.BtResetHomeFragment
import com.fenvevo.merchant.reader.troubleshooting.ui.BtResetOptionFragment
import com.fenvevo.merchant.reader.troubleshooting.ui.BtTroubleshootingActivity
import com.fenvevo.merchant.reader.troubleshooting.ui.BtTroubleshootingFragment
import com.fenvevo.merchant.reader.troubleshooting.ui.PinPlusBtToggleFragment
import com.fenvevo.merchant.reader.troubleshooting.ui.ReaderNotFoundFragment
import com.fenvevo.merchant.reader.troubleshooting.ui.ReaderSelectionFragment
import com.fenvevo.merchant.reader.ui.CardIconUpdater
import com.fenvevo.merchant.reader.ui.activities.CardReaderPageActivity
import com.fenvevo.merchant.reader.ui.activities.CardReaderPaymentAPIDrivenPageActivity
import com.fenvevo.merchant.reader.ui.activities.CardReaderSetupActivity
import com.fenvevo.merchant.reader.ui.activities.PaymentSettingsActivity
import com.fenvevo.merchant.reader.ui.adapters.ListSelectionAdapter
import com.fenvevo.merchant.reader.ui.adapters.PaymentSettingAdapter
import com.fenvevo.merchant.reader.ui.animations.CheckoutAnimationController
import com.fenvevo.merchant.reader.ui.fragments.CardReaderPaymentFragment
import com.fenvevo.merchant.reader.ui.fragments.ListSelectionFragment
import com.fenvevo.merchant.reader.ui.fragments.ManualEntryFragment
import com.fenvevo.merchant.reader.ui.fragments.PaymentSettingsFragment
import com.fenvevo.merchant.reader.ui.fragments.PinPlusBtMoreHelpFragment
import com.fenvevo.merchant.reader.ui.fragments.PinPlusErrorFragment
import com.fenvevo.merchant.reader.ui.fragments.PinPlusFirmwareUploadFailedFragment
import com.fenvevo.merchant.reader.ui.fragments.PinPlusFirmwareUploadOngoingFragment
import com.fenvevo.merchant.reader.ui.fragments.PinPlusOverlayPageFragment
import com.fenvevo.merchant.reader.ui.fragments.ReadCardFragment
import com.fenvevo.merchant.reader.ui.fragments.SignatureFragment
import com.fenvevo.merchant.reader.ui.fragments.TxFailedFragment
import com.fenvevo.merchant.reader.ui.fragments.TxSuccessFragment
import com.fenvevo.merchant.reader.ui.views.ClearableAutoCompleteTextView

/**
 * Extending SumUpHelperComponent lets DaggerHandler.getSumUpHelperComponent return this object
 * directly, and extending BaseCommonComponent lets it be passed to
 * BaseCommonInjectionManager.setBaseCommonComponent without a cast.
 */
interface ReaderComponent : BaseCommonComponent, BaseNetworkComponent, SumUpHelperComponent {
    fun inject(readerModuleCoreState: ReaderModuleCoreState)
    fun inject(autoReceiptSettingsActivity: AutoReceiptSettingsActivity)
    fun inject(stopAutoReceiptsNotificationModal: StopAutoReceiptsNotificationModal)
    fun inject(sumUpBtSmartScanner: SumUpBtSmartScanner)
    fun inject(soloUsbIdentifier: SoloUsbIdentifier)
    fun inject(loginActivity: LoginActivity)
    fun inject(ssoLoginActivity: SSOLoginActivity)
    fun inject(rpcAction: rpcAction)
    fun inject(receiptPresenter: ReceiptPresenter)
    fun inject(readerTroubleshootingActivity: ReaderTroubleshootingActivity)
    // ReadlessBt troubleshooting
    fun inject(bluetoothResetInstructionsFragment: BluetoothResetInstructionsFragment)
    fun inject(bluetoothSetupInstructionsFragment: BluetoothSetupInstructionsFragment)
    fun inject(btConnectionFailureFragment: BtConnectionFailureFragment)
    fun inject(btResetHomeFragment: BtResetHomeFragment)
    fun inject(btResetOptionFragment: BtResetOptionFragment)
    /**
     * Dagger matches these overloads by parameter type alone, so their order and grouping have no
     * effect.
     */
    fun inject(btTroubleshootingActivity: BtTroubleshootingActivity)
    fun inject(btTroubleshootingFragment: BtTroubleshootingFragment)
    fun inject(pinPlusBtToggleFragment: PinPlusBtToggleFragment)
    // Reader Select troubleshooting
    fun inject(readerNotFoundFragment: ReaderNotFoundFragment)
    fun inject(readerSelectionFragment: ReaderSelectionFragment)
    fun inject(cardIconUpdater: CardIconUpdater)
    fun inject(cardReaderPageActivity: CardReaderPageActivity)
    fun inject(cardReaderPaymentAPIDrivenPageActivity: CardReaderPaymentAPIDrivenPageActivity)
    fun inject(cardReaderSetupActivity: CardReaderSetupActivity)
    fun inject(paymentSettingsActivity: PaymentSettingsActivity)
    /**
     * The adapter's ViewHolder has its own method because injecting ListSelectionAdapter does not
     * reach the holders it creates; each holder must be passed here separately.
     */
    fun inject(listSelectionAdapterViewHolder: ListSelectionAdapter.ViewHolder)
    fun inject(listSelectionAdapter: ListSelectionAdapter)
    fun inject(paymentSettingAdapter: PaymentSettingAdapter)
    fun inject(checkoutAnimationController: CheckoutAnimationController)
    fun inject(cardReaderPaymentFragment: CardReaderPaymentFragment)
    fun inject(listSelectionFragment: ListSelectionFragment)
    fun inject(manualEntryFragment: ManualEntryFragment)
    fun inject(paymentSettingsFragment: PaymentSettingsFragment)
    fun inject(pinPlusBtMoreHelpFragment: PinPlusBtMoreHelpFragment)
    fun inject(pinPlusErrorFragment: PinPlusErrorFragment)
    fun inject(pinPlusFirmwareUploadFailedFragment: PinPlusFirmwareUploadFailedFragment)
    fun inject(pinPlusFirmwareUploadOngoingFragment: PinPlusFirmwareUploadOngoingFragment)
    fun inject(pinPlusOverlayPageFragment: PinPlusOverlayPageFragment)
    fun inject(readCardFragment: ReadCardFragment)
    fun inject(signatureFragment: SignatureFragment)
    fun inject(txFailedFragment: TxFailedFragment)
    fun inject(txSuccessFragment: TxSuccessFragment)
    /**
     * Dagger does not create this view, so the code that builds or inflates it must pass the
     * finished instance here before its injected fields are used.
     */
    fun inject(clearableAutoCompleteTextView: ClearableAutoCompleteTextView)
}
