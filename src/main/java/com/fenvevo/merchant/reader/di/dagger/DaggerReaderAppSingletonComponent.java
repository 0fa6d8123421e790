/*
 * Wires the card reader module's objects for one component instance. Every external dependency
 * comes from the ReaderEntryPoint held in readerEntryPoint, and each read goes through
 * Preconditions.checkNotNullFromComponent, so a null from the entry point throws a
 * NullPointerException where it is used. The private builder methods combine those dependencies
 * into helpers, use cases, controllers and view-model factories, and create a new object on every
 * call. Only the EndpointResolver is cached, through a DoubleCheck-wrapped SwitchingProvider that
 * initialize sets up. The public inject overloads pass each object to an injectX method that sets
 * its fields through its MembersInjector, and the accessors hand out entry-point objects.
 */
package com.fenvevo.merchant.reader.di.dagger;

import android.content.Context;

import com.fenvevo.base.common.affiliate.AffiliateHelper;
import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.common.config.LoginStateProvider;
import com.fenvevo.base.common.featureflag.FeatureFlagPreferenceManager;
import com.fenvevo.base.common.featureflag.FeatureFlagProvider;
import com.fenvevo.base.common.featureflag.FeatureUtils;
import com.fenvevo.base.common.token.AccessTokenChecker;
import com.fenvevo.base.common.token.ExpiredTokenHandler;
import com.fenvevo.base.common.util.OSUtils;
import com.fenvevo.base.common.util.UrlUtils;
import com.fenvevo.base.common.util.WebUtil;
import com.fenvevo.merchant.reader.ReaderModuleCoreState;
import com.fenvevo.merchant.reader.ReaderModuleCoreState_MembersInjector;
import com.fenvevo.merchant.reader.api.ReaderAffiliateHelper;
import com.fenvevo.merchant.reader.autoreceipt.AutoReceiptSettingsActivity;
import com.fenvevo.merchant.reader.autoreceipt.AutoReceiptSettingsActivity_MembersInjector;
import com.fenvevo.merchant.reader.autoreceipt.AutoReceiptSettingsViewModel;
import com.fenvevo.merchant.reader.autoreceipt.StopAutoReceiptsNotificationModal;
import com.fenvevo.merchant.reader.autoreceipt.StopAutoReceiptsNotificationModal_MembersInjector;
import com.fenvevo.merchant.reader.bluetooth.SumUpBtSmartScanner;
import com.fenvevo.merchant.reader.bluetooth.SumUpBtSmartScanner_MembersInjector;
import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager;
import com.fenvevo.merchant.reader.controllers.CardReaderFirmwareUpdateController;
import com.fenvevo.merchant.reader.controllers.FirmwareDownloadController;
import com.fenvevo.merchant.reader.controllers.SoloPrinterController;
import com.fenvevo.merchant.reader.controllers.UsbDiscoveryController;
import com.fenvevo.merchant.reader.controllers.usecase.GetIsSoloPrinterConnectedUseCase;
import com.fenvevo.merchant.reader.controllers.usecase.PrintWithSoloPrinterUseCase;
import com.fenvevo.merchant.reader.controllers.usecase.WakeupCardReaderUseCase;
import com.fenvevo.merchant.reader.helpers.BluetoothHelper;
import com.fenvevo.merchant.reader.helpers.CardReaderTileHelper;
import com.fenvevo.merchant.reader.helpers.EndpointResolver;
import com.fenvevo.merchant.reader.helpers.MergedCheckoutFeatureFlag;
import com.fenvevo.merchant.reader.helpers.SoloUsbIdentifier;
import com.fenvevo.merchant.reader.identitylib.authlogin.IdentityAuthLoginToggle;
import com.fenvevo.merchant.reader.identitylib.authlogin.LoginViewModel;
import com.fenvevo.merchant.reader.identitylib.helpers.LoginIntentProvider;
import com.fenvevo.merchant.reader.identitylib.managers.IdentityPreferencesManager;
import com.fenvevo.merchant.reader.identitylib.managers.PaxStoneMigrationPreferencesManager;
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;
import com.fenvevo.merchant.reader.identitylib.ui.activities.LoginActivity;
import com.fenvevo.merchant.reader.identitylib.ui.activities.LoginActivity_MembersInjector;
import com.fenvevo.merchant.reader.identitylib.ui.activities.ssologin.SSOLoginActivity;
import com.fenvevo.merchant.reader.identitylib.ui.activities.ssologin.SSOLoginActivity_MembersInjector;
import com.fenvevo.merchant.reader.identitylib.ui.activities.ssologin.SSOLoginViewModel;
import com.fenvevo.merchant.reader.jsonRpcUtilities.jsonEnvelope_MembersInjector;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.models.AffiliateModel;
import com.fenvevo.merchant.reader.network.rpcActions.rpcAction;
import com.fenvevo.merchant.reader.network.rpcActions.rpcAction_MembersInjector;
import com.fenvevo.merchant.reader.presenter.CardReaderPresenter;
import com.fenvevo.merchant.reader.presenter.CardReaderPresenter_Factory;
import com.fenvevo.merchant.reader.presenter.CardReaderPresenter_MembersInjector;
import com.fenvevo.merchant.reader.presenter.ReceiptPresenter;
import com.fenvevo.merchant.reader.tracking.ReaderCheckoutTracking;
import com.fenvevo.merchant.reader.troubleshooting.ReaderTroubleshootingActivity;
import com.fenvevo.merchant.reader.troubleshooting.ui.BluetoothResetInstructionsFragment;
import com.fenvevo.merchant.reader.troubleshooting.ui.BluetoothResetInstructionsFragment_MembersInjector;
import com.fenvevo.merchant.reader.troubleshooting.ui.BluetoothSetupInstructionsFragment;
import com.fenvevo.merchant.reader.troubleshooting.ui.BluetoothSetupInstructionsFragment_MembersInjector;
import com.fenvevo.merchant.reader.troubleshooting.ui.BtConnectionFailureFragment;
import com.fenvevo.merchant.reader.troubleshooting.ui.BtConnectionFailureFragment_MembersInjector;
import com.fenvevo.merchant.reader.troubleshooting.ui.BtResetHomeFragment;
import com.fenvevo.merchant.reader.troubleshooting.ui.BtResetHomeFragment_MembersInjector;
import com.fenvevo.merchant.reader.troubleshooting.ui.BtResetOptionFragment;
import com.fenvevo.merchant.reader.troubleshooting.ui.BtResetOptionFragment_MembersInjector;
import com.fenvevo.merchant.reader.troubleshooting.ui.BtTroubleshootingActivity;
import com.fenvevo.merchant.reader.troubleshooting.ui.BtTroubleshootingActivity_MembersInjector;
import com.fenvevo.merchant.reader.troubleshooting.ui.BtTroubleshootingFragment;
import com.fenvevo.merchant.reader.troubleshooting.ui.BtTroubleshootingFragment_MembersInjector;
import com.fenvevo.merchant.reader.troubleshooting.ui.PinPlusBtToggleFragment;
import com.fenvevo.merchant.reader.troubleshooting.ui.PinPlusBtToggleFragment_MembersInjector;
import com.fenvevo.merchant.reader.troubleshooting.ui.ReaderNotFoundFragment;
import com.fenvevo.merchant.reader.troubleshooting.ui.ReaderNotFoundFragment_MembersInjector;
import com.fenvevo.merchant.reader.troubleshooting.ui.ReaderSelectionFragment;
import com.fenvevo.merchant.reader.troubleshooting.ui.ReaderSelectionFragment_MembersInjector;
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetBluetoothResetInstructionsUiModelUseCase;
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetBluetoothSetupInstructionsUiModelUseCase;
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetBtConnectionFailureUiModelUseCase;
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetBtResetOptionUiModelUseCase;
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetReaderNotFoundUiModelUseCase;
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetReaderSelectionIconUseCase;
import com.fenvevo.merchant.reader.troubleshooting.usecase.GetTroubleshootedReaderArrayByCountryUseCase;
import com.fenvevo.merchant.reader.ui.CardIconUpdater;
import com.fenvevo.merchant.reader.ui.CardIconUpdater_MembersInjector;
import com.fenvevo.merchant.reader.ui.FeatureSettingsUpdateHandler;
import com.fenvevo.merchant.reader.ui.activities.CardReaderPageActivity;
import com.fenvevo.merchant.reader.ui.activities.CardReaderPageActivity_MembersInjector;
import com.fenvevo.merchant.reader.ui.activities.CardReaderPaymentAPIDrivenPageActivity;
import com.fenvevo.merchant.reader.ui.activities.CardReaderPaymentAPIDrivenPageActivity_MembersInjector;
import com.fenvevo.merchant.reader.ui.activities.CardReaderSetupActivity;
import com.fenvevo.merchant.reader.ui.activities.CardReaderSetupActivity_MembersInjector;
import com.fenvevo.merchant.reader.ui.activities.PaymentSettingsActivity;
import com.fenvevo.merchant.reader.ui.adapters.ListSelectionAdapter;
import com.fenvevo.merchant.reader.ui.adapters.ListSelectionAdapter_ViewHolder_MembersInjector;
import com.fenvevo.merchant.reader.ui.adapters.PaymentSettingAdapter;
import com.fenvevo.merchant.reader.ui.adapters.PaymentSettingAdapter_MembersInjector;
import com.fenvevo.merchant.reader.ui.animations.CheckoutAnimationController;
import com.fenvevo.merchant.reader.ui.fragments.CardReaderPaymentFragment;
import com.fenvevo.merchant.reader.ui.fragments.CardReaderPaymentFragment_MembersInjector;
import com.fenvevo.merchant.reader.ui.fragments.ListSelectionFragment;
import com.fenvevo.merchant.reader.ui.fragments.ListSelectionFragment_MembersInjector;
import com.fenvevo.merchant.reader.ui.fragments.ManualEntryFragment;
import com.fenvevo.merchant.reader.ui.fragments.ManualEntryFragment_MembersInjector;
import com.fenvevo.merchant.reader.ui.fragments.PaymentSettingsFragment;
import com.fenvevo.merchant.reader.ui.fragments.PaymentSettingsFragment_MembersInjector;
import com.fenvevo.merchant.reader.ui.fragments.PinPlusBtMoreHelpFragment;
import com.fenvevo.merchant.reader.ui.fragments.PinPlusBtMoreHelpFragment_MembersInjector;
import com.fenvevo.merchant.reader.ui.fragments.PinPlusErrorFragment;
import com.fenvevo.merchant.reader.ui.fragments.PinPlusErrorFragment_MembersInjector;
import com.fenvevo.merchant.reader.ui.fragments.PinPlusFirmwareUploadFailedFragment;
import com.fenvevo.merchant.reader.ui.fragments.PinPlusFirmwareUploadFailedFragment_MembersInjector;
import com.fenvevo.merchant.reader.ui.fragments.PinPlusFirmwareUploadOngoingFragment;
import com.fenvevo.merchant.reader.ui.fragments.PinPlusFirmwareUploadOngoingFragment_MembersInjector;
import com.fenvevo.merchant.reader.ui.fragments.PinPlusOverlayPageFragment;
import com.fenvevo.merchant.reader.ui.fragments.PinPlusOverlayPageFragment_MembersInjector;
import com.fenvevo.merchant.reader.ui.fragments.ReadCardFragment;
import com.fenvevo.merchant.reader.ui.fragments.ReadCardFragment_MembersInjector;
import com.fenvevo.merchant.reader.ui.fragments.SignatureFragment;
import com.fenvevo.merchant.reader.ui.fragments.SignatureFragment_MembersInjector;
import com.fenvevo.merchant.reader.ui.fragments.TxFailedFragment;
import com.fenvevo.merchant.reader.ui.fragments.TxFailedFragment_MembersInjector;
import com.fenvevo.merchant.reader.ui.fragments.TxSuccessFragment;
import com.fenvevo.merchant.reader.ui.fragments.TxSuccessFragmentTempViewModel;
import com.fenvevo.merchant.reader.ui.fragments.TxSuccessFragment_MembersInjector;
import com.fenvevo.merchant.reader.ui.mapper.CardReaderTileMapper;
import com.fenvevo.merchant.reader.ui.mapper.MerchantActivationCodeMapper;
import com.fenvevo.merchant.reader.ui.mapper.ToggleHeaderMapper;
import com.fenvevo.merchant.reader.ui.views.ClearableAutoCompleteTextView;
import com.fenvevo.merchant.reader.usecase.GetBaseSupportUrlByCountryUseCase;
import com.fenvevo.merchant.reader.usecase.GetCardReaderPageIconUseCase;
import com.fenvevo.merchant.reader.usecase.GetCardReaderSetupActivityIntentUseCase;
import com.fenvevo.merchant.reader.usecase.GetMobileDeviceTypeUseCase;
import com.fenvevo.merchant.reader.usecase.GetReaderMarketingNameUseCase;
import com.fenvevo.merchant.reader.util.LogoutReaderUtils;
import com.fenvevo.merchant.reader.util.NetworkUtils;
import com.fenvevo.merchant.reader.util.ReaderOSUtils;
import com.fenvevo.merchant.reader.viewmodels.CardReaderPageViewModel;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Implements ReaderAppSingletonComponent. Callers either ask it for an entry-point object or give
 * it an instance whose fields it sets. Instances come only from factory().create, because the
 * constructor is private. Apart from the cached EndpointResolver, two calls that need the same
 * built type get separate objects.
 */
public final class DaggerReaderAppSingletonComponent implements ReaderAppSingletonComponent {
    /**
     * Source of every dependency this component does not build itself. It is assigned once in the
     * constructor and read by every builder, injector and accessor, and by SwitchingProvider
     * through the outer instance.
     */
    private final ReaderEntryPoint readerEntryPoint;

    /**
     * Self-reference given to SwitchingProvider so that its get can reach readerEntryPoint and
     * mergedCheckoutFeatureFlag on this same component. It always refers to the same object as
     * this.
     */
    private final DaggerReaderAppSingletonComponent readerAppSingletonComponent = this;

    /**
     * The only cached dependency in the component. DoubleCheck makes the first get build one
     * EndpointResolver and makes every later get return that same object, so every NetworkUtils
     * built by networkUtils shares it. The field is set in initialize, which the constructor calls
     * before the object can be used.
     */
    private Provider<EndpointResolver> endpointResolverProvider;

    /**
     * Private, so construction goes through Factory.create, which has already rejected null
     * arguments. readerEntryPoint is assigned first and initialize then sets
     * endpointResolverProvider, so both fields are in place before any method runs on the finished
     * object.
     */
    private DaggerReaderAppSingletonComponent(ReaderEntryPoint readerEntryPointParam,
            Context contextParam) {

        this.readerEntryPoint = readerEntryPointParam;
        initialize(readerEntryPointParam, contextParam);

    }

    /**
     * Each call returns a new Factory, and each Factory.create call returns a new component. Two
     * create calls therefore give two components, each with its own cached EndpointResolver.
     */
    public static ReaderAppSingletonComponent.Factory factory() {
        return new Factory();
    }

    /**
     * Builds a new view-model factory from the entry point's analytics and identity model on each
     * call. injectAutoReceiptSettingsActivity is its only caller.
     */
    private AutoReceiptSettingsViewModel.AutoReceiptsViewModelFactory autoReceiptsViewModelFactory() {
        return new AutoReceiptSettingsViewModel.AutoReceiptsViewModelFactory(Preconditions.checkNotNullFromComponent(readerEntryPoint.analytics()), Preconditions.checkNotNullFromComponent(readerEntryPoint.identityModel()));
    }

    /**
     * Returns a new BluetoothHelper each time. Callers such as cardReaderPresenter,
     * cardReaderTileHelper and getIsSoloPrinterConnectedUseCase each hold a separate instance, and
     * even two calls inside one builder give two objects.
     */
    private BluetoothHelper bluetoothHelper() {
        return new BluetoothHelper(Preconditions.checkNotNullFromComponent(readerEntryPoint.context()), Preconditions.checkNotNullFromComponent(readerEntryPoint.configProvider()));
    }

    /**
     * Gives the controller its own networkUtils and a firmwareDownloadController, and that
     * controller builds a second NetworkUtils. One call therefore creates two NetworkUtils
     * objects, but both read the same cached EndpointResolver. The remaining five arguments come
     * straight from the entry point.
     */
    private CardReaderFirmwareUpdateController cardReaderFirmwareUpdateController(
        ) {
        return new CardReaderFirmwareUpdateController(Preconditions.checkNotNullFromComponent(readerEntryPoint.readerQualityIndicatorEventHandler()), Preconditions.checkNotNullFromComponent(readerEntryPoint.readerPreferencesManager()), Preconditions.checkNotNullFromComponent(readerEntryPoint.cardReaderHelper()), Preconditions.checkNotNullFromComponent(readerEntryPoint.readerCoreManager()), Preconditions.checkNotNullFromComponent(readerEntryPoint.rpcReaderManager()), networkUtils(), firmwareDownloadController());
    }

    /**
     * Shows how deep the per-call building goes. cardReaderTileMapper builds one
     * CardReaderTileHelper, toggleHeaderMapper builds a second, and a third is passed directly.
     * One factory therefore holds three tile helpers, three BluetoothHelper objects and three
     * firmware update controllers, all drawing on the same entry-point objects.
     */
    private CardReaderPageViewModel.CardReaderPageViewModelFactory cardReaderPageViewModelFactory(
        ) {
        return new CardReaderPageViewModel.CardReaderPageViewModelFactory(Preconditions.checkNotNullFromComponent(readerEntryPoint.readerConfigurationModel()), cardReaderTileMapper(), merchantActivationCodeMapper(), toggleHeaderMapper(), Preconditions.checkNotNullFromComponent(readerEntryPoint.readerCoreManager()), cardReaderTileHelper());
    }

    /**
     * Creates the presenter with CardReaderPresenter_Factory.newInstance from twenty arguments and
     * then passes it through injectCardReaderPresenter, which sets member fields too. The built
     * arguments are created twice. The BluetoothHelper, firmware update controller,
     * ReaderCheckoutTracking and UsbDiscoveryController given to the constructor are different
     * objects from those the injector assigns. injectReadCardFragment gets a new presenter from
     * each call.
     */
    private CardReaderPresenter cardReaderPresenter() {
        return injectCardReaderPresenter(CardReaderPresenter_Factory.newInstance(bluetoothHelper(), Preconditions.checkNotNullFromComponent(readerEntryPoint.cardReaderBtSmartDiscoveryController()), Preconditions.checkNotNullFromComponent(readerEntryPoint.emvCardReaderController()), Preconditions.checkNotNullFromComponent(readerEntryPoint.cardReaderPaymentFlowController()), Preconditions.checkNotNullFromComponent(readerEntryPoint.paymentController()), Preconditions.checkNotNullFromComponent(readerEntryPoint.readerCoreManager()), cardReaderFirmwareUpdateController(), Preconditions.checkNotNullFromComponent(readerEntryPoint.readerPreferencesManager()), Preconditions.checkNotNullFromComponent(readerEntryPoint.readerObservabilityAdapter()), Preconditions.checkNotNullFromComponent(readerEntryPoint.analytics()), Preconditions.checkNotNullFromComponent(readerEntryPoint.cardReaderMetricsHelper()), readerCheckoutTracking(), Preconditions.checkNotNullFromComponent(readerEntryPoint.cardReaderHelper()), Preconditions.checkNotNullFromComponent(readerEntryPoint.locationManager()), Preconditions.checkNotNullFromComponent(readerEntryPoint.configProvider()), Preconditions.checkNotNullFromComponent(readerEntryPoint.tipOnCardReaderHelper()), Preconditions.checkNotNullFromComponent(readerEntryPoint.readerQualityIndicatorEventHandler()), Preconditions.checkNotNullFromComponent(readerEntryPoint.pythiaMonitoringLogger()), Preconditions.checkNotNullFromComponent(readerEntryPoint.identityModel()), usbDiscoveryController()));
    }

    /**
     * Of the last two arguments, GetCardReaderPageIconUseCase is created inline with no
     * dependencies, and getReaderMarketingNameUseCase reads the identity model. Each call also
     * builds a BluetoothHelper and a firmware update controller together with its two
     * NetworkUtils.
     */
    private CardReaderTileHelper cardReaderTileHelper() {
        return new CardReaderTileHelper(Preconditions.checkNotNullFromComponent(readerEntryPoint.readerCoreManager()), bluetoothHelper(), Preconditions.checkNotNullFromComponent(readerEntryPoint.identityModel()), Preconditions.checkNotNullFromComponent(readerEntryPoint.cardReaderHelper()), Preconditions.checkNotNullFromComponent(readerEntryPoint.readerPreferencesManager()), cardReaderFirmwareUpdateController(), new GetCardReaderPageIconUseCase(), getReaderMarketingNameUseCase());
    }

    /**
     * Needs its own tile helper, so each mapper call runs the whole cardReaderTileHelper chain
     * once.
     */
    private CardReaderTileMapper cardReaderTileMapper() {
        return new CardReaderTileMapper(Preconditions.checkNotNullFromComponent(readerEntryPoint.context()), cardReaderTileHelper(), Preconditions.checkNotNullFromComponent(readerEntryPoint.readerPreferencesManager()));
    }

    /**
     * Backed by the entry point's shared preferences. featureUtils pairs it with
     * featureFlagProvider, and a new manager is made for each FeatureUtils.
     */
    private FeatureFlagPreferenceManager featureFlagPreferenceManager() {
        return new FeatureFlagPreferenceManager(Preconditions.checkNotNullFromComponent(readerEntryPoint.sharedPreferences()));
    }

    /**
     * Reads flags through the ConfigProvider. featureUtils combines it with the preference-backed
     * manager built just above.
     */
    private FeatureFlagProvider featureFlagProvider() {
        return new FeatureFlagProvider(Preconditions.checkNotNullFromComponent(readerEntryPoint.configProvider()));
    }

    /**
     * Built for injectCardReaderPageActivity from the entry point's configuration model and RPC
     * reader manager.
     */
    private FeatureSettingsUpdateHandler featureSettingsUpdateHandler() {
        return new FeatureSettingsUpdateHandler(Preconditions.checkNotNullFromComponent(readerEntryPoint.readerConfigurationModel()), Preconditions.checkNotNullFromComponent(readerEntryPoint.rpcReaderManager()));
    }

    /**
     * Builds both flag sources anew on each call. identityAuthLoginToggle and soloUsbIdentifier
     * both call it, so every toggle and every USB identifier holds its own FeatureUtils and its
     * own pair of sources.
     */
    private FeatureUtils featureUtils() {
        return new FeatureUtils(featureFlagPreferenceManager(), featureFlagProvider());
    }

    /**
     * Given its own NetworkUtils rather than the one passed beside it to
     * CardReaderFirmwareUpdateController. Both still resolve endpoints through the single cached
     * EndpointResolver.
     */
    private FirmwareDownloadController firmwareDownloadController() {
        return new FirmwareDownloadController(networkUtils());
    }

    /**
     * Depends only on the identity model. Three injectors request it (reset instructions, setup
     * instructions and connection failure), and each gets its own instance.
     */
    private GetBaseSupportUrlByCountryUseCase getBaseSupportUrlByCountryUseCase(
        ) {
        return new GetBaseSupportUrlByCountryUseCase(Preconditions.checkNotNullFromComponent(readerEntryPoint.identityModel()));
    }

    /**
     * Wraps soloUsbIdentifier, so each call also builds a context-based USB identifier with a
     * fresh FeatureUtils. The card reader page activity, the payment settings fragment and the
     * read card fragment receive it.
     */
    private GetCardReaderSetupActivityIntentUseCase getCardReaderSetupActivityIntentUseCase(
        ) {
        return new GetCardReaderSetupActivityIntentUseCase(soloUsbIdentifier());
    }

    /**
     * Combines the core manager, the preferences, the card reader helper, a new BluetoothHelper
     * and a new WakeupCardReaderUseCase. soloPrinterController calls it directly and again through
     * printWithSoloPrinterUseCase, so one printer controller ends up holding two separate
     * instances of this use case.
     */
    private GetIsSoloPrinterConnectedUseCase getIsSoloPrinterConnectedUseCase() {
        return new GetIsSoloPrinterConnectedUseCase(Preconditions.checkNotNullFromComponent(readerEntryPoint.readerCoreManager()), Preconditions.checkNotNullFromComponent(readerEntryPoint.readerPreferencesManager()), Preconditions.checkNotNullFromComponent(readerEntryPoint.cardReaderHelper()), bluetoothHelper(), wakeupCardReaderUseCase());
    }

    /**
     * Reads only the ConfigProvider. injectBtConnectionFailureFragment is its only caller.
     */
    private GetMobileDeviceTypeUseCase getMobileDeviceTypeUseCase() {
        return new GetMobileDeviceTypeUseCase(Preconditions.checkNotNullFromComponent(readerEntryPoint.configProvider()));
    }

    /**
     * Built from the identity model on each call. It is requested by cardReaderTileHelper and by
     * five troubleshooting fragment injectors: reset instructions, connection failure, reset
     * option, reader not found and reader selection.
     */
    private GetReaderMarketingNameUseCase getReaderMarketingNameUseCase(
        ) {
        return new GetReaderMarketingNameUseCase(Preconditions.checkNotNullFromComponent(readerEntryPoint.identityModel()));
    }

    /**
     * Requested only by injectReaderSelectionFragment, next to the marketing-name use case, and
     * built from the identity model.
     */
    private GetTroubleshootedReaderArrayByCountryUseCase getTroubleshootedReaderArrayByCountryUseCase(
        ) {
        return new GetTroubleshootedReaderArrayByCountryUseCase(Preconditions.checkNotNullFromComponent(readerEntryPoint.identityModel()));
    }

    /**
     * Combines config provider, identity preferences, affiliate model and a new FeatureUtils.
     * injectLoginActivity, injectTxFailedFragment and logoutReaderUtils each get their own toggle.
     */
    private IdentityAuthLoginToggle identityAuthLoginToggle() {
        return new IdentityAuthLoginToggle(Preconditions.checkNotNullFromComponent(readerEntryPoint.configProvider()), Preconditions.checkNotNullFromComponent(readerEntryPoint.identityPreferencesManager()), Preconditions.checkNotNullFromComponent(readerEntryPoint.affiliateModel()), featureUtils());
    }

    /**
     * Builds the cached providers once, from the constructor. The DoubleCheck wrapper makes the
     * EndpointResolver lazy: nothing is built until the first get, and DoubleCheck's locking means
     * concurrent first calls still end with a single instance.
     */
    private void initialize(final ReaderEntryPoint readerEntryPointParam,
            final Context contextParam) {
        // The id passed here selects the branch in SwitchingProvider.get. An id with no matching
        // case would throw an AssertionError on the first get, not here.
        this.endpointResolverProvider = DoubleCheck.provider(new SwitchingProvider<EndpointResolver>(readerAppSingletonComponent, 0));
    }

    /**
     * The view-model factory is the only field set, built from analytics and the identity model.
     */
    private AutoReceiptSettingsActivity injectAutoReceiptSettingsActivity(
            AutoReceiptSettingsActivity instance) {
        AutoReceiptSettingsActivity_MembersInjector.injectViewModelFactory(instance, autoReceiptsViewModelFactory());
        return instance;
    }

    /**
     * Sets the web helper, the config provider and three use cases.
     * GetBluetoothResetInstructionsUiModelUseCase takes no dependencies and is built inline, while
     * the support-URL and marketing-name use cases each read the identity model.
     */
    private BluetoothResetInstructionsFragment injectBluetoothResetInstructionsFragment(
            BluetoothResetInstructionsFragment instance) {
        // webUtil builds a UrlUtils, which builds an OSUtils, so each fragment gets its own
        // three-object chain.
        BluetoothResetInstructionsFragment_MembersInjector.injectWebUtil(instance, webUtil());
        BluetoothResetInstructionsFragment_MembersInjector.injectAppConfigProvider(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.configProvider()));
        BluetoothResetInstructionsFragment_MembersInjector.injectGetBluetoothResetInstructionsUiModelUseCase(instance, new GetBluetoothResetInstructionsUiModelUseCase());
        BluetoothResetInstructionsFragment_MembersInjector.injectGetBaseSupportUrlByCountryUseCase(instance, getBaseSupportUrlByCountryUseCase());
        BluetoothResetInstructionsFragment_MembersInjector.injectGetReaderMarketingNameUseCase(instance, getReaderMarketingNameUseCase());
        return instance;
    }

    /**
     * Follows the reset-instructions injector without the marketing-name use case. The UI model
     * use case is again built inline with no dependencies.
     */
    private BluetoothSetupInstructionsFragment injectBluetoothSetupInstructionsFragment(
            BluetoothSetupInstructionsFragment instance) {
        BluetoothSetupInstructionsFragment_MembersInjector.injectWebUtil(instance, webUtil());
        BluetoothSetupInstructionsFragment_MembersInjector.injectAppConfigProvider(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.configProvider()));
        BluetoothSetupInstructionsFragment_MembersInjector.injectGetBluetoothSetupInstructionsUiModelUseCase(instance, new GetBluetoothSetupInstructionsUiModelUseCase());
        BluetoothSetupInstructionsFragment_MembersInjector.injectGetBaseSupportUrlByCountryUseCase(instance, getBaseSupportUrlByCountryUseCase());
        return instance;
    }

    /**
     * Sets six fields. It adds the mobile device type use case to the instruction-fragment
     * pattern, and passes the config provider through injectConfigProvider, the name this
     * fragment's injector uses.
     */
    private BtConnectionFailureFragment injectBtConnectionFailureFragment(
            BtConnectionFailureFragment instance) {
        BtConnectionFailureFragment_MembersInjector.injectWebUtil(instance, webUtil());
        BtConnectionFailureFragment_MembersInjector.injectConfigProvider(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.configProvider()));
        BtConnectionFailureFragment_MembersInjector.injectGetBtConnectionFailureUiModelUseCase(instance, new GetBtConnectionFailureUiModelUseCase());
        BtConnectionFailureFragment_MembersInjector.injectGetBaseSupportUrlByCountryUseCase(instance, getBaseSupportUrlByCountryUseCase());
        BtConnectionFailureFragment_MembersInjector.injectGetReaderMarketingNameUseCase(instance, getReaderMarketingNameUseCase());
        BtConnectionFailureFragment_MembersInjector.injectGetMobileDeviceTypeUseCase(instance, getMobileDeviceTypeUseCase());
        return instance;
    }

    /**
     * BtTroubleshootingFragment's injector runs before BtResetHomeFragment's own, so the shared
     * preferences, troubleshooting presenter and observability adapter are set before the
     * configuration model and ReaderOSUtils. The same three base calls also appear in
     * injectBtTroubleshootingFragment and the Bluetooth toggle fragment injector. A new base field
     * has to be added in all three places.
     */
    private BtResetHomeFragment injectBtResetHomeFragment(BtResetHomeFragment instance) {
        BtTroubleshootingFragment_MembersInjector.injectMReaderPreferencesManager(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.readerPreferencesManager()));
        BtTroubleshootingFragment_MembersInjector.injectMBtTroubleshootingPresenter(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.btTroubleshootingPresenter()));
        BtTroubleshootingFragment_MembersInjector.injectMObservabilityAdapter(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.readerObservabilityAdapter()));
        BtResetHomeFragment_MembersInjector.injectMReaderConfigurationModel(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.readerConfigurationModel()));
        BtResetHomeFragment_MembersInjector.injectMOSUtilsReader(instance, readerOSUtils());
        return instance;
    }

    /**
     * Combines a UI model use case that has no dependencies and is built inline, a new
     * marketing-name use case, a new BluetoothHelper and the entry point's Bluetooth state change
     * helper.
     */
    private BtResetOptionFragment injectBtResetOptionFragment(BtResetOptionFragment instance) {
        BtResetOptionFragment_MembersInjector.injectGetBtResetOptionUiModelUseCase(instance, new GetBtResetOptionUiModelUseCase());
        BtResetOptionFragment_MembersInjector.injectGetReaderMarketingNameUseCase(instance, getReaderMarketingNameUseCase());
        BtResetOptionFragment_MembersInjector.injectBluetoothHelper(instance, bluetoothHelper());
        BtResetOptionFragment_MembersInjector.injectBluetoothStateChangeHelper(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.bluetoothStateChangeHelper()));
        return instance;
    }

    /**
     * Sets one field, the troubleshooting presenter, straight from the entry point.
     */
    private BtTroubleshootingActivity injectBtTroubleshootingActivity(
            BtTroubleshootingActivity instance) {
        BtTroubleshootingActivity_MembersInjector.injectMBtTroubleshootingPresenter(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.btTroubleshootingPresenter()));
        return instance;
    }

    /**
     * Sets the three fields that the reset-home and Bluetooth toggle injectors also set first
     * through this same injector class. All three come from the entry point.
     */
    private BtTroubleshootingFragment injectBtTroubleshootingFragment(
            BtTroubleshootingFragment instance) {
        BtTroubleshootingFragment_MembersInjector.injectMReaderPreferencesManager(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.readerPreferencesManager()));
        BtTroubleshootingFragment_MembersInjector.injectMBtTroubleshootingPresenter(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.btTroubleshootingPresenter()));
        BtTroubleshootingFragment_MembersInjector.injectMObservabilityAdapter(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.readerObservabilityAdapter()));
        return instance;
    }

    /**
     * Sets only the entry point's image loader.
     */
    private CardIconUpdater injectCardIconUpdater(CardIconUpdater instance) {
        CardIconUpdater_MembersInjector.injectMImageLoader(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.imageLoader()));
        return instance;
    }

    /**
     * The view-model factory set here pulls in the whole tile-helper chain described at
     * cardReaderPageViewModelFactory. The setup-intent use case adds a USB identifier with its own
     * FeatureUtils, and the feature settings handler is built from the configuration model and RPC
     * reader manager.
     */
    private CardReaderPageActivity injectCardReaderPageActivity(CardReaderPageActivity instance) {
        CardReaderPageActivity_MembersInjector.injectReaderConfigurationModel(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.readerConfigurationModel()));
        CardReaderPageActivity_MembersInjector.injectViewModelFactory(instance, cardReaderPageViewModelFactory());
        CardReaderPageActivity_MembersInjector.injectFeatureSettingsHandler(instance, featureSettingsUpdateHandler());
        CardReaderPageActivity_MembersInjector.injectGetCardReaderSetupActivityIntentUseCase(instance, getCardReaderSetupActivityIntentUseCase());
        CardReaderPageActivity_MembersInjector.injectPermissionUtils(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.permissionUtils()));
        return instance;
    }

    /**
     * Sets ten fields, nine from the entry point. The tenth is a ReaderAffiliateHelper built here
     * from the config provider and affiliate model.
     */
    private CardReaderPaymentAPIDrivenPageActivity injectCardReaderPaymentAPIDrivenPageActivity(
            CardReaderPaymentAPIDrivenPageActivity instance) {
        CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMCardReaderPaymentFlowController(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.cardReaderPaymentFlowController()));
        CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMLocationManager(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.locationManager()));
        CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMAffiliateModel(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.affiliateModel()));
        CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMReaderAffiliateHelper(instance, readerAffiliateHelper());
        CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMIdentityModel(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.identityModel()));
        CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMObservabilityAdapter(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.readerObservabilityAdapter()));
        CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMConfigProvider(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.configProvider()));
        CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMPermissionUtils(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.permissionUtils()));
        CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMRpcReaderManager(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.rpcReaderManager()));
        CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMTipOnCardReaderHelper(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.tipOnCardReaderHelper()));
        return instance;
    }

    /**
     * Sets the two base fields. The list selection, manual entry, read card, signature and
     * transaction result injectors make these same two calls first and then their own.
     */
    private CardReaderPaymentFragment injectCardReaderPaymentFragment(
            CardReaderPaymentFragment instance) {
        CardReaderPaymentFragment_MembersInjector.injectMAffiliateModel(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.affiliateModel()));
        CardReaderPaymentFragment_MembersInjector.injectMConfigProvider(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.configProvider()));
        return instance;
    }

    /**
     * Sets twenty-one fields, the presenter's twenty constructor dependencies plus remoteConfig,
     * which only this injector supplies. The BluetoothHelper, firmware update controller,
     * ReaderCheckoutTracking and UsbDiscoveryController are built fresh here, so they differ from
     * the ones cardReaderPresenter gave the constructor. Entry-point values are whatever the entry
     * point returns on each call.
     */
    private CardReaderPresenter injectCardReaderPresenter(CardReaderPresenter instance) {
        CardReaderPresenter_MembersInjector.injectMBluetoothHelper(instance, bluetoothHelper());
        CardReaderPresenter_MembersInjector.injectMCardReaderBTSmartDiscoveryController(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.cardReaderBtSmartDiscoveryController()));
        CardReaderPresenter_MembersInjector.injectMEmvCardReaderController(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.emvCardReaderController()));
        CardReaderPresenter_MembersInjector.injectMCardReaderPaymentFlowController(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.cardReaderPaymentFlowController()));
        CardReaderPresenter_MembersInjector.injectMPaymentController(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.paymentController()));
        CardReaderPresenter_MembersInjector.injectMReaderCoreManager(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.readerCoreManager()));
        CardReaderPresenter_MembersInjector.injectMCardReaderFirmwareUpdateController(instance, cardReaderFirmwareUpdateController());
        CardReaderPresenter_MembersInjector.injectMReaderPreferencesManager(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.readerPreferencesManager()));
        CardReaderPresenter_MembersInjector.injectMObservabilityAdapter(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.readerObservabilityAdapter()));
        CardReaderPresenter_MembersInjector.injectMRemoteConfig(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.remoteConfig()));
        CardReaderPresenter_MembersInjector.injectMAnalyticsTracker(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.analytics()));
        CardReaderPresenter_MembersInjector.injectMCardReaderMetricsHelper(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.cardReaderMetricsHelper()));
        CardReaderPresenter_MembersInjector.injectMReaderCheckoutTracking(instance, readerCheckoutTracking());
        CardReaderPresenter_MembersInjector.injectMCardReaderHelper(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.cardReaderHelper()));
        CardReaderPresenter_MembersInjector.injectMLocationManager(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.locationManager()));
        CardReaderPresenter_MembersInjector.injectMConfigProvider(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.configProvider()));
        CardReaderPresenter_MembersInjector.injectMTipOnCardReaderHelper(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.tipOnCardReaderHelper()));
        CardReaderPresenter_MembersInjector.injectMReaderQualityIndicatorEventHandler(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.readerQualityIndicatorEventHandler()));
        CardReaderPresenter_MembersInjector.injectMPythiaMonitoringLogger(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.pythiaMonitoringLogger()));
        CardReaderPresenter_MembersInjector.injectMIdentityModel(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.identityModel()));
        CardReaderPresenter_MembersInjector.injectMUsbDiscoveryController(instance, usbDiscoveryController());
        return instance;
    }

    /**
     * Sets fourteen fields. Ten come from the entry point; the BluetoothHelper, firmware update
     * controller, USB identifier and ReaderOSUtils are built during this call.
     */
    private CardReaderSetupActivity injectCardReaderSetupActivity(
            CardReaderSetupActivity instance) {
        CardReaderSetupActivity_MembersInjector.injectMBluetoothHelper(instance, bluetoothHelper());
        CardReaderSetupActivity_MembersInjector.injectMBluetoothStateChangeHelper(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.bluetoothStateChangeHelper()));
        CardReaderSetupActivity_MembersInjector.injectMSetupController(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.cardReaderSetupController()));
        CardReaderSetupActivity_MembersInjector.injectMPinPlusFirmwareUpdateController(instance, cardReaderFirmwareUpdateController());
        CardReaderSetupActivity_MembersInjector.injectMAnalyticsTracker(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.analytics()));
        CardReaderSetupActivity_MembersInjector.injectMReaderPreferencesManager(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.readerPreferencesManager()));
        CardReaderSetupActivity_MembersInjector.injectMCardReaderMetricsHelper(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.cardReaderMetricsHelper()));
        CardReaderSetupActivity_MembersInjector.injectMCardReaderHelper(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.cardReaderHelper()));
        CardReaderSetupActivity_MembersInjector.injectMBtTroubleshootingPresenter(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.btTroubleshootingPresenter()));
        CardReaderSetupActivity_MembersInjector.injectMAffiliateModel(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.affiliateModel()));
        CardReaderSetupActivity_MembersInjector.injectMConfigProvider(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.configProvider()));
        CardReaderSetupActivity_MembersInjector.injectMPermissionUtils(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.permissionUtils()));
        CardReaderSetupActivity_MembersInjector.injectMSoloUsbIdentifier(instance, soloUsbIdentifier());
        CardReaderSetupActivity_MembersInjector.injectMReaderOSUtils(instance, readerOSUtils());
        return instance;
    }

    /**
     * Sets the payment-fragment base fields first, then the observability adapter and location
     * manager.
     */
    private ListSelectionFragment injectListSelectionFragment(ListSelectionFragment instance) {
        CardReaderPaymentFragment_MembersInjector.injectMAffiliateModel(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.affiliateModel()));
        CardReaderPaymentFragment_MembersInjector.injectMConfigProvider(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.configProvider()));
        ListSelectionFragment_MembersInjector.injectMObservabilityAdapter(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.readerObservabilityAdapter()));
        ListSelectionFragment_MembersInjector.injectMLocationManager(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.locationManager()));
        return instance;
    }

    /**
     * Sets twenty-two fields: seventeen from the entry point and five built here (affiliate
     * helper, migration preferences manager, UrlUtils, login toggle and LoginViewModel.Factory).
     * The migration preferences manager is also built separately inside sSOLoginViewModelFactory,
     * so the two login screens never share one instance.
     */
    private LoginActivity injectLoginActivity(LoginActivity instance) {
        LoginActivity_MembersInjector.injectMLocationManager(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.locationManager()));
        LoginActivity_MembersInjector.injectMAffiliateModel(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.affiliateModel()));
        LoginActivity_MembersInjector.injectMReaderAffiliateHelper(instance, readerAffiliateHelper());
        LoginActivity_MembersInjector.injectMAnalyticsTracker(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.analytics()));
        LoginActivity_MembersInjector.injectMIdentityObservabilityLogger(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.identityObservabilityLogger()));
        LoginActivity_MembersInjector.injectMIdentityPreferencesManager(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.identityPreferencesManager()));
        LoginActivity_MembersInjector.injectMPaxStoneMigrationPreferencesManager(instance, paxStoneMigrationPreferencesManager());
        LoginActivity_MembersInjector.injectMReaderConfigurationModel(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.readerConfigurationModel()));
        LoginActivity_MembersInjector.injectMIdentityModel(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.identityModel()));
        LoginActivity_MembersInjector.injectMRemoteConfiguration(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.remoteConfig()));
        LoginActivity_MembersInjector.injectMPermissionUtils(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.permissionUtils()));
        LoginActivity_MembersInjector.injectMUrlUtils(instance, urlUtils());
        LoginActivity_MembersInjector.injectMIdentityAuthLoginToggle(instance, identityAuthLoginToggle());
        LoginActivity_MembersInjector.injectMAuthManager(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.authManager()));
        LoginActivity_MembersInjector.injectMLoginFlowTracker(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.loginFlowTracker()));
        LoginActivity_MembersInjector.injectMRegisterSerialNumberTracking(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.registerSerialNumberTracking()));
        LoginActivity_MembersInjector.injectMConfigProvider(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.configProvider()));
        LoginActivity_MembersInjector.injectMCancelConsentUnauthenticatedUseCase(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.cancelConsentUnauthenticatedUseCase()));
        LoginActivity_MembersInjector.injectMRpcReaderManager(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.rpcReaderManager()));
        LoginActivity_MembersInjector.injectMReaderPreferencesManager(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.readerPreferencesManager()));
        LoginActivity_MembersInjector.injectMLoginIntentProvider(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.loginIntentProvider()));
        LoginActivity_MembersInjector.injectMLoginViewModelFactory(instance, loginViewModelFactory());
        return instance;
    }

    /**
     * Sets the payment-fragment base fields, then the payment controller.
     */
    private ManualEntryFragment injectManualEntryFragment(ManualEntryFragment instance) {
        CardReaderPaymentFragment_MembersInjector.injectMAffiliateModel(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.affiliateModel()));
        CardReaderPaymentFragment_MembersInjector.injectMConfigProvider(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.configProvider()));
        ManualEntryFragment_MembersInjector.injectMPaymentController(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.paymentController()));
        return instance;
    }

    /**
     * Sets only the entry point's image loader.
     */
    private PaymentSettingAdapter injectPaymentSettingAdapter(PaymentSettingAdapter instance) {
        PaymentSettingAdapter_MembersInjector.injectMImageLoader(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.imageLoader()));
        return instance;
    }

    /**
     * Sets six fields. The setup-intent use case is the only one built here; the other five come
     * from the entry point.
     */
    private PaymentSettingsFragment injectPaymentSettingsFragment(PaymentSettingsFragment instance) {
        PaymentSettingsFragment_MembersInjector.injectMReaderConfigurationModel(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.readerConfigurationModel()));
        PaymentSettingsFragment_MembersInjector.injectMReaderPreferencesManager(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.readerPreferencesManager()));
        PaymentSettingsFragment_MembersInjector.injectMGetCardReaderSetupActivityIntentUseCase(instance, getCardReaderSetupActivityIntentUseCase());
        PaymentSettingsFragment_MembersInjector.injectMReaderCoreManager(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.readerCoreManager()));
        PaymentSettingsFragment_MembersInjector.injectMConfigProvider(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.configProvider()));
        PaymentSettingsFragment_MembersInjector.injectMRpcReaderManager(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.rpcReaderManager()));
        return instance;
    }

    /**
     * Sets the configuration model and preferences from the entry point, plus a ReaderOSUtils
     * built from that same configuration model.
     */
    private PinPlusBtMoreHelpFragment injectPinPlusBtMoreHelpFragment(
            PinPlusBtMoreHelpFragment instance) {
        PinPlusBtMoreHelpFragment_MembersInjector.injectMReaderConfigurationModel(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.readerConfigurationModel()));
        PinPlusBtMoreHelpFragment_MembersInjector.injectMReaderPreferencesManager(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.readerPreferencesManager()));
        PinPlusBtMoreHelpFragment_MembersInjector.injectMOSUtilsReader(instance, readerOSUtils());
        return instance;
    }

    /**
     * Runs the troubleshooting base injector first, as injectBtResetHomeFragment does, then sets a
     * new BluetoothHelper, the Bluetooth state change helper and the configuration model.
     */
    private PinPlusBtToggleFragment injectPinPlusBtToggleFragment(PinPlusBtToggleFragment instance) {
        BtTroubleshootingFragment_MembersInjector.injectMReaderPreferencesManager(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.readerPreferencesManager()));
        BtTroubleshootingFragment_MembersInjector.injectMBtTroubleshootingPresenter(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.btTroubleshootingPresenter()));
        BtTroubleshootingFragment_MembersInjector.injectMObservabilityAdapter(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.readerObservabilityAdapter()));
        PinPlusBtToggleFragment_MembersInjector.injectMBluetoothHelper(instance, bluetoothHelper());
        PinPlusBtToggleFragment_MembersInjector.injectMBluetoothStateChangeHelper(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.bluetoothStateChangeHelper()));
        PinPlusBtToggleFragment_MembersInjector.injectMReaderConfigurationModel(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.readerConfigurationModel()));
        return instance;
    }

    /**
     * Sets the configuration model and a ReaderOSUtils built from it.
     */
    private PinPlusErrorFragment injectPinPlusErrorFragment(PinPlusErrorFragment instance) {
        PinPlusErrorFragment_MembersInjector.injectMReaderConfigurationModel(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.readerConfigurationModel()));
        PinPlusErrorFragment_MembersInjector.injectMOSUtilsReader(instance, readerOSUtils());
        return instance;
    }

    /**
     * Sets only the preferences manager, as does the firmware-upload-ongoing injector that
     * follows.
     */
    private PinPlusFirmwareUploadFailedFragment injectPinPlusFirmwareUploadFailedFragment(
            PinPlusFirmwareUploadFailedFragment instance) {
        PinPlusFirmwareUploadFailedFragment_MembersInjector.injectMReaderPreferencesManager(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.readerPreferencesManager()));
        return instance;
    }

    private PinPlusFirmwareUploadOngoingFragment injectPinPlusFirmwareUploadOngoingFragment(
            PinPlusFirmwareUploadOngoingFragment instance) {
        PinPlusFirmwareUploadOngoingFragment_MembersInjector.injectMReaderPreferencesManager(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.readerPreferencesManager()));
        return instance;
    }

    /**
     * Sets only the observability adapter.
     */
    private PinPlusOverlayPageFragment injectPinPlusOverlayPageFragment(
            PinPlusOverlayPageFragment instance) {
        PinPlusOverlayPageFragment_MembersInjector.injectMObservabilityAdapter(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.readerObservabilityAdapter()));
        return instance;
    }

    /**
     * Makes eleven calls. The last one builds a whole CardReaderPresenter through
     * cardReaderPresenter, which means constructing its twenty constructor dependencies and
     * twenty-one injected fields on every injection of this fragment. This injection costs far
     * more than those around it.
     */
    private ReadCardFragment injectReadCardFragment(ReadCardFragment instance) {
        CardReaderPaymentFragment_MembersInjector.injectMAffiliateModel(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.affiliateModel()));
        CardReaderPaymentFragment_MembersInjector.injectMConfigProvider(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.configProvider()));
        // The affiliate model is passed to both the base injector and this fragment's own
        // injectMAffiliateModel.
        ReadCardFragment_MembersInjector.injectMImageLoader(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.imageLoader()));
        ReadCardFragment_MembersInjector.injectMAffiliateModel(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.affiliateModel()));
        ReadCardFragment_MembersInjector.injectMReaderAffiliateHelper(instance, readerAffiliateHelper());
        ReadCardFragment_MembersInjector.injectMReaderPreferencesManager(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.readerPreferencesManager()));
        ReadCardFragment_MembersInjector.injectMCardReaderHelper(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.cardReaderHelper()));
        ReadCardFragment_MembersInjector.injectMGetCardReaderSetupActivityIntentUseCase(instance, getCardReaderSetupActivityIntentUseCase());
        ReadCardFragment_MembersInjector.injectMBtTroubleshootingPresenter(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.btTroubleshootingPresenter()));
        ReadCardFragment_MembersInjector.injectMPermissionUtils(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.permissionUtils()));
        ReadCardFragment_MembersInjector.injectMCardReaderPresenter(instance, cardReaderPresenter());
        return instance;
    }

    /**
     * Sets the config provider, the core manager and a LogoutReaderUtils. That utility is built
     * here with its own IdentityAuthLoginToggle and FeatureUtils.
     */
    private ReaderModuleCoreState injectReaderModuleCoreState(ReaderModuleCoreState instance) {
        ReaderModuleCoreState_MembersInjector.injectMConfigProvider(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.configProvider()));
        ReaderModuleCoreState_MembersInjector.injectMReaderCoreManager(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.readerCoreManager()));
        ReaderModuleCoreState_MembersInjector.injectMLogoutReaderUtilsProvider(instance, logoutReaderUtils());
        return instance;
    }

    /**
     * Sets a UI model use case built inline with no dependencies, and a marketing-name use case.
     */
    private ReaderNotFoundFragment injectReaderNotFoundFragment(ReaderNotFoundFragment instance) {
        ReaderNotFoundFragment_MembersInjector.injectGetReaderNotFoundUiModelUseCase(instance, new GetReaderNotFoundUiModelUseCase());
        ReaderNotFoundFragment_MembersInjector.injectGetReaderMarketingNameUseCase(instance, getReaderMarketingNameUseCase());
        return instance;
    }

    /**
     * Sets three use cases: the icon use case needs nothing, while the marketing-name and
     * troubleshooted-reader-array use cases each read the identity model.
     */
    private ReaderSelectionFragment injectReaderSelectionFragment(ReaderSelectionFragment instance) {
        ReaderSelectionFragment_MembersInjector.injectGetReaderSelectionIconUseCase(instance, new GetReaderSelectionIconUseCase());
        ReaderSelectionFragment_MembersInjector.injectGetReaderMarketingNameUseCase(instance, getReaderMarketingNameUseCase());
        ReaderSelectionFragment_MembersInjector.injectGetTroubleshootedReaderArrayByCountryUseCase(instance, getTroubleshootedReaderArrayByCountryUseCase());
        return instance;
    }

    /**
     * Sets five fields. The view-model factory is built from sixteen arguments (see
     * sSOLoginViewModelFactory), and the affiliate helper is a new instance.
     */
    private SSOLoginActivity injectSSOLoginActivity(SSOLoginActivity instance) {
        SSOLoginActivity_MembersInjector.injectLocationManager(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.locationManager()));
        SSOLoginActivity_MembersInjector.injectPermissionUtils(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.permissionUtils()));
        SSOLoginActivity_MembersInjector.injectViewModelFactory(instance, sSOLoginViewModelFactory());
        SSOLoginActivity_MembersInjector.injectLoginIntentProvider(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.loginIntentProvider()));
        SSOLoginActivity_MembersInjector.injectReaderAffiliateHelper(instance, readerAffiliateHelper());
        return instance;
    }

    /**
     * Sets the payment-fragment base fields first, then five of the signature fragment's own, all
     * from the entry point.
     */
    private SignatureFragment injectSignatureFragment(SignatureFragment instance) {
        CardReaderPaymentFragment_MembersInjector.injectMAffiliateModel(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.affiliateModel()));
        CardReaderPaymentFragment_MembersInjector.injectMConfigProvider(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.configProvider()));
        SignatureFragment_MembersInjector.injectMReaderCoreManager(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.readerCoreManager()));
        SignatureFragment_MembersInjector.injectMImageLoader(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.imageLoader()));
        SignatureFragment_MembersInjector.injectMReaderConfigurationModel(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.readerConfigurationModel()));
        SignatureFragment_MembersInjector.injectMPaymentController(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.paymentController()));
        SignatureFragment_MembersInjector.injectMCardReaderHelper(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.cardReaderHelper()));
        return instance;
    }

    /**
     * Sets only analytics.
     */
    private StopAutoReceiptsNotificationModal injectStopAutoReceiptsNotificationModal(
            StopAutoReceiptsNotificationModal instance) {
        StopAutoReceiptsNotificationModal_MembersInjector.injectAnalytics(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.analytics()));
        return instance;
    }

    /**
     * Sets three entry-point objects on the Bluetooth scanner: the state change helper, the
     * observability adapter and analytics.
     */
    private SumUpBtSmartScanner injectSumUpBtSmartScanner(SumUpBtSmartScanner instance) {
        SumUpBtSmartScanner_MembersInjector.injectMBluetoothStateChangeHelper(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.bluetoothStateChangeHelper()));
        SumUpBtSmartScanner_MembersInjector.injectMObservabilityAdapter(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.readerObservabilityAdapter()));
        SumUpBtSmartScanner_MembersInjector.injectMAnalyticsTracker(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.analytics()));
        return instance;
    }

    /**
     * The affiliate model and config provider go to both the base injector and this fragment's
     * injector. The login toggle is the only object built here.
     */
    private TxFailedFragment injectTxFailedFragment(TxFailedFragment instance) {
        CardReaderPaymentFragment_MembersInjector.injectMAffiliateModel(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.affiliateModel()));
        CardReaderPaymentFragment_MembersInjector.injectMConfigProvider(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.configProvider()));
        TxFailedFragment_MembersInjector.injectMImageLoader(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.imageLoader()));
        TxFailedFragment_MembersInjector.injectMAffiliateModel(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.affiliateModel()));
        TxFailedFragment_MembersInjector.injectMIdentityAuthLoginToggle(instance, identityAuthLoginToggle());
        TxFailedFragment_MembersInjector.injectMConfigProvider(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.configProvider()));
        TxFailedFragment_MembersInjector.injectMLoginIntentProvider(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.loginIntentProvider()));
        return instance;
    }

    /**
     * Sets the base fields, then eight of the fragment's own. The receipt presenter and the temp
     * view-model factory are built on each call. The factory's printer controller holds two
     * separate connection-check use cases, as noted at getIsSoloPrinterConnectedUseCase.
     */
    private TxSuccessFragment injectTxSuccessFragment(TxSuccessFragment instance) {
        CardReaderPaymentFragment_MembersInjector.injectMAffiliateModel(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.affiliateModel()));
        CardReaderPaymentFragment_MembersInjector.injectMConfigProvider(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.configProvider()));
        TxSuccessFragment_MembersInjector.injectMImageLoader(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.imageLoader()));
        TxSuccessFragment_MembersInjector.injectMAffiliateModel(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.affiliateModel()));
        TxSuccessFragment_MembersInjector.injectMCrashTracker(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.crashTracker()));
        TxSuccessFragment_MembersInjector.injectMPermissionUtils(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.permissionUtils()));
        TxSuccessFragment_MembersInjector.injectMAnalytics(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.analytics()));
        TxSuccessFragment_MembersInjector.injectMConfigProvider(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.configProvider()));
        TxSuccessFragment_MembersInjector.injectMReceiptPresenter(instance, receiptPresenter());
        TxSuccessFragment_MembersInjector.injectMViewModelFactory(instance, txSuccessTempViewModelFactory());
        return instance;
    }

    /**
     * Sets only the image loader on the list selection view holder.
     */
    private ListSelectionAdapter.ViewHolder injectViewHolder(ListSelectionAdapter.ViewHolder instance) {
        ListSelectionAdapter_ViewHolder_MembersInjector.injectMImageLoader(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.imageLoader()));
        return instance;
    }

    /**
     * jsonEnvelope_MembersInjector runs first and sets the identity model, affiliate model and
     * core manager. rpcAction's own injector then adds the location manager.
     */
    private rpcAction injectrpcAction(rpcAction instance) {
        jsonEnvelope_MembersInjector.injectMIdentityModel(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.identityModel()));
        jsonEnvelope_MembersInjector.injectMAffiliateModel(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.affiliateModel()));
        jsonEnvelope_MembersInjector.injectMReaderCoreManager(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.readerCoreManager()));
        rpcAction_MembersInjector.injectMLocationManager(instance, Preconditions.checkNotNullFromComponent(readerEntryPoint.locationManager()));
        return instance;
    }

    /**
     * Takes a single dependency from the entry point; injectLoginActivity is its only caller.
     */
    private LoginViewModel.Factory loginViewModelFactory() {
        return new LoginViewModel.Factory(Preconditions.checkNotNullFromComponent(readerEntryPoint.firebaseWrapper()));
    }

    /**
     * Takes eight dependencies: seven from the entry point and a new IdentityAuthLoginToggle.
     */
    private LogoutReaderUtils logoutReaderUtils() {
        return new LogoutReaderUtils(Preconditions.checkNotNullFromComponent(readerEntryPoint.identityModel()), identityAuthLoginToggle(), Preconditions.checkNotNullFromComponent(readerEntryPoint.readerPreferencesManager()), Preconditions.checkNotNullFromComponent(readerEntryPoint.identityPreferencesManager()), Preconditions.checkNotNullFromComponent(readerEntryPoint.authManager()), Preconditions.checkNotNullFromComponent(readerEntryPoint.affiliateModel()), Preconditions.checkNotNullFromComponent(readerEntryPoint.rpcReaderManager()), Preconditions.checkNotNullFromComponent(readerEntryPoint.readerCoreManager()));
    }

    /**
     * Built from the context and preferences manager. One factory call builds one of these.
     */
    private MerchantActivationCodeMapper merchantActivationCodeMapper() {
        return new MerchantActivationCodeMapper(Preconditions.checkNotNullFromComponent(readerEntryPoint.context()), Preconditions.checkNotNullFromComponent(readerEntryPoint.readerPreferencesManager()));
    }

    /**
     * Its only caller is SwitchingProvider.get, while the cached EndpointResolver is being built.
     * With DoubleCheck around that provider, it is therefore built once per component, unless
     * EndpointResolver construction throws and a later get tries again.
     */
    private MergedCheckoutFeatureFlag mergedCheckoutFeatureFlag() {
        return new MergedCheckoutFeatureFlag(Preconditions.checkNotNullFromComponent(readerEntryPoint.readerPreferencesManager()), Preconditions.checkNotNullFromComponent(readerEntryPoint.cardReaderHelper()), Preconditions.checkNotNullFromComponent(readerEntryPoint.remoteConfig()));
    }

    /**
     * Takes the shared EndpointResolver, so the first NetworkUtils built on a component is what
     * triggers EndpointResolver construction. A null from the entry point's card reader helper,
     * preferences manager or remote config surfaces here as a NullPointerException. The endpoint
     * resolver argument is evaluated before the OkHttpClient null check.
     */
    private NetworkUtils networkUtils() {
        return new NetworkUtils(this.endpointResolverProvider.get(), Preconditions.checkNotNullFromComponent(readerEntryPoint.okHttpClient()));
    }

    /**
     * Built only inside urlUtils, from the context and config provider.
     */
    private OSUtils oSUtils() {
        return new OSUtils(Preconditions.checkNotNullFromComponent(readerEntryPoint.context()), Preconditions.checkNotNullFromComponent(readerEntryPoint.configProvider()));
    }

    /**
     * Built from shared preferences and the identity model. injectLoginActivity and
     * sSOLoginViewModelFactory each get their own instance.
     */
    private PaxStoneMigrationPreferencesManager paxStoneMigrationPreferencesManager(
        ) {
        return new PaxStoneMigrationPreferencesManager(Preconditions.checkNotNullFromComponent(readerEntryPoint.sharedPreferences()), Preconditions.checkNotNullFromComponent(readerEntryPoint.identityModel()));
    }

    /**
     * Builds its own connection-check use case instead of reusing the one soloPrinterController
     * passes beside it.
     */
    private PrintWithSoloPrinterUseCase printWithSoloPrinterUseCase() {
        return new PrintWithSoloPrinterUseCase(Preconditions.checkNotNullFromComponent(readerEntryPoint.readerCoreManager()), getIsSoloPrinterConnectedUseCase());
    }

    /**
     * Built on each call from the config provider and affiliate model. Four injectors request it:
     * the API-driven payment activity, login, SSO login and read card.
     */
    private ReaderAffiliateHelper readerAffiliateHelper() {
        return new ReaderAffiliateHelper(Preconditions.checkNotNullFromComponent(readerEntryPoint.configProvider()), Preconditions.checkNotNullFromComponent(readerEntryPoint.affiliateModel()));
    }

    /**
     * Takes seven entry-point dependencies. The card reader presenter gets one instance through
     * its constructor and a different one through field injection.
     */
    private ReaderCheckoutTracking readerCheckoutTracking() {
        return new ReaderCheckoutTracking(Preconditions.checkNotNullFromComponent(readerEntryPoint.analytics()), Preconditions.checkNotNullFromComponent(readerEntryPoint.readerObservabilityAdapter()), Preconditions.checkNotNullFromComponent(readerEntryPoint.configProvider()), Preconditions.checkNotNullFromComponent(readerEntryPoint.identityModel()), Preconditions.checkNotNullFromComponent(readerEntryPoint.readerCoreManager()), Preconditions.checkNotNullFromComponent(readerEntryPoint.cardReaderHelper()), Preconditions.checkNotNullFromComponent(readerEntryPoint.readerPreferencesManager()));
    }

    /**
     * Depends only on the configuration model. Five callers ask for it: reset home, setup
     * activity, more-help fragment, error fragment and usbDiscoveryController.
     */
    private ReaderOSUtils readerOSUtils() {
        return new ReaderOSUtils(Preconditions.checkNotNullFromComponent(readerEntryPoint.readerConfigurationModel()));
    }

    /**
     * Built with six entry-point dependencies, including the auto-receipt feature flag.
     * injectTxSuccessFragment is its only caller.
     */
    private ReceiptPresenter receiptPresenter() {
        return new ReceiptPresenter(Preconditions.checkNotNullFromComponent(readerEntryPoint.affiliateModel()), Preconditions.checkNotNullFromComponent(readerEntryPoint.identityModel()), Preconditions.checkNotNullFromComponent(readerEntryPoint.readerObservabilityAdapter()), Preconditions.checkNotNullFromComponent(readerEntryPoint.autoReceiptFeatureFlag()), Preconditions.checkNotNullFromComponent(readerEntryPoint.analytics()), Preconditions.checkNotNullFromComponent(readerEntryPoint.configProvider()));
    }

    /**
     * Receives sixteen arguments. Fifteen come from the entry point and the migration preferences
     * manager is built fresh, so it is not the one LoginActivity receives.
     */
    private SSOLoginViewModel.Factory sSOLoginViewModelFactory() {
        return new SSOLoginViewModel.Factory(Preconditions.checkNotNullFromComponent(readerEntryPoint.analytics()), Preconditions.checkNotNullFromComponent(readerEntryPoint.identityObservabilityLogger()), Preconditions.checkNotNullFromComponent(readerEntryPoint.identityPreferencesManager()), paxStoneMigrationPreferencesManager(), Preconditions.checkNotNullFromComponent(readerEntryPoint.readerConfigurationModel()), Preconditions.checkNotNullFromComponent(readerEntryPoint.identityModel()), Preconditions.checkNotNullFromComponent(readerEntryPoint.remoteConfig()), Preconditions.checkNotNullFromComponent(readerEntryPoint.loginFlowTracker()), Preconditions.checkNotNullFromComponent(readerEntryPoint.authManager()), Preconditions.checkNotNullFromComponent(readerEntryPoint.cancelConsentUnauthenticatedUseCase()), Preconditions.checkNotNullFromComponent(readerEntryPoint.loginMigrationTrialHelper()), Preconditions.checkNotNullFromComponent(readerEntryPoint.rpcReaderManager()), Preconditions.checkNotNullFromComponent(readerEntryPoint.readerPreferencesManager()), Preconditions.checkNotNullFromComponent(readerEntryPoint.firebaseWrapper()), Preconditions.checkNotNullFromComponent(readerEntryPoint.affiliateModel()), Preconditions.checkNotNullFromComponent(readerEntryPoint.configProvider()));
    }

    /**
     * Holds a connection-check use case, a print use case that carries its own connection-check
     * use case, and the config provider.
     */
    private SoloPrinterController soloPrinterController() {
        return new SoloPrinterController(getIsSoloPrinterConnectedUseCase(), printWithSoloPrinterUseCase(), Preconditions.checkNotNullFromComponent(readerEntryPoint.configProvider()));
    }

    /**
     * Combines the context, the entry point's UsbManager and a new FeatureUtils.
     * usbDiscoveryController, getCardReaderSetupActivityIntentUseCase and
     * injectCardReaderSetupActivity each build their own.
     */
    private SoloUsbIdentifier soloUsbIdentifier() {
        return new SoloUsbIdentifier(Preconditions.checkNotNullFromComponent(readerEntryPoint.context()), Preconditions.checkNotNullFromComponent(readerEntryPoint.usbManager()), featureUtils());
    }

    /**
     * Needs its own tile helper, like cardReaderTileMapper, and also takes the configuration
     * model.
     */
    private ToggleHeaderMapper toggleHeaderMapper() {
        return new ToggleHeaderMapper(Preconditions.checkNotNullFromComponent(readerEntryPoint.context()), cardReaderTileHelper(), Preconditions.checkNotNullFromComponent(readerEntryPoint.readerConfigurationModel()));
    }

    /**
     * Built per call. The printer controller beneath it is the only dependency.
     */
    private TxSuccessFragmentTempViewModel.TxSuccessTempViewModelFactory txSuccessTempViewModelFactory(
        ) {
        return new TxSuccessFragmentTempViewModel.TxSuccessTempViewModelFactory(soloPrinterController());
    }

    /**
     * Built on an OSUtils made per call. webUtil and injectLoginActivity each get a separate
     * chain.
     */
    private UrlUtils urlUtils() {
        return new UrlUtils(oSUtils());
    }

    /**
     * Combines a ReaderOSUtils and a USB identifier. Each is built on each call, so the
     * presenter's constructor and its field injection receive different discovery controllers.
     */
    private UsbDiscoveryController usbDiscoveryController() {
        return new UsbDiscoveryController(readerOSUtils(), soloUsbIdentifier());
    }

    /**
     * Depends only on the core manager. Each connection-check use case gets its own instance.
     */
    private WakeupCardReaderUseCase wakeupCardReaderUseCase() {
        return new WakeupCardReaderUseCase(Preconditions.checkNotNullFromComponent(readerEntryPoint.readerCoreManager()));
    }

    /**
     * Wraps a new UrlUtils. The three troubleshooting fragment injectors that need a web helper
     * each get a separate chain.
     */
    private WebUtil webUtil() {
        return new WebUtil(urlUtils());
    }

    /**
     * Returns whatever the entry point's accessTokenCheck gives, after a null check. The component
     * neither builds nor caches it, so whether repeated calls return the same object depends on
     * the entry point.
     */
    @Override
    public AccessTokenChecker accessTokenChecker() {
        return Preconditions.checkNotNullFromComponent(readerEntryPoint.accessTokenCheck());
    }

    /**
     * Like every accessor below, this passes an entry-point object through
     * checkNotNullFromComponent without wrapping or storing it.
     */
    @Override
    public AffiliateHelper affiliateHelper() {
        return Preconditions.checkNotNullFromComponent(readerEntryPoint.affiliateHelper());
    }

    @Override
    public ConfigProvider configProvider() {
        return Preconditions.checkNotNullFromComponent(readerEntryPoint.configProvider());
    }

    @Override
    public ExpiredTokenHandler expiredTokenHandler() {
        return Preconditions.checkNotNullFromComponent(readerEntryPoint.expiredTokenHandler());
    }

    @Override
    public AffiliateModel getAffiliateModel() {
        return Preconditions.checkNotNullFromComponent(readerEntryPoint.affiliateModel());
    }

    @Override
    public IdentityModel getIdentityModel() {
        return Preconditions.checkNotNullFromComponent(readerEntryPoint.identityModel());
    }

    @Override
    public IdentityPreferencesManager getIdentityPreferencesManager() {
        return Preconditions.checkNotNullFromComponent(readerEntryPoint.identityPreferencesManager());
    }

    @Override
    public LoginIntentProvider getLoginIntentProvider() {
        return Preconditions.checkNotNullFromComponent(readerEntryPoint.loginIntentProvider());
    }

    @Override
    public ReaderCoreManager getReaderCoreManager() {
        return Preconditions.checkNotNullFromComponent(readerEntryPoint.readerCoreManager());
    }

    @Override
    public ReaderPreferencesManager getReaderPreferencesManager() {
        return Preconditions.checkNotNullFromComponent(readerEntryPoint.readerPreferencesManager());
    }

    /**
     * Hands off to injectReaderModuleCoreState, which builds a LogoutReaderUtils on each call.
     */
    @Override
    public void inject(ReaderModuleCoreState state) {
        injectReaderModuleCoreState(state);
    }

    @Override
    public LoginStateProvider loginStateProvider() {
        return Preconditions.checkNotNullFromComponent(readerEntryPoint.loginStateProvider());
    }

    @Override
    public OkHttpClient okHttpClient() {
        return Preconditions.checkNotNullFromComponent(readerEntryPoint.okHttpClient());
    }

    /**
     * Sets no fields and leaves the controller unchanged. The other empty inject overloads below
     * do the same for their types.
     */
    @Override
    public void inject(CheckoutAnimationController controller) {
    }

    @Override
    public void inject(ClearableAutoCompleteTextView view) {
    }

    @Override
    public void inject(ListSelectionAdapter adapter) {
    }

    @Override
    public void inject(PaymentSettingsActivity activity) {
    }

    @Override
    public void inject(ReaderTroubleshootingActivity activity) {
    }

    /**
     * Sets nothing on the presenter. The ReceiptPresenter that injectTxSuccessFragment hands out
     * is built by receiptPresenter instead.
     */
    @Override
    public void inject(ReceiptPresenter presenter) {
    }

    @Override
    public void inject(SoloUsbIdentifier identifier) {
    }

    /**
     * Each non-empty inject overload hands off to its matching injectX method and drops the
     * returned instance, since the fields are set on the object passed in.
     */
    @Override
    public void inject(LoginActivity activity) {
        injectLoginActivity(activity);
    }

    @Override
    public void inject(SSOLoginActivity activity) {
        injectSSOLoginActivity(activity);
    }

    @Override
    public void inject(rpcAction action) {
        injectrpcAction(action);
    }

    @Override
    public void inject(AutoReceiptSettingsActivity activity) {
        injectAutoReceiptSettingsActivity(activity);
    }

    @Override
    public void inject(BtTroubleshootingActivity activity) {
        injectBtTroubleshootingActivity(activity);
    }

    @Override
    public void inject(CardReaderPageActivity activity) {
        injectCardReaderPageActivity(activity);
    }

    @Override
    public void inject(CardReaderPaymentAPIDrivenPageActivity activity) {
        injectCardReaderPaymentAPIDrivenPageActivity(activity);
    }

    @Override
    public void inject(CardReaderPaymentFragment fragment) {
        injectCardReaderPaymentFragment(fragment);
    }

    @Override
    public void inject(CardReaderSetupActivity activity) {
        injectCardReaderSetupActivity(activity);
    }

    @Override
    public void inject(ListSelectionFragment fragment) {
        injectListSelectionFragment(fragment);
    }

    @Override
    public void inject(ManualEntryFragment fragment) {
        injectManualEntryFragment(fragment);
    }

    @Override
    public void inject(PaymentSettingsFragment fragment) {
        injectPaymentSettingsFragment(fragment);
    }

    @Override
    public void inject(PinPlusBtMoreHelpFragment fragment) {
        injectPinPlusBtMoreHelpFragment(fragment);
    }

    @Override
    public void inject(PinPlusBtToggleFragment fragment) {
        injectPinPlusBtToggleFragment(fragment);
    }

    @Override
    public void inject(PinPlusErrorFragment fragment) {
        injectPinPlusErrorFragment(fragment);
    }

    @Override
    public void inject(PinPlusFirmwareUploadFailedFragment fragment) {
        injectPinPlusFirmwareUploadFailedFragment(fragment);
    }

    @Override
    public void inject(PinPlusFirmwareUploadOngoingFragment fragment) {
        injectPinPlusFirmwareUploadOngoingFragment(fragment);
    }

    @Override
    public void inject(PinPlusOverlayPageFragment fragment) {
        injectPinPlusOverlayPageFragment(fragment);
    }

    /**
     * Each call builds a full CardReaderPresenter through injectReadCardFragment.
     */
    @Override
    public void inject(ReadCardFragment fragment) {
        injectReadCardFragment(fragment);
    }

    @Override
    public void inject(StopAutoReceiptsNotificationModal modal) {
        injectStopAutoReceiptsNotificationModal(modal);
    }

    @Override
    public void inject(SumUpBtSmartScanner scanner) {
        injectSumUpBtSmartScanner(scanner);
    }

    @Override
    public void inject(TxFailedFragment fragment) {
        injectTxFailedFragment(fragment);
    }

    @Override
    public void inject(TxSuccessFragment fragment) {
        injectTxSuccessFragment(fragment);
    }

    @Override
    public void inject(BtTroubleshootingFragment fragment) {
        injectBtTroubleshootingFragment(fragment);
    }

    @Override
    public void inject(BtResetHomeFragment fragment) {
        injectBtResetHomeFragment(fragment);
    }

    @Override
    public void inject(CardIconUpdater updater) {
        injectCardIconUpdater(updater);
    }

    @Override
    public void inject(ListSelectionAdapter.ViewHolder holder) {
        injectViewHolder(holder);
    }

    @Override
    public void inject(PaymentSettingAdapter adapter) {
        injectPaymentSettingAdapter(adapter);
    }

    @Override
    public void inject(SignatureFragment fragment) {
        injectSignatureFragment(fragment);
    }

    @Override
    public void inject(BluetoothResetInstructionsFragment fragment) {
        injectBluetoothResetInstructionsFragment(fragment);
    }

    @Override
    public void inject(BluetoothSetupInstructionsFragment fragment) {
        injectBluetoothSetupInstructionsFragment(fragment);
    }

    @Override
    public void inject(BtConnectionFailureFragment fragment) {
        injectBtConnectionFailureFragment(fragment);
    }

    @Override
    public void inject(BtResetOptionFragment fragment) {
        injectBtResetOptionFragment(fragment);
    }

    @Override
    public void inject(ReaderNotFoundFragment fragment) {
        injectReaderNotFoundFragment(fragment);
    }

    @Override
    public void inject(ReaderSelectionFragment fragment) {
        injectReaderSelectionFragment(fragment);
    }

    /**
     * A Provider that picks what to build by an integer id and reads the component's entry point
     * and builders through the outer instance. On its own it does not cache; caching comes from
     * the DoubleCheck wrapper applied in initialize.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
        /**
         * Outer component whose readerEntryPoint and mergedCheckoutFeatureFlag supply the objects
         * this provider builds.
         */
        private final DaggerReaderAppSingletonComponent readerAppSingletonComponent;

        /**
         * Selects the branch in get. Only 0, the EndpointResolver, is handled.
         */
        private final int id;

        public SwitchingProvider(DaggerReaderAppSingletonComponent readerAppSingletonComponent, int id) {
            this.readerAppSingletonComponent = readerAppSingletonComponent;
            this.id = id;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T get() {
            switch (id) {
                case 0: {
                // Builds the resolver from the card reader helper, the preferences manager and a
                // new merged-checkout flag. Under DoubleCheck this runs at most once per component
                // once it succeeds.
                return (T) new EndpointResolver(Preconditions.checkNotNullFromComponent(readerAppSingletonComponent.readerEntryPoint.cardReaderHelper()), Preconditions.checkNotNullFromComponent(readerAppSingletonComponent.readerEntryPoint.readerPreferencesManager()), readerAppSingletonComponent.mergedCheckoutFeatureFlag());
                }
                default: {
                // Any id other than 0 throws an AssertionError carrying that id. No id other than
                // 0 is used here, so this branch is not reached.
                throw new AssertionError(id);
                }
            }
        }
    }

    /**
     * The only way to obtain a component; its constructor is private and factory() creates it. It
     * keeps no state, so one Factory can create any number of separate components.
     */
    public static final class Factory implements ReaderAppSingletonComponent.Factory {
        private Factory() {
        }

        @Override
        public ReaderAppSingletonComponent create(Context context, ReaderEntryPoint readerEntryPoint) {
            // Both null checks run before construction, so a null context or entry point throws a
            // NullPointerException here rather than later inside a builder.
            Preconditions.checkNotNull(context);
            Preconditions.checkNotNull(readerEntryPoint);
            // The argument order differs from create's: the constructor takes the entry point
            // first and the context second.
            return new DaggerReaderAppSingletonComponent(readerEntryPoint, context);
        }
    }
}
