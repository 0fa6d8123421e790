/*
 * Builds and holds the object graph for the card-reader SDK from one Android Context, using
 * Dagger's Provider and DoubleCheck types. Factory.create hands the context to the private
 * constructor, which stores it and then fills every Provider field in initialize; no SDK object is
 * built until some provider's get() runs. Each provider is a SwitchingProvider whose numeric id
 * picks, in one switch, how to build its type from other providers and from private helper
 * methods. Every id except the receipt service is reached only through a DoubleCheck, so its first
 * result is cached for the component's life. The public getters return those shared objects, and
 * the inject methods push them, plus freshly built uncached helpers, into screens and adapters
 * through their MembersInjector classes.
 */
package com.fenvevo.merchant.reader.di.dagger;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.usb.UsbManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.analyticskit.RemoteConfig;
import com.fenvevo.base.analytics.monitoring.PythiaMonitoringLogger;
import com.fenvevo.base.analytics.observability.FirebaseWrapper;
import com.fenvevo.base.analytics.reporting.CrashTracker;
import com.fenvevo.base.common.affiliate.AffiliateHelper;
import com.fenvevo.base.common.config.AppConfigProvider;
import com.fenvevo.base.common.config.BuildConfiguration;
import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.common.config.LoginStateProvider;
import com.fenvevo.base.common.config.model.DeviceInformation;
import com.fenvevo.base.common.di.HiltBaseCommonModule_Companion_ProvideContextFactory;
import com.fenvevo.base.common.di.HiltBaseCommonModule_Companion_ProvideSharedPreferencesFactory;
import com.fenvevo.base.common.featureflag.FeatureFlagPreferenceManager;
import com.fenvevo.base.common.featureflag.FeatureFlagProvider;
import com.fenvevo.base.common.featureflag.FeatureUtils;
import com.fenvevo.base.common.location.LocationManager;
import com.fenvevo.base.common.location.LocationServicesHealthTracker;
import com.fenvevo.base.common.permission.AppPermissionSettings;
import com.fenvevo.base.common.permission.PermissionDialogHelper;
import com.fenvevo.base.common.permission.PermissionManager;
import com.fenvevo.base.common.permission.PermissionPreferenceStorage;
import com.fenvevo.base.common.permission.PermissionUtils;
import com.fenvevo.base.common.storage.PreferenceStorageBuilder;
import com.fenvevo.base.common.token.AccessTokenChecker;
import com.fenvevo.base.common.token.ExpiredTokenHandler;
import com.fenvevo.base.common.util.OSUtils;
import com.fenvevo.base.common.util.UrlUtils;
import com.fenvevo.base.common.util.WebUtil;
import com.fenvevo.base.network.di.HiltBaseNetworkModule_Companion_ProvideOkHttpClientFactory;
import com.fenvevo.base.network.helper.BypassSSLHelper;
import com.fenvevo.identity.auth.manager.AuthManager;
import com.fenvevo.identity.auth.token.TokenProvider;
import com.fenvevo.merchant.reader.ReaderEventBusWrapper;
import com.fenvevo.merchant.reader.ReaderModuleCoreState;
import com.fenvevo.merchant.reader.ReaderModuleCoreState_MembersInjector;
import com.fenvevo.merchant.reader.TipOnCardReaderHelper;
import com.fenvevo.merchant.reader.api.ReaderAffiliateHelper;
import com.fenvevo.merchant.reader.autoreceipt.AutoReceiptFeatureFlag;
import com.fenvevo.merchant.reader.autoreceipt.AutoReceiptSettingsActivity;
import com.fenvevo.merchant.reader.autoreceipt.AutoReceiptSettingsActivity_MembersInjector;
import com.fenvevo.merchant.reader.autoreceipt.AutoReceiptSettingsViewModel;
import com.fenvevo.merchant.reader.autoreceipt.StopAutoReceiptsNotificationModal;
import com.fenvevo.merchant.reader.autoreceipt.StopAutoReceiptsNotificationModal_MembersInjector;
import com.fenvevo.merchant.reader.bluetooth.SumUpBtSmartScanner;
import com.fenvevo.merchant.reader.bluetooth.SumUpBtSmartScanner_MembersInjector;
import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager;
import com.fenvevo.merchant.reader.controllers.CardReaderBTSmartDiscoveryController;
import com.fenvevo.merchant.reader.controllers.CardReaderFirmwareUpdateController;
import com.fenvevo.merchant.reader.controllers.CardReaderPaymentFlowController;
import com.fenvevo.merchant.reader.controllers.CardReaderSetupController;
import com.fenvevo.merchant.reader.controllers.EmvCardReaderController;
import com.fenvevo.merchant.reader.controllers.FirmwareDownloadController;
import com.fenvevo.merchant.reader.controllers.PaymentController;
import com.fenvevo.merchant.reader.controllers.SoloPrinterController;
import com.fenvevo.merchant.reader.controllers.UsbDiscoveryController;
import com.fenvevo.merchant.reader.controllers.usecase.GetIsSoloPrinterConnectedUseCase;
import com.fenvevo.merchant.reader.controllers.usecase.PrintWithSoloPrinterUseCase;
import com.fenvevo.merchant.reader.controllers.usecase.WakeupCardReaderUseCase;
import com.fenvevo.merchant.reader.di.dagger.modules.DaggerSDKSingletonModule_Companion_ProvideBuildConfigurationFactory;
import com.fenvevo.merchant.reader.di.dagger.modules.DaggerSDKSingletonModule_Companion_ProvideImageLoaderFactory;
import com.fenvevo.merchant.reader.di.hilt.HiltReaderDependenciesSingletonModule_Companion_ProvideLocationManagerFactory;
import com.fenvevo.merchant.reader.di.hilt.HiltReaderDependenciesSingletonModule_Companion_ProvideUsbManagerFactory;
import com.fenvevo.merchant.reader.di.hilt.HiltReaderMobileDeviceModule_Companion_ProvideDeviceInformationFactory;
import com.fenvevo.merchant.reader.di.hilt.HiltReaderReceiptModule_Companion_ProvideReceiptServiceFactory;
import com.fenvevo.merchant.reader.helpers.BluetoothHelper;
import com.fenvevo.merchant.reader.helpers.BluetoothStateChangeHelper;
import com.fenvevo.merchant.reader.helpers.CardReaderHelper;
import com.fenvevo.merchant.reader.helpers.CardReaderMetricsHelper;
import com.fenvevo.merchant.reader.helpers.CardReaderTileHelper;
import com.fenvevo.merchant.reader.helpers.EndpointResolver;
import com.fenvevo.merchant.reader.helpers.MergedCheckoutFeatureFlag;
import com.fenvevo.merchant.reader.helpers.ReaderQualityIndicatorEventHandler;
import com.fenvevo.merchant.reader.helpers.SoloUsbIdentifier;
import com.fenvevo.merchant.reader.identitylib.authlogin.IdentityAuthLoginToggle;
import com.fenvevo.merchant.reader.identitylib.authlogin.LoginViewModel;
import com.fenvevo.merchant.reader.identitylib.helpers.AccessTokenHelper;
import com.fenvevo.merchant.reader.identitylib.helpers.ExpiredTokenCallback;
import com.fenvevo.merchant.reader.identitylib.helpers.LoginIntentProvider;
import com.fenvevo.merchant.reader.identitylib.helpers.UserLoginStateProvider;
import com.fenvevo.merchant.reader.identitylib.managers.IdentityPreferencesManager;
import com.fenvevo.merchant.reader.identitylib.managers.PaxStoneMigrationPreferencesManager;
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;
import com.fenvevo.merchant.reader.identitylib.observability.LoginFlowTracker;
import com.fenvevo.merchant.reader.identitylib.observability.RegisterSerialNumberTracking;
import com.fenvevo.merchant.reader.identitylib.stub.StubAuthManager;
import com.fenvevo.merchant.reader.identitylib.stub.StubIdentityObservabilityLogger;
import com.fenvevo.merchant.reader.identitylib.stub.StubLoginFlowTracker;
import com.fenvevo.merchant.reader.identitylib.stub.StubMigrationRepository;
import com.fenvevo.merchant.reader.identitylib.stub.StubTokenProvider;
import com.fenvevo.merchant.reader.identitylib.ui.activities.LoginActivity;
import com.fenvevo.merchant.reader.identitylib.ui.activities.LoginActivity_MembersInjector;
import com.fenvevo.merchant.reader.identitylib.ui.activities.ssologin.SSOLoginActivity;
import com.fenvevo.merchant.reader.identitylib.ui.activities.ssologin.SSOLoginActivity_MembersInjector;
import com.fenvevo.merchant.reader.identitylib.ui.activities.ssologin.SSOLoginViewModel;
import com.fenvevo.merchant.reader.identitylib.util.Utils;
import com.fenvevo.merchant.reader.jsonRpcUtilities.JsonRpcHttpReaderClient;
import com.fenvevo.merchant.reader.jsonRpcUtilities.JsonRpcReaderClient;
import com.fenvevo.merchant.reader.jsonRpcUtilities.jsonEnvelope_MembersInjector;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.models.AffiliateModel;
import com.fenvevo.merchant.reader.models.ReaderConfigurationModel;
import com.fenvevo.merchant.reader.monitoring.cube.JsonRpcLogger;
import com.fenvevo.merchant.reader.monitoring.cube.JsonRpcLoggerStub;
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi;
import com.fenvevo.merchant.reader.monitoring.reader.stub.ReaderObservabilityAdapterStub;
import com.fenvevo.merchant.reader.network.rpcActions.rpcAction;
import com.fenvevo.merchant.reader.network.rpcActions.rpcAction_MembersInjector;
import com.fenvevo.merchant.reader.network.rpcReaderManager;
import com.fenvevo.merchant.reader.network.rpcReaderManager_Factory;
import com.fenvevo.merchant.reader.paymentinitiation.CancelConsentUnauthenticatedUseCase;
import com.fenvevo.merchant.reader.platform.NotificationPermissionSDK;
import com.fenvevo.merchant.reader.presenter.CardReaderPresenter;
import com.fenvevo.merchant.reader.presenter.CardReaderPresenter_Factory;
import com.fenvevo.merchant.reader.presenter.CardReaderPresenter_MembersInjector;
import com.fenvevo.merchant.reader.presenter.ReceiptPresenter;
import com.fenvevo.merchant.reader.tracking.ReaderCheckoutTracking;
import com.fenvevo.merchant.reader.tracking.stub.AnalyticsTrackerStub;
import com.fenvevo.merchant.reader.tracking.stub.CrashTrackerStub;
import com.fenvevo.merchant.reader.tracking.stub.FirebaseWrapperStub;
import com.fenvevo.merchant.reader.tracking.stub.OtelOkhttpFactoryStub;
import com.fenvevo.merchant.reader.tracking.stub.PythiaMonitoringLoggerStub;
import com.fenvevo.merchant.reader.tracking.stub.RemoteConfigurationStub;
import com.fenvevo.merchant.reader.tracking.stub.RemoteConfigurationStub_Factory;
import com.fenvevo.merchant.reader.troubleshooting.BtTroubleshootingPresenter;
import com.fenvevo.merchant.reader.troubleshooting.ReaderTroubleshootingActivity;
import com.fenvevo.merchant.reader.troubleshooting.model.BtTroubleshootingModel;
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
import com.fenvevo.migration.MigrationTrialHelper;
import com.fenvevo.migration.MigrationTrialRepository;
import com.fenvevo.receipts.core.ReceiptsService;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * The raw Provider casts in initialize and the unchecked (T) casts in SwitchingProvider.get would
 * each raise javac warnings without these suppressions. The raw casts let a provider typed by an
 * implementation, such as StubAuthManager, be wrapped and stored under its interface type, such as
 * AuthManager.
 */
@SuppressWarnings({
        "rawtypes",
        "unchecked"
})
public final class DaggerReaderSDKSingletonComponent implements ReaderSDKSingletonComponent {
    // Self-reference given to every SwitchingProvider. A provider reads this component's fields
    // and helper methods only inside get(), not when it is constructed, so a provider may be
    // created before the fields its case will read have been assigned.
    private final DaggerReaderSDKSingletonComponent readerSDKSingletonComponent = this;

    // Cached BuildConfiguration (id 2). AppConfigProvider (id 1) is built from it, so every
    // ConfigProvider lookup in the graph rests on this one value.
    private Provider<BuildConfiguration> provideBuildConfigurationProvider;

    // Uncached provider for id 1: a direct get() would build a new AppConfigProvider each time.
    // Only the DoubleCheck in bindConfigProvider reads it, so one AppConfigProvider exists per
    // component.
    private Provider<AppConfigProvider> appConfigProvider;

    // The ConfigProvider the whole graph uses, returned by configProvider() and passed to most
    // helpers and screens. It is a DoubleCheck over appConfigProvider, so the first
    // AppConfigProvider built is handed to every later caller.
    private Provider<ConfigProvider> bindConfigProvider;

    private Provider<IdentityPreferencesManager> identityPreferencesManagerProvider;

    private Provider<AffiliateModel> affiliateModelProvider;

    private Provider<ReaderConfigurationModel> readerConfigurationModelProvider;

    // Same pairing as the config fields: the implementation-typed provider builds a new object on
    // every get() and is read only by the DoubleCheck field declared under it, which exposes one
    // cached instance under the interface type. Auth manager, remote config, token provider,
    // analytics, observability adapter, JSON-RPC logger, JSON-RPC client, affiliate helper,
    // permission utils, login flow tracker, Firebase wrapper, migration repository, monitoring
    // logger and crash tracker all follow it.
    private Provider<StubAuthManager> stubAuthManagerProvider;

    private Provider<AuthManager> bindAuthManagerProvider;

    private Provider<IdentityModel> identityModelProvider;

    private Provider<RemoteConfigurationStub> remoteConfigurationStubProvider;

    private Provider<RemoteConfig> bindRemoteConfigProvider;

    private Provider<StubTokenProvider> stubTokenProvider;

    // Handed as a Provider object, not a value, into rpcReaderManager (id 8), and read with get()
    // by the receipt service (id 39). Both end up with the same cached StubTokenProvider.
    private Provider<TokenProvider> bindTokenProvider;

    private Provider<AnalyticsTrackerStub> analyticsTrackerStubProvider;

    private Provider<Analytics> bindAnalyticsProvider;

    private Provider<ReaderObservabilityAdapterStub> readerObservabilityAdapterStubProvider;

    private Provider<ReaderObservabilityAdapterApi> bindReaderObservabilityAdapterStubProvider;

    private Provider<JsonRpcLoggerStub> jsonRpcLoggerStubProvider;

    private Provider<JsonRpcLogger> bindJsonRpcLoggerStubProvider;

    // One OkHttpClient per component, built in id 14. It is shared by the JSON-RPC client, every
    // NetworkUtils, the unauthenticated consent use case, the receipt service, the image loader
    // and okHttpClient().
    private Provider<OkHttpClient> provideOkHttpClientProvider;

    private Provider<DeviceInformation> provideDeviceInformationProvider;

    private Provider<JsonRpcHttpReaderClient> jsonRpcHttpReaderClientProvider;

    private Provider<JsonRpcReaderClient> bindJsonRpcReaderClientProvider;

    private Provider<LoginIntentProvider> loginIntentProvider;

    private Provider<rpcReaderManager> rpcReaderManagerProvider;

    // Only affiliateHelper() reaches this provider, through bindAffiliateHelperProvider.
    // LoginActivity, SSOLoginActivity, ReadCardFragment and the API-driven page instead get a new
    // ReaderAffiliateHelper from readerAffiliateHelper(), built from the same two cached
    // arguments.
    private Provider<ReaderAffiliateHelper> readerAffiliateHelperProvider;

    private Provider<AffiliateHelper> bindAffiliateHelperProvider;

    private Provider<ReaderCoreManager> readerCoreManagerProvider;

    // Context from the base module's provideContext, cached. BluetoothHelper, OSUtils,
    // ReaderCoreManager and the mappers read it, while sharedPreferences(), deviceUuidFactory(),
    // the UsbManager and DeviceInformation take the raw context field directly.
    private Provider<Context> provideContextProvider;

    private Provider<ReaderPreferencesManager> readerPreferencesManagerProvider;

    private Provider<CardReaderHelper> cardReaderHelperProvider;

    private Provider<UsbManager> provideUsbManagerProvider;

    private Provider<PermissionManager> permissionManagerProvider;

    // The cached PermissionManager (id 23), exposed as PermissionUtils to ReaderCoreManager and to
    // every screen that asks for permission utils.
    private Provider<PermissionUtils> bindPermissionUtilsProvider;

    private Provider<PermissionDialogHelper> permissionDialogHelperProvider;

    private Provider<TipOnCardReaderHelper> tipOnCardReaderHelperProvider;

    private Provider<ReaderEventBusWrapper> readerEventBusWrapperProvider;

    private Provider<LocationManager> provideLocationManagerProvider;

    private Provider<LocationServicesHealthTracker> locationServicesHealthTrackerProvider;

    private Provider<LoginFlowTracker> bindLoginFlowTrackerProvider;

    private Provider<StubLoginFlowTracker> stubLoginFlowTrackerProvider;

    private Provider<RegisterSerialNumberTracking> registerSerialNumberTrackingProvider;

    private Provider<CancelConsentUnauthenticatedUseCase> cancelConsentUnauthenticatedUseCaseProvider;

    private Provider<FirebaseWrapperStub> firebaseWrapperStubProvider;

    private Provider<FirebaseWrapper> bindFirebaseWrapperProvider;

    private Provider<StubMigrationRepository> stubMigrationRepositoryProvider;

    private Provider<MigrationTrialRepository> bindMigrationTrialRepositoryProvider;

    private Provider<BtTroubleshootingModel> btTroubleshootingModelProvider;

    private Provider<ReaderQualityIndicatorEventHandler> readerQualityIndicatorEventHandlerProvider;

    private Provider<EndpointResolver> endpointResolverProvider;

    private Provider<PaymentController> paymentControllerProvider;

    // The one provider left without DoubleCheck: every get() runs the receipt module's
    // provideReceiptService again. CardReaderPaymentFlowController receives this Provider itself
    // rather than a built service, so the number of ReceiptsService objects follows how often that
    // controller calls get().
    private Provider<ReceiptsService> provideReceiptServiceProvider;

    private Provider<CardReaderPaymentFlowController> cardReaderPaymentFlowControllerProvider;

    private Provider<BluetoothStateChangeHelper> bluetoothStateChangeHelperProvider;

    private Provider<CardReaderSetupController> cardReaderSetupControllerProvider;

    private Provider<CardReaderBTSmartDiscoveryController> cardReaderBTSmartDiscoveryControllerProvider;

    private Provider<CardReaderMetricsHelper> cardReaderMetricsHelperProvider;

    private Provider<ImageLoader> provideImageLoaderProvider;

    private Provider<EmvCardReaderController> emvCardReaderControllerProvider;

    private Provider<PythiaMonitoringLoggerStub> pythiaMonitoringLoggerStubProvider;

    private Provider<PythiaMonitoringLogger> bindPythiaMonitoringLoggerProvider;

    private Provider<CrashTrackerStub> crashTrackerStubProvider;

    private Provider<CrashTracker> bindCrashTrackerProvider;

    private Provider<AutoReceiptFeatureFlag> autoReceiptFeatureFlagProvider;

    // The Context given to Factory.create. It is final and set before initialize, so every helper
    // method and SwitchingProvider case that reads it sees the same non-null value.
    private final Context context;

    // The context is stored first, then providers are wired. initialize only creates provider
    // objects and never calls get(), so constructing the component builds no SDK object at all;
    // the first get() on any field does.
    private DaggerReaderSDKSingletonComponent(Context contextParam) {
        this.context = contextParam;
        initialize(contextParam);
    }

    // The only way to obtain the component from outside, since both this class's constructor and
    // Factory's are private; callers use factory().create(context).
    public static ReaderSDKSingletonComponent.Factory factory() {
        return new Factory();
    }

    // Asks the base module for SharedPreferences on every call instead of caching a result here.
    // IdentityPreferencesManager, ReaderPreferencesManager, every FeatureFlagPreferenceManager and
    // every PaxStoneMigrationPreferencesManager each receive the result of their own call.
    private SharedPreferences sharedPreferences() {
        return HiltBaseCommonModule_Companion_ProvideSharedPreferencesFactory.provideSharedPreferences(context);
    }

    // Uncached: each call builds a new toggle and a new FeatureUtils, while its config, identity
    // preferences and affiliate model are the shared cached ones. IdentityModel,
    // LoginIntentProvider, rpcReaderManager, the receipt service, AccessTokenHelper,
    // LogoutReaderUtils, LoginActivity and TxFailedFragment each hold their own toggle.
    private IdentityAuthLoginToggle identityAuthLoginToggle() {
        return new IdentityAuthLoginToggle(bindConfigProvider.get(), identityPreferencesManagerProvider.get(), affiliateModelProvider.get(), featureUtils());
    }

    // Three new objects per call: this FeatureUtils, a FeatureFlagPreferenceManager over a fresh
    // sharedPreferences() result, and a FeatureFlagProvider over the cached config. Callers are
    // identityAuthLoginToggle(), bypassSSLHelper() and soloUsbIdentifier().
    private FeatureUtils featureUtils() {
        return new FeatureUtils(featureFlagPreferenceManager(), featureFlagProvider());
    }

    private FeatureFlagPreferenceManager featureFlagPreferenceManager() {
        return new FeatureFlagPreferenceManager(sharedPreferences());
    }

    private FeatureFlagProvider featureFlagProvider() {
        return new FeatureFlagProvider(bindConfigProvider.get());
    }

    // Built from the raw context on each call. Only IdentityModel (id 0) calls it, and because
    // that provider is cached, it runs once per component.
    private Utils.DeviceUuidFactory deviceUuidFactory() {
        return new Utils.DeviceUuidFactory(context);
    }

    // Fields are assigned in dependency order, each provider after those its case reads, yet any
    // order would work for SwitchingProvider fields, since they read other fields only inside
    // get() and nothing here calls get(). The one fixed rule is that each raw provider must be
    // assigned before the DoubleCheck that wraps it, because DoubleCheck.provider takes the
    // reference at wrap time and rejects null.
    private void initialize(final Context contextParam) {
        // DoubleCheck caches the first get() result and returns it on every later call, which
        // makes BuildConfiguration a per-component singleton.
        this.provideBuildConfigurationProvider = DoubleCheck.provider(new SwitchingProvider<BuildConfiguration>(readerSDKSingletonComponent, 2));
        this.appConfigProvider = new SwitchingProvider<>(readerSDKSingletonComponent, 1);
        // Wrapping needs the raw Provider cast because appConfigProvider is typed by
        // AppConfigProvider while this field is typed by ConfigProvider. The wrap must come after
        // the line above, or DoubleCheck would receive null.
        this.bindConfigProvider = DoubleCheck.provider((Provider) appConfigProvider);
        this.identityPreferencesManagerProvider = DoubleCheck.provider(new SwitchingProvider<IdentityPreferencesManager>(readerSDKSingletonComponent, 3));
        this.readerConfigurationModelProvider = DoubleCheck.provider(new SwitchingProvider<ReaderConfigurationModel>(readerSDKSingletonComponent, 5));
        // AffiliateModel (id 4) is built from readerOSUtils(), which reads
        // readerConfigurationModelProvider; that field is assigned one line earlier.
        this.affiliateModelProvider = DoubleCheck.provider(new SwitchingProvider<AffiliateModel>(readerSDKSingletonComponent, 4));
        this.stubAuthManagerProvider = new SwitchingProvider<>(readerSDKSingletonComponent, 6);
        this.bindAuthManagerProvider = DoubleCheck.provider((Provider) stubAuthManagerProvider);
        // IdentityModel (id 0) draws on the auth manager, identity preferences, config and
        // affiliate model through its login toggle. All of these are assigned above it.
        this.identityModelProvider = DoubleCheck.provider(new SwitchingProvider<IdentityModel>(readerSDKSingletonComponent, 0));
        this.remoteConfigurationStubProvider = new SwitchingProvider<>(readerSDKSingletonComponent, 7);
        this.bindRemoteConfigProvider = DoubleCheck.provider((Provider) remoteConfigurationStubProvider);
        this.stubTokenProvider = new SwitchingProvider<>(readerSDKSingletonComponent, 9);
        this.bindTokenProvider = DoubleCheck.provider((Provider) stubTokenProvider);
        this.analyticsTrackerStubProvider = new SwitchingProvider<>(readerSDKSingletonComponent, 11);
        this.bindAnalyticsProvider = DoubleCheck.provider((Provider) analyticsTrackerStubProvider);
        this.readerObservabilityAdapterStubProvider = new SwitchingProvider<>(readerSDKSingletonComponent, 12);
        this.bindReaderObservabilityAdapterStubProvider = DoubleCheck.provider((Provider) readerObservabilityAdapterStubProvider);
        this.jsonRpcLoggerStubProvider = new SwitchingProvider<>(readerSDKSingletonComponent, 13);
        this.bindJsonRpcLoggerStubProvider = DoubleCheck.provider((Provider) jsonRpcLoggerStubProvider);
        // OkHttpClient (id 14) needs the config provider and a FeatureUtils through
        // bypassSSLHelper(). It is the first network object in the graph, and the JSON-RPC client,
        // receipt service and image loader below all read it.
        this.provideOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(readerSDKSingletonComponent, 14));
        this.provideDeviceInformationProvider = DoubleCheck.provider(new SwitchingProvider<DeviceInformation>(readerSDKSingletonComponent, 15));
        this.jsonRpcHttpReaderClientProvider = new SwitchingProvider<>(readerSDKSingletonComponent, 10);
        this.bindJsonRpcReaderClientProvider = DoubleCheck.provider((Provider) jsonRpcHttpReaderClientProvider);
        this.loginIntentProvider = DoubleCheck.provider(new SwitchingProvider<LoginIntentProvider>(readerSDKSingletonComponent, 16));
        // rpcReaderManager (id 8) comes after the token, JSON-RPC client and login-intent
        // providers its case reads. The token provider is passed as a Provider, not resolved, so
        // it need only be assigned, not built, when rpcReaderManager is first requested.
        this.rpcReaderManagerProvider = DoubleCheck.provider(new SwitchingProvider<rpcReaderManager>(readerSDKSingletonComponent, 8));
        this.readerAffiliateHelperProvider = new SwitchingProvider<>(readerSDKSingletonComponent, 17);
        this.bindAffiliateHelperProvider = DoubleCheck.provider((Provider) readerAffiliateHelperProvider);
        this.provideContextProvider = DoubleCheck.provider(new SwitchingProvider<Context>(readerSDKSingletonComponent, 19));
        this.readerPreferencesManagerProvider = DoubleCheck.provider(new SwitchingProvider<ReaderPreferencesManager>(readerSDKSingletonComponent, 20));
        this.provideUsbManagerProvider = DoubleCheck.provider(new SwitchingProvider<UsbManager>(readerSDKSingletonComponent, 22));
        this.cardReaderHelperProvider = DoubleCheck.provider(new SwitchingProvider<CardReaderHelper>(readerSDKSingletonComponent, 21));
        this.permissionDialogHelperProvider = DoubleCheck.provider(new SwitchingProvider<PermissionDialogHelper>(readerSDKSingletonComponent, 24));
        this.permissionManagerProvider = new SwitchingProvider<>(readerSDKSingletonComponent, 23);
        this.bindPermissionUtilsProvider = DoubleCheck.provider((Provider) permissionManagerProvider);
        this.tipOnCardReaderHelperProvider = DoubleCheck.provider(new SwitchingProvider<TipOnCardReaderHelper>(readerSDKSingletonComponent, 25));
        this.readerEventBusWrapperProvider = DoubleCheck.provider(new SwitchingProvider<ReaderEventBusWrapper>(readerSDKSingletonComponent, 26));
        // ReaderCoreManager (id 18) is assigned after every provider its twelve constructor
        // arguments come from: context, preferences, card reader helper, permission utils, tip
        // helper, event bus and the bound analytics, observability and config fields.
        this.readerCoreManagerProvider = DoubleCheck.provider(new SwitchingProvider<ReaderCoreManager>(readerSDKSingletonComponent, 18));
        this.locationServicesHealthTrackerProvider = DoubleCheck.provider(new SwitchingProvider<LocationServicesHealthTracker>(readerSDKSingletonComponent, 28));
        this.provideLocationManagerProvider = DoubleCheck.provider(new SwitchingProvider<LocationManager>(readerSDKSingletonComponent, 27));
        this.stubLoginFlowTrackerProvider = new SwitchingProvider<>(readerSDKSingletonComponent, 29);
        this.bindLoginFlowTrackerProvider = DoubleCheck.provider((Provider) stubLoginFlowTrackerProvider);
        this.registerSerialNumberTrackingProvider = DoubleCheck.provider(new SwitchingProvider<RegisterSerialNumberTracking>(readerSDKSingletonComponent, 30));
        this.cancelConsentUnauthenticatedUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<CancelConsentUnauthenticatedUseCase>(readerSDKSingletonComponent, 31));
        this.firebaseWrapperStubProvider = new SwitchingProvider<>(readerSDKSingletonComponent, 32);
        this.bindFirebaseWrapperProvider = DoubleCheck.provider((Provider) firebaseWrapperStubProvider);
        this.stubMigrationRepositoryProvider = new SwitchingProvider<>(readerSDKSingletonComponent, 33);
        this.bindMigrationTrialRepositoryProvider = DoubleCheck.provider((Provider) stubMigrationRepositoryProvider);
        this.btTroubleshootingModelProvider = DoubleCheck.provider(new SwitchingProvider<BtTroubleshootingModel>(readerSDKSingletonComponent, 34));
        this.readerQualityIndicatorEventHandlerProvider = DoubleCheck.provider(new SwitchingProvider<ReaderQualityIndicatorEventHandler>(readerSDKSingletonComponent, 35));
        this.endpointResolverProvider = DoubleCheck.provider(new SwitchingProvider<EndpointResolver>(readerSDKSingletonComponent, 36));
        this.paymentControllerProvider = DoubleCheck.provider(new SwitchingProvider<PaymentController>(readerSDKSingletonComponent, 38));
        // Not wrapped, so the provider stored here is the raw SwitchingProvider for id 39, and
        // each get() yields a new ReceiptsService.
        this.provideReceiptServiceProvider = new SwitchingProvider<>(readerSDKSingletonComponent, 39);
        // CardReaderPaymentFlowController (id 37) is given the uncached receipt provider from the
        // line above as an object and calls get() on it itself.
        this.cardReaderPaymentFlowControllerProvider = DoubleCheck.provider(new SwitchingProvider<CardReaderPaymentFlowController>(readerSDKSingletonComponent, 37));
        this.bluetoothStateChangeHelperProvider = DoubleCheck.provider(new SwitchingProvider<BluetoothStateChangeHelper>(readerSDKSingletonComponent, 40));
        this.cardReaderBTSmartDiscoveryControllerProvider = DoubleCheck.provider(new SwitchingProvider<CardReaderBTSmartDiscoveryController>(readerSDKSingletonComponent, 42));
        // CardReaderSetupController (id 41) is assigned after the BT smart discovery controller
        // (id 42) on the line above, because its case passes that controller in.
        this.cardReaderSetupControllerProvider = DoubleCheck.provider(new SwitchingProvider<CardReaderSetupController>(readerSDKSingletonComponent, 41));
        this.cardReaderMetricsHelperProvider = DoubleCheck.provider(new SwitchingProvider<CardReaderMetricsHelper>(readerSDKSingletonComponent, 43));
        this.provideImageLoaderProvider = DoubleCheck.provider(new SwitchingProvider<ImageLoader>(readerSDKSingletonComponent, 44));
        this.emvCardReaderControllerProvider = DoubleCheck.provider(new SwitchingProvider<EmvCardReaderController>(readerSDKSingletonComponent, 45));
        this.pythiaMonitoringLoggerStubProvider = new SwitchingProvider<>(readerSDKSingletonComponent, 46);
        this.bindPythiaMonitoringLoggerProvider = DoubleCheck.provider((Provider) pythiaMonitoringLoggerStubProvider);
        this.crashTrackerStubProvider = new SwitchingProvider<>(readerSDKSingletonComponent, 47);
        this.bindCrashTrackerProvider = DoubleCheck.provider((Provider) crashTrackerStubProvider);
        this.autoReceiptFeatureFlagProvider = DoubleCheck.provider(new SwitchingProvider<AutoReceiptFeatureFlag>(readerSDKSingletonComponent, 48));
    }

    @Override
    public IdentityModel getIdentityModel() {
        // The first call builds the cached IdentityModel together with its toggle, auth manager,
        // identity preferences and device UUID factory. Later calls return the same object.
        return identityModelProvider.get();
    }

    @Override
    public AffiliateModel getAffiliateModel() {
        return affiliateModelProvider.get();
    }

    @Override
    public ConfigProvider configProvider() {
        return bindConfigProvider.get();
    }

    @Override
    public AffiliateHelper affiliateHelper() {
        return bindAffiliateHelperProvider.get();
    }

    @Override
    public AccessTokenChecker accessTokenChecker() {
        // Not cached: each call builds a new AccessTokenHelper with its own login toggle and
        // observability logger, wrapped around the shared remote config, identity preferences and
        // rpcReaderManager.
        return accessTokenHelper();
    }

    @Override
    public LoginStateProvider loginStateProvider() {
        // A new UserLoginStateProvider on each call, always over the one cached IdentityModel, so
        // separate instances still report the same state.
        return userLoginStateProvider();
    }

    @Override
    public ExpiredTokenHandler expiredTokenHandler() {
        // A new ExpiredTokenCallback on each call, each holding the cached LoginIntentProvider.
        return expiredTokenCallback();
    }

    @Override
    public ReaderCoreManager getReaderCoreManager() {
        // The first call builds ReaderCoreManager along with every input of id 18 that is not yet
        // cached: preferences, card reader helper, permission manager, tip helper and event bus.
        // Later calls return that same manager.
        return readerCoreManagerProvider.get();
    }

    @Override
    public ReaderPreferencesManager getReaderPreferencesManager() {
        return readerPreferencesManagerProvider.get();
    }

    @Override
    public IdentityPreferencesManager getIdentityPreferencesManager() {
        return identityPreferencesManagerProvider.get();
    }

    @Override
    public LoginIntentProvider getLoginIntentProvider() {
        return loginIntentProvider.get();
    }

    @Override
    public OkHttpClient okHttpClient() {
        // Returns the OkHttpClient shared with the rest of the graph, so changes to it reach the
        // JSON-RPC, receipt and image-loading code too.
        return provideOkHttpClientProvider.get();
    }

    private AccessTokenHelper accessTokenHelper() {
        // Five arguments: three cached objects, plus a new StubIdentityObservabilityLogger and a
        // new login toggle made for this helper alone.
        return new AccessTokenHelper(bindRemoteConfigProvider.get(), identityPreferencesManagerProvider.get(), new StubIdentityObservabilityLogger(), identityAuthLoginToggle(), rpcReaderManagerProvider.get());
    }

    private ExpiredTokenCallback expiredTokenCallback() {
        return new ExpiredTokenCallback(loginIntentProvider.get());
    }

    private UserLoginStateProvider userLoginStateProvider() {
        return new UserLoginStateProvider(identityModelProvider.get());
    }

    private AutoReceiptSettingsViewModel.AutoReceiptsViewModelFactory autoReceiptsViewModelFactory() {
        // Builds a new factory per AutoReceiptSettingsActivity injection, each over the cached
        // analytics tracker and IdentityModel.
        return new AutoReceiptSettingsViewModel.AutoReceiptsViewModelFactory(bindAnalyticsProvider.get(), identityModelProvider.get());
    }

    private LoginViewModel.Factory loginViewModelFactory() {
        // Each LoginActivity injection gets its own factory, all sharing the cached Firebase
        // wrapper.
        return new LoginViewModel.Factory(bindFirebaseWrapperProvider.get());
    }

    private SSOLoginViewModel.Factory sSOLoginViewModelFactory() {
        // Sixteen arguments, mostly cached singletons. The observability logger, the PaxStone
        // preferences manager and the MigrationTrialHelper are new for each factory, so two
        // SSOLoginActivity injections get separate copies of those three but share everything
        // else.
        return new SSOLoginViewModel.Factory(bindAnalyticsProvider.get(), new StubIdentityObservabilityLogger(), identityPreferencesManagerProvider.get(), paxStoneMigrationPreferencesManager(), readerConfigurationModelProvider.get(), identityModelProvider.get(), bindRemoteConfigProvider.get(), bindLoginFlowTrackerProvider.get(), bindAuthManagerProvider.get(), cancelConsentUnauthenticatedUseCaseProvider.get(), migrationTrialHelper(), rpcReaderManagerProvider.get(), readerPreferencesManagerProvider.get(), bindFirebaseWrapperProvider.get(), affiliateModelProvider.get(), bindConfigProvider.get());
    }

    private PaxStoneMigrationPreferencesManager paxStoneMigrationPreferencesManager() {
        // Each instance reads its own sharedPreferences() result and the cached IdentityModel.
        // LoginActivity and the SSO view-model factory each receive a separate one.
        return new PaxStoneMigrationPreferencesManager(sharedPreferences(), identityModelProvider.get());
    }

    private MigrationTrialHelper migrationTrialHelper() {
        // New helper per call over the cached migration repository, which the bound field exposes
        // as a StubMigrationRepository.
        return new MigrationTrialHelper(bindMigrationTrialRepositoryProvider.get());
    }

    private CardReaderPageViewModel.CardReaderPageViewModelFactory cardReaderPageViewModelFactory() {
        // Worked count: cardReaderTileHelper() runs here directly and again inside
        // cardReaderTileMapper() and toggleHeaderMapper(), so one factory holds three distinct
        // CardReaderTileHelper objects. Each of those builds its own BluetoothHelper,
        // CardReaderFirmwareUpdateController and marketing-name use case, while ReaderCoreManager,
        // CardReaderHelper and the preferences they share stay the cached ones.
        return new CardReaderPageViewModel.CardReaderPageViewModelFactory(readerConfigurationModelProvider.get(), cardReaderTileMapper(), merchantActivationCodeMapper(), toggleHeaderMapper(), readerCoreManagerProvider.get(), cardReaderTileHelper());
    }

    private CardReaderTileMapper cardReaderTileMapper() {
        return new CardReaderTileMapper(provideContextProvider.get(), cardReaderTileHelper(), readerPreferencesManagerProvider.get());
    }

    private CardReaderTileHelper cardReaderTileHelper() {
        // Eight arguments: four cached singletons plus four built for this helper alone, namely a
        // BluetoothHelper, a firmware update controller, a page icon use case that needs no
        // inputs, and a marketing-name use case.
        return new CardReaderTileHelper(readerCoreManagerProvider.get(), bluetoothHelper(), identityModelProvider.get(), cardReaderHelperProvider.get(), readerPreferencesManagerProvider.get(), cardReaderFirmwareUpdateController(), new GetCardReaderPageIconUseCase(), getReaderMarketingNameUseCase());
    }

    private CardReaderFirmwareUpdateController cardReaderFirmwareUpdateController() {
        // networkUtils() runs twice per controller, once for its own argument and once inside
        // firmwareDownloadController(). The two NetworkUtils objects still share the cached
        // EndpointResolver and OkHttpClient.
        return new CardReaderFirmwareUpdateController(readerQualityIndicatorEventHandlerProvider.get(), readerPreferencesManagerProvider.get(), cardReaderHelperProvider.get(), readerCoreManagerProvider.get(), rpcReaderManagerProvider.get(), networkUtils(), firmwareDownloadController());
    }

    private NetworkUtils networkUtils() {
        // New on every call, yet every instance is built from the same EndpointResolver and
        // OkHttpClient.
        return new NetworkUtils(endpointResolverProvider.get(), provideOkHttpClientProvider.get());
    }

    private FirmwareDownloadController firmwareDownloadController() {
        return new FirmwareDownloadController(networkUtils());
    }

    private MerchantActivationCodeMapper merchantActivationCodeMapper() {
        return new MerchantActivationCodeMapper(provideContextProvider.get(), readerPreferencesManagerProvider.get());
    }

    private ToggleHeaderMapper toggleHeaderMapper() {
        return new ToggleHeaderMapper(provideContextProvider.get(), cardReaderTileHelper(), readerConfigurationModelProvider.get());
    }

    private BypassSSLHelper bypassSSLHelper() {
        // Called only from id 14, so it runs once per component, when the cached OkHttpClient is
        // first built; its FeatureUtils is a new one.
        return new BypassSSLHelper(bindConfigProvider.get(), featureUtils());
    }

    private BluetoothHelper bluetoothHelper() {
        // New on every call. ReaderCoreManager, the setup and discovery controllers,
        // CardReaderPresenter and several screens each keep whichever instance they were handed.
        return new BluetoothHelper(provideContextProvider.get(), bindConfigProvider.get());
    }

    private BtTroubleshootingPresenter btTroubleshootingPresenter() {
        // New presenter per call, over the cached BtTroubleshootingModel.
        // BtTroubleshootingActivity, CardReaderSetupActivity, ReadCardFragment and the
        // troubleshooting fragments get separate presenters but share one model.
        return new BtTroubleshootingPresenter(readerConfigurationModelProvider.get(), readerPreferencesManagerProvider.get(), cardReaderHelperProvider.get(), bindAnalyticsProvider.get(), bindReaderObservabilityAdapterStubProvider.get(), btTroubleshootingModelProvider.get());
    }

    private GetReaderMarketingNameUseCase getReaderMarketingNameUseCase() {
        // Reads only the cached IdentityModel, so separate instances given to the troubleshooting
        // fragments all work from the same identity data.
        return new GetReaderMarketingNameUseCase(identityModelProvider.get());
    }

    private FeatureSettingsUpdateHandler featureSettingsUpdateHandler() {
        // New handler per CardReaderPageActivity injection, over the cached configuration model
        // and rpcReaderManager.
        return new FeatureSettingsUpdateHandler(readerConfigurationModelProvider.get(), rpcReaderManagerProvider.get());
    }

    private TxSuccessFragmentTempViewModel.TxSuccessTempViewModelFactory txSuccessTempViewModelFactory() {
        // New factory per TxSuccessFragment injection, each wrapping its own
        // SoloPrinterController.
        return new TxSuccessFragmentTempViewModel.TxSuccessTempViewModelFactory(soloPrinterController());
    }

    private SoloPrinterController soloPrinterController() {
        // getIsSoloPrinterConnectedUseCase() runs twice here: once for this argument and once
        // inside printWithSoloPrinterUseCase(). The controller and its print use case therefore
        // hold different connection-check objects, each with its own BluetoothHelper and
        // WakeupCardReaderUseCase, over the same cached ReaderCoreManager.
        return new SoloPrinterController(getIsSoloPrinterConnectedUseCase(), printWithSoloPrinterUseCase(), bindConfigProvider.get());
    }

    private GetIsSoloPrinterConnectedUseCase getIsSoloPrinterConnectedUseCase() {
        // Five arguments. ReaderCoreManager, preferences and CardReaderHelper are cached; the
        // BluetoothHelper and wake-up use case are built fresh for this object.
        return new GetIsSoloPrinterConnectedUseCase(readerCoreManagerProvider.get(), readerPreferencesManagerProvider.get(), cardReaderHelperProvider.get(), bluetoothHelper(), wakeupCardReaderUseCase());
    }

    private WakeupCardReaderUseCase wakeupCardReaderUseCase() {
        return new WakeupCardReaderUseCase(readerCoreManagerProvider.get());
    }

    private PrintWithSoloPrinterUseCase printWithSoloPrinterUseCase() {
        return new PrintWithSoloPrinterUseCase(readerCoreManagerProvider.get(), getIsSoloPrinterConnectedUseCase());
    }

    private ReaderCheckoutTracking readerCheckoutTracking() {
        // Seven cached inputs but a new tracker per call. CardReaderPresenter gets two of them,
        // one at construction and one during member injection.
        return new ReaderCheckoutTracking(bindAnalyticsProvider.get(), bindReaderObservabilityAdapterStubProvider.get(), bindConfigProvider.get(), identityModelProvider.get(), readerCoreManagerProvider.get(), cardReaderHelperProvider.get(), readerPreferencesManagerProvider.get());
    }

    private SoloUsbIdentifier soloUsbIdentifier() {
        // New per call. CardReaderHelper (id 21) captures one when it is first built, while the
        // setup-intent use case, the USB discovery controller and CardReaderSetupActivity each get
        // their own, all over the cached UsbManager.
        return new SoloUsbIdentifier(provideContextProvider.get(), provideUsbManagerProvider.get(), featureUtils());
    }

    private GetCardReaderSetupActivityIntentUseCase getCardReaderSetupActivityIntentUseCase() {
        return new GetCardReaderSetupActivityIntentUseCase(soloUsbIdentifier());
    }

    private UsbDiscoveryController usbDiscoveryController() {
        // New controller per call, with its own ReaderOSUtils and SoloUsbIdentifier. The setup
        // controller (id 41) and CardReaderPresenter each hold one.
        return new UsbDiscoveryController(readerOSUtils(), soloUsbIdentifier());
    }

    private ReaderOSUtils readerOSUtils() {
        // New per call over the cached ReaderConfigurationModel. AffiliateModel (id 4) captures
        // the first one built; PinPlus and BT-reset screens get others.
        return new ReaderOSUtils(readerConfigurationModelProvider.get());
    }

    // The option UI-model use case is built with no inputs. The marketing-name use case and
    // BluetoothHelper are new for this fragment, and only the state-change helper is shared.
    private BtResetOptionFragment injectBtResetOptionFragment(BtResetOptionFragment instance) {
        BtResetOptionFragment_MembersInjector.injectGetBtResetOptionUiModelUseCase(instance, new GetBtResetOptionUiModelUseCase());
        BtResetOptionFragment_MembersInjector.injectGetReaderMarketingNameUseCase(instance, getReaderMarketingNameUseCase());
        BtResetOptionFragment_MembersInjector.injectBluetoothHelper(instance, bluetoothHelper());
        BtResetOptionFragment_MembersInjector.injectBluetoothStateChangeHelper(instance, bluetoothStateChangeHelperProvider.get());
        return instance;
    }

    // These three injector calls are reused for PinPlusBtToggleFragment and BtResetHomeFragment,
    // which go through BtTroubleshootingFragment's injector before their own.
    private BtTroubleshootingFragment injectBtTroubleshootingFragment(BtTroubleshootingFragment instance) {
        BtTroubleshootingFragment_MembersInjector.injectMReaderPreferencesManager(instance, readerPreferencesManagerProvider.get());
        BtTroubleshootingFragment_MembersInjector.injectMBtTroubleshootingPresenter(instance, btTroubleshootingPresenter());
        BtTroubleshootingFragment_MembersInjector.injectMObservabilityAdapter(instance, bindReaderObservabilityAdapterStubProvider.get());
        return instance;
    }

    private GetBaseSupportUrlByCountryUseCase getBaseSupportUrlByCountryUseCase() {
        // Reads only the cached IdentityModel. Each instructions or failure fragment gets its own
        // instance.
        return new GetBaseSupportUrlByCountryUseCase(identityModelProvider.get());
    }

    private GetTroubleshootedReaderArrayByCountryUseCase getTroubleshootedReaderArrayByCountryUseCase() {
        // Reads the cached IdentityModel; used only by ReaderSelectionFragment.
        return new GetTroubleshootedReaderArrayByCountryUseCase(identityModelProvider.get());
    }

    private ReaderAffiliateHelper readerAffiliateHelper() {
        // Same constructor call as id 17, but uncached, so these helpers are distinct from the one
        // affiliateHelper() returns while reading the same config and AffiliateModel.
        return new ReaderAffiliateHelper(bindConfigProvider.get(), affiliateModelProvider.get());
    }

    private GetMobileDeviceTypeUseCase getMobileDeviceTypeUseCase() {
        return new GetMobileDeviceTypeUseCase(bindConfigProvider.get());
    }

    private LogoutReaderUtils logoutReaderUtils() {
        // Eight inputs: seven cached plus a new login toggle. ReaderModuleCoreState is the only
        // receiver.
        return new LogoutReaderUtils(identityModelProvider.get(), identityAuthLoginToggle(), readerPreferencesManagerProvider.get(), identityPreferencesManagerProvider.get(), bindAuthManagerProvider.get(), affiliateModelProvider.get(), rpcReaderManagerProvider.get(), readerCoreManagerProvider.get());
    }

    private MergedCheckoutFeatureFlag mergedCheckoutFeatureFlag() {
        // New per call from cached preferences, card reader helper and remote config.
        // EndpointResolver (id 36), PaymentController (id 38) and EmvCardReaderController (id 45)
        // each capture their own instance when first built.
        return new MergedCheckoutFeatureFlag(readerPreferencesManagerProvider.get(), cardReaderHelperProvider.get(), bindRemoteConfigProvider.get());
    }

    private ReceiptPresenter receiptPresenter() {
        // Six cached inputs, including AutoReceiptFeatureFlag (id 48); a new presenter goes to
        // each TxSuccessFragment.
        return new ReceiptPresenter(affiliateModelProvider.get(), identityModelProvider.get(), bindReaderObservabilityAdapterStubProvider.get(), autoReceiptFeatureFlagProvider.get(), bindAnalyticsProvider.get(), bindConfigProvider.get());
    }

    private WebUtil webUtil() {
        // Each call builds a chain of three new objects: WebUtil over UrlUtils over OSUtils, with
        // OSUtils reading the cached context and config.
        return new WebUtil(urlUtils());
    }

    private UrlUtils urlUtils() {
        return new UrlUtils(oSUtils());
    }

    private OSUtils oSUtils() {
        return new OSUtils(provideContextProvider.get(), bindConfigProvider.get());
    }

    private PermissionPreferenceStorage permissionPreferenceStorage() {
        // Called only from id 23, so one storage object sits behind the cached PermissionManager,
        // built on a new PreferenceStorageBuilder.
        return new PermissionPreferenceStorage(preferenceStorageBuilder());
    }

    private PreferenceStorageBuilder preferenceStorageBuilder() {
        return new PreferenceStorageBuilder(provideContextProvider.get());
    }

    private CardReaderPresenter cardReaderPresenter() {
        // Builds the presenter through its factory with twenty constructor arguments, then runs
        // member injection on the result. Cached singletons reach both paths as the same objects,
        // but bluetoothHelper(), cardReaderFirmwareUpdateController(), readerCheckoutTracking()
        // and usbDiscoveryController() run again during injection, so the injectors receive new
        // instances, not the ones passed to the constructor. Each ReadCardFragment injection gets
        // a new presenter.
        return injectCardReaderPresenter(CardReaderPresenter_Factory.newInstance(bluetoothHelper(), cardReaderBTSmartDiscoveryControllerProvider.get(), emvCardReaderControllerProvider.get(), cardReaderPaymentFlowControllerProvider.get(), paymentControllerProvider.get(), readerCoreManagerProvider.get(), cardReaderFirmwareUpdateController(), readerPreferencesManagerProvider.get(), bindReaderObservabilityAdapterStubProvider.get(), bindAnalyticsProvider.get(), cardReaderMetricsHelperProvider.get(), readerCheckoutTracking(), cardReaderHelperProvider.get(), provideLocationManagerProvider.get(), bindConfigProvider.get(), tipOnCardReaderHelperProvider.get(), readerQualityIndicatorEventHandlerProvider.get(), bindPythiaMonitoringLoggerProvider.get(), identityModelProvider.get(), usbDiscoveryController()));
    }

    // Returns without touching the instance; this component sets nothing on a SoloUsbIdentifier
    // passed in here.
    @Override
    public void inject(SoloUsbIdentifier soloUsbIdentifier) {
    }

    // The state-change helper, observability adapter and analytics tracker are all cached, so
    // every scanner shares them.
    private SumUpBtSmartScanner injectSumUpBtSmartScanner(SumUpBtSmartScanner instance) {
        SumUpBtSmartScanner_MembersInjector.injectMBluetoothStateChangeHelper(instance, bluetoothStateChangeHelperProvider.get());
        SumUpBtSmartScanner_MembersInjector.injectMObservabilityAdapter(instance, bindReaderObservabilityAdapterStubProvider.get());
        SumUpBtSmartScanner_MembersInjector.injectMAnalyticsTracker(instance, bindAnalyticsProvider.get());
        return instance;
    }

    @Override
    public void inject(SumUpBtSmartScanner sumUpBtSmartScanner) {
        injectSumUpBtSmartScanner(sumUpBtSmartScanner);
    }

    // Twenty-one members, in the constructor's order plus the remote config, which the constructor
    // does not take. The four helper calls listed in cardReaderPresenter() are built anew here.
    private CardReaderPresenter injectCardReaderPresenter(CardReaderPresenter instance) {
        CardReaderPresenter_MembersInjector.injectMBluetoothHelper(instance, bluetoothHelper());
        CardReaderPresenter_MembersInjector.injectMCardReaderBTSmartDiscoveryController(instance, cardReaderBTSmartDiscoveryControllerProvider.get());
        CardReaderPresenter_MembersInjector.injectMEmvCardReaderController(instance, emvCardReaderControllerProvider.get());
        CardReaderPresenter_MembersInjector.injectMCardReaderPaymentFlowController(instance, cardReaderPaymentFlowControllerProvider.get());
        CardReaderPresenter_MembersInjector.injectMPaymentController(instance, paymentControllerProvider.get());
        CardReaderPresenter_MembersInjector.injectMReaderCoreManager(instance, readerCoreManagerProvider.get());
        CardReaderPresenter_MembersInjector.injectMCardReaderFirmwareUpdateController(instance, cardReaderFirmwareUpdateController());
        CardReaderPresenter_MembersInjector.injectMReaderPreferencesManager(instance, readerPreferencesManagerProvider.get());
        CardReaderPresenter_MembersInjector.injectMObservabilityAdapter(instance, bindReaderObservabilityAdapterStubProvider.get());
        CardReaderPresenter_MembersInjector.injectMRemoteConfig(instance, bindRemoteConfigProvider.get());
        CardReaderPresenter_MembersInjector.injectMAnalyticsTracker(instance, bindAnalyticsProvider.get());
        CardReaderPresenter_MembersInjector.injectMCardReaderMetricsHelper(instance, cardReaderMetricsHelperProvider.get());
        CardReaderPresenter_MembersInjector.injectMReaderCheckoutTracking(instance, readerCheckoutTracking());
        CardReaderPresenter_MembersInjector.injectMCardReaderHelper(instance, cardReaderHelperProvider.get());
        CardReaderPresenter_MembersInjector.injectMLocationManager(instance, provideLocationManagerProvider.get());
        CardReaderPresenter_MembersInjector.injectMConfigProvider(instance, bindConfigProvider.get());
        CardReaderPresenter_MembersInjector.injectMTipOnCardReaderHelper(instance, tipOnCardReaderHelperProvider.get());
        CardReaderPresenter_MembersInjector.injectMReaderQualityIndicatorEventHandler(instance, readerQualityIndicatorEventHandlerProvider.get());
        CardReaderPresenter_MembersInjector.injectMPythiaMonitoringLogger(instance, bindPythiaMonitoringLoggerProvider.get());
        CardReaderPresenter_MembersInjector.injectMIdentityModel(instance, identityModelProvider.get());
        CardReaderPresenter_MembersInjector.injectMUsbDiscoveryController(instance, usbDiscoveryController());
        return instance;
    }

    // Config and ReaderCoreManager are the cached objects; LogoutReaderUtils is new per injection,
    // with its own login toggle.
    private ReaderModuleCoreState injectReaderModuleCoreState(ReaderModuleCoreState instance) {
        ReaderModuleCoreState_MembersInjector.injectMConfigProvider(instance, bindConfigProvider.get());
        ReaderModuleCoreState_MembersInjector.injectMReaderCoreManager(instance, readerCoreManagerProvider.get());
        ReaderModuleCoreState_MembersInjector.injectMLogoutReaderUtilsProvider(instance, logoutReaderUtils());
        return instance;
    }

    @Override
    public void inject(ReaderModuleCoreState readerModuleCoreState) {
        injectReaderModuleCoreState(readerModuleCoreState);
    }

    // Twenty-two members. New objects per injection are the affiliate helper, observability
    // logger, PaxStone manager, UrlUtils chain, login toggle and LoginViewModel factory; every
    // other member is a cached singleton shared with the rest of the graph.
    private LoginActivity injectLoginActivity(LoginActivity instance) {
        LoginActivity_MembersInjector.injectMLocationManager(instance, provideLocationManagerProvider.get());
        LoginActivity_MembersInjector.injectMAffiliateModel(instance, affiliateModelProvider.get());
        LoginActivity_MembersInjector.injectMReaderAffiliateHelper(instance, readerAffiliateHelper());
        LoginActivity_MembersInjector.injectMAnalyticsTracker(instance, bindAnalyticsProvider.get());
        LoginActivity_MembersInjector.injectMIdentityObservabilityLogger(instance, new StubIdentityObservabilityLogger());
        LoginActivity_MembersInjector.injectMIdentityPreferencesManager(instance, identityPreferencesManagerProvider.get());
        LoginActivity_MembersInjector.injectMPaxStoneMigrationPreferencesManager(instance, paxStoneMigrationPreferencesManager());
        LoginActivity_MembersInjector.injectMReaderConfigurationModel(instance, readerConfigurationModelProvider.get());
        LoginActivity_MembersInjector.injectMIdentityModel(instance, identityModelProvider.get());
        LoginActivity_MembersInjector.injectMRemoteConfiguration(instance, bindRemoteConfigProvider.get());
        LoginActivity_MembersInjector.injectMPermissionUtils(instance, bindPermissionUtilsProvider.get());
        LoginActivity_MembersInjector.injectMUrlUtils(instance, urlUtils());
        LoginActivity_MembersInjector.injectMIdentityAuthLoginToggle(instance, identityAuthLoginToggle());
        LoginActivity_MembersInjector.injectMAuthManager(instance, bindAuthManagerProvider.get());
        LoginActivity_MembersInjector.injectMLoginFlowTracker(instance, bindLoginFlowTrackerProvider.get());
        LoginActivity_MembersInjector.injectMRegisterSerialNumberTracking(instance, registerSerialNumberTrackingProvider.get());
        LoginActivity_MembersInjector.injectMConfigProvider(instance, bindConfigProvider.get());
        LoginActivity_MembersInjector.injectMCancelConsentUnauthenticatedUseCase(instance, cancelConsentUnauthenticatedUseCaseProvider.get());
        LoginActivity_MembersInjector.injectMRpcReaderManager(instance, rpcReaderManagerProvider.get());
        LoginActivity_MembersInjector.injectMReaderPreferencesManager(instance, readerPreferencesManagerProvider.get());
        LoginActivity_MembersInjector.injectMLoginIntentProvider(instance, loginIntentProvider.get());
        LoginActivity_MembersInjector.injectMLoginViewModelFactory(instance, loginViewModelFactory());
        return instance;
    }

    @Override
    public void inject(LoginActivity loginActivity) {
        injectLoginActivity(loginActivity);
    }

    // rpcAction is accepted by jsonEnvelope's injector, so the three members that injector sets go
    // in first, then the location manager from rpcAction's own injector. All four are cached
    // objects.
    private rpcAction injectrpcAction(rpcAction instance) {
        jsonEnvelope_MembersInjector.injectMIdentityModel(instance, identityModelProvider.get());
        jsonEnvelope_MembersInjector.injectMAffiliateModel(instance, affiliateModelProvider.get());
        jsonEnvelope_MembersInjector.injectMReaderCoreManager(instance, readerCoreManagerProvider.get());
        rpcAction_MembersInjector.injectMLocationManager(instance, provideLocationManagerProvider.get());
        return instance;
    }

    @Override
    public void inject(rpcAction rpcaction) {
        injectrpcAction(rpcaction);
    }

    // The SSO view-model factory and affiliate helper are new per injection; location manager,
    // permission utils and login intent provider are cached.
    private SSOLoginActivity injectSSOLoginActivity(SSOLoginActivity instance) {
        SSOLoginActivity_MembersInjector.injectLocationManager(instance, provideLocationManagerProvider.get());
        SSOLoginActivity_MembersInjector.injectPermissionUtils(instance, bindPermissionUtilsProvider.get());
        SSOLoginActivity_MembersInjector.injectViewModelFactory(instance, sSOLoginViewModelFactory());
        SSOLoginActivity_MembersInjector.injectLoginIntentProvider(instance, loginIntentProvider.get());
        SSOLoginActivity_MembersInjector.injectReaderAffiliateHelper(instance, readerAffiliateHelper());
        return instance;
    }

    @Override
    public void inject(SSOLoginActivity ssoLoginActivity) {
        injectSSOLoginActivity(ssoLoginActivity);
    }

    // The CardReaderPaymentFragment injector runs first for the members that injector covers, then
    // the fragment's own injector; ListSelection, ReadCard, Signature, TxFailed and TxSuccess
    // fragments follow the same order.
    private ManualEntryFragment injectManualEntryFragment(ManualEntryFragment instance) {
        CardReaderPaymentFragment_MembersInjector.injectMAffiliateModel(instance, affiliateModelProvider.get());
        CardReaderPaymentFragment_MembersInjector.injectMConfigProvider(instance, bindConfigProvider.get());
        ManualEntryFragment_MembersInjector.injectMPaymentController(instance, paymentControllerProvider.get());
        return instance;
    }

    private ListSelectionFragment injectListSelectionFragment(ListSelectionFragment instance) {
        CardReaderPaymentFragment_MembersInjector.injectMAffiliateModel(instance, affiliateModelProvider.get());
        CardReaderPaymentFragment_MembersInjector.injectMConfigProvider(instance, bindConfigProvider.get());
        ListSelectionFragment_MembersInjector.injectMObservabilityAdapter(instance, bindReaderObservabilityAdapterStubProvider.get());
        ListSelectionFragment_MembersInjector.injectMLocationManager(instance, provideLocationManagerProvider.get());
        return instance;
    }

    private ListSelectionAdapter.ViewHolder injectViewHolder(ListSelectionAdapter.ViewHolder instance) {
        // Every list row shares the one cached ImageLoader built in id 44.
        ListSelectionAdapter_ViewHolder_MembersInjector.injectMImageLoader(instance, provideImageLoaderProvider.get());
        return instance;
    }

    // The affiliate model is set twice, once by the base injector and once by the fragment's own,
    // both with the same cached object. The setup-intent use case, BT troubleshooting presenter,
    // affiliate helper and a whole CardReaderPresenter are built new for each fragment injected.
    private ReadCardFragment injectReadCardFragment(ReadCardFragment instance) {
        CardReaderPaymentFragment_MembersInjector.injectMAffiliateModel(instance, affiliateModelProvider.get());
        CardReaderPaymentFragment_MembersInjector.injectMConfigProvider(instance, bindConfigProvider.get());
        ReadCardFragment_MembersInjector.injectMImageLoader(instance, provideImageLoaderProvider.get());
        ReadCardFragment_MembersInjector.injectMAffiliateModel(instance, affiliateModelProvider.get());
        ReadCardFragment_MembersInjector.injectMReaderAffiliateHelper(instance, readerAffiliateHelper());
        ReadCardFragment_MembersInjector.injectMReaderPreferencesManager(instance, readerPreferencesManagerProvider.get());
        ReadCardFragment_MembersInjector.injectMCardReaderHelper(instance, cardReaderHelperProvider.get());
        ReadCardFragment_MembersInjector.injectMGetCardReaderSetupActivityIntentUseCase(instance, getCardReaderSetupActivityIntentUseCase());
        ReadCardFragment_MembersInjector.injectMBtTroubleshootingPresenter(instance, btTroubleshootingPresenter());
        ReadCardFragment_MembersInjector.injectMPermissionUtils(instance, bindPermissionUtilsProvider.get());
        ReadCardFragment_MembersInjector.injectMCardReaderPresenter(instance, cardReaderPresenter());
        return instance;
    }

    // After the base members, five cached objects go in: ReaderCoreManager, ImageLoader,
    // configuration model, PaymentController and CardReaderHelper.
    private SignatureFragment injectSignatureFragment(SignatureFragment instance) {
        CardReaderPaymentFragment_MembersInjector.injectMAffiliateModel(instance, affiliateModelProvider.get());
        CardReaderPaymentFragment_MembersInjector.injectMConfigProvider(instance, bindConfigProvider.get());
        SignatureFragment_MembersInjector.injectMReaderCoreManager(instance, readerCoreManagerProvider.get());
        SignatureFragment_MembersInjector.injectMImageLoader(instance, provideImageLoaderProvider.get());
        SignatureFragment_MembersInjector.injectMReaderConfigurationModel(instance, readerConfigurationModelProvider.get());
        SignatureFragment_MembersInjector.injectMPaymentController(instance, paymentControllerProvider.get());
        SignatureFragment_MembersInjector.injectMCardReaderHelper(instance, cardReaderHelperProvider.get());
        return instance;
    }

    // Affiliate model and config provider are each set twice, by the base injector and the
    // fragment's own, with the same cached objects; only the login toggle is new.
    private TxFailedFragment injectTxFailedFragment(TxFailedFragment instance) {
        CardReaderPaymentFragment_MembersInjector.injectMAffiliateModel(instance, affiliateModelProvider.get());
        CardReaderPaymentFragment_MembersInjector.injectMConfigProvider(instance, bindConfigProvider.get());
        TxFailedFragment_MembersInjector.injectMImageLoader(instance, provideImageLoaderProvider.get());
        TxFailedFragment_MembersInjector.injectMAffiliateModel(instance, affiliateModelProvider.get());
        TxFailedFragment_MembersInjector.injectMIdentityAuthLoginToggle(instance, identityAuthLoginToggle());
        TxFailedFragment_MembersInjector.injectMConfigProvider(instance, bindConfigProvider.get());
        TxFailedFragment_MembersInjector.injectMLoginIntentProvider(instance, loginIntentProvider.get());
        return instance;
    }

    // Affiliate model and config provider are set twice with the same cached objects. The receipt
    // presenter and view-model factory are new, the factory carrying a new SoloPrinterController
    // with two connection-check use cases.
    private TxSuccessFragment injectTxSuccessFragment(TxSuccessFragment instance) {
        CardReaderPaymentFragment_MembersInjector.injectMAffiliateModel(instance, affiliateModelProvider.get());
        CardReaderPaymentFragment_MembersInjector.injectMConfigProvider(instance, bindConfigProvider.get());
        TxSuccessFragment_MembersInjector.injectMImageLoader(instance, provideImageLoaderProvider.get());
        TxSuccessFragment_MembersInjector.injectMAffiliateModel(instance, affiliateModelProvider.get());
        TxSuccessFragment_MembersInjector.injectMCrashTracker(instance, bindCrashTrackerProvider.get());
        TxSuccessFragment_MembersInjector.injectMPermissionUtils(instance, bindPermissionUtilsProvider.get());
        TxSuccessFragment_MembersInjector.injectMAnalytics(instance, bindAnalyticsProvider.get());
        TxSuccessFragment_MembersInjector.injectMConfigProvider(instance, bindConfigProvider.get());
        TxSuccessFragment_MembersInjector.injectMReceiptPresenter(instance, receiptPresenter());
        TxSuccessFragment_MembersInjector.injectMViewModelFactory(instance, txSuccessTempViewModelFactory());
        return instance;
    }

    @Override
    public void inject(ManualEntryFragment manualEntryFragment) {
        injectManualEntryFragment(manualEntryFragment);
    }

    @Override
    public void inject(ListSelectionFragment listSelectionFragment) {
        injectListSelectionFragment(listSelectionFragment);
    }

    // Returns without setting anything on the adapter; its rows get the ImageLoader through the
    // ViewHolder overload below.
    @Override
    public void inject(ListSelectionAdapter listSelectionAdapter) {
    }

    @Override
    public void inject(ListSelectionAdapter.ViewHolder viewHolder) {
        injectViewHolder(viewHolder);
    }

    @Override
    public void inject(ReadCardFragment readCardFragment) {
        injectReadCardFragment(readCardFragment);
    }

    @Override
    public void inject(SignatureFragment signatureFragment) {
        injectSignatureFragment(signatureFragment);
    }

    @Override
    public void inject(TxFailedFragment txFailedFragment) {
        injectTxFailedFragment(txFailedFragment);
    }

    @Override
    public void inject(TxSuccessFragment txSuccessFragment) {
        injectTxSuccessFragment(txSuccessFragment);
    }

    private PinPlusFirmwareUploadFailedFragment injectPinPlusFirmwareUploadFailedFragment(PinPlusFirmwareUploadFailedFragment instance) {
        // One member: the cached ReaderPreferencesManager, the same one the ongoing-upload
        // fragment gets.
        PinPlusFirmwareUploadFailedFragment_MembersInjector.injectMReaderPreferencesManager(instance, readerPreferencesManagerProvider.get());
        return instance;
    }

    @Override
    public void inject(PinPlusFirmwareUploadFailedFragment pinPlusFirmwareUploadFailedFragment) {
        injectPinPlusFirmwareUploadFailedFragment(pinPlusFirmwareUploadFailedFragment);
    }

    private PinPlusFirmwareUploadOngoingFragment injectPinPlusFirmwareUploadOngoingFragment(PinPlusFirmwareUploadOngoingFragment instance) {
        PinPlusFirmwareUploadOngoingFragment_MembersInjector.injectMReaderPreferencesManager(instance, readerPreferencesManagerProvider.get());
        return instance;
    }

    @Override
    public void inject(PinPlusFirmwareUploadOngoingFragment pinPlusFirmwareUploadOngoingFragment) {
        injectPinPlusFirmwareUploadOngoingFragment(pinPlusFirmwareUploadOngoingFragment);
    }

    private PinPlusErrorFragment injectPinPlusErrorFragment(PinPlusErrorFragment instance) {
        // The configuration model is cached; the ReaderOSUtils is new per injection but reads the
        // same configuration model.
        PinPlusErrorFragment_MembersInjector.injectMReaderConfigurationModel(instance, readerConfigurationModelProvider.get());
        PinPlusErrorFragment_MembersInjector.injectMOSUtilsReader(instance, readerOSUtils());
        return instance;
    }

    @Override
    public void inject(PinPlusErrorFragment pinPlusErrorFragment) {
        injectPinPlusErrorFragment(pinPlusErrorFragment);
    }

    // Returns without touching the presenter; the receiptPresenter() method sets all its inputs
    // through the constructor instead.
    @Override
    public void inject(ReceiptPresenter receiptPresenter) {
    }

    private AutoReceiptSettingsActivity injectAutoReceiptSettingsActivity(AutoReceiptSettingsActivity instance) {
        // Only the view-model factory is injected; the activity reaches analytics and the identity
        // model through that factory.
        AutoReceiptSettingsActivity_MembersInjector.injectViewModelFactory(instance, autoReceiptsViewModelFactory());
        return instance;
    }

    @Override
    public void inject(AutoReceiptSettingsActivity autoReceiptSettingsActivity) {
        injectAutoReceiptSettingsActivity(autoReceiptSettingsActivity);
    }

    private BtTroubleshootingActivity injectBtTroubleshootingActivity(BtTroubleshootingActivity instance) {
        // Each activity gets its own presenter over the shared BtTroubleshootingModel.
        BtTroubleshootingActivity_MembersInjector.injectMBtTroubleshootingPresenter(instance, btTroubleshootingPresenter());
        return instance;
    }

    @Override
    public void inject(BtTroubleshootingActivity btTroubleshootingActivity) {
        injectBtTroubleshootingActivity(btTroubleshootingActivity);
    }

    // Each injection builds a large fresh subgraph: the view-model factory with its three tile
    // helpers, the feature-settings handler and the setup-intent use case. Only the configuration
    // model and permission utils are cached.
    private CardReaderPageActivity injectCardReaderPageActivity(CardReaderPageActivity instance) {
        CardReaderPageActivity_MembersInjector.injectReaderConfigurationModel(instance, readerConfigurationModelProvider.get());
        CardReaderPageActivity_MembersInjector.injectViewModelFactory(instance, cardReaderPageViewModelFactory());
        CardReaderPageActivity_MembersInjector.injectFeatureSettingsHandler(instance, featureSettingsUpdateHandler());
        CardReaderPageActivity_MembersInjector.injectGetCardReaderSetupActivityIntentUseCase(instance, getCardReaderSetupActivityIntentUseCase());
        CardReaderPageActivity_MembersInjector.injectPermissionUtils(instance, bindPermissionUtilsProvider.get());
        return instance;
    }

    @Override
    public void inject(CardReaderPageActivity cardReaderPageActivity) {
        injectCardReaderPageActivity(cardReaderPageActivity);
    }

    // Ten members; all but the affiliate helper are cached singletons shared with the rest of the
    // graph.
    private CardReaderPaymentAPIDrivenPageActivity injectCardReaderPaymentAPIDrivenPageActivity(CardReaderPaymentAPIDrivenPageActivity instance) {
        CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMCardReaderPaymentFlowController(instance, cardReaderPaymentFlowControllerProvider.get());
        CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMLocationManager(instance, provideLocationManagerProvider.get());
        CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMAffiliateModel(instance, affiliateModelProvider.get());
        CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMReaderAffiliateHelper(instance, readerAffiliateHelper());
        CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMIdentityModel(instance, identityModelProvider.get());
        CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMObservabilityAdapter(instance, bindReaderObservabilityAdapterStubProvider.get());
        CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMConfigProvider(instance, bindConfigProvider.get());
        CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMPermissionUtils(instance, bindPermissionUtilsProvider.get());
        CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMRpcReaderManager(instance, rpcReaderManagerProvider.get());
        CardReaderPaymentAPIDrivenPageActivity_MembersInjector.injectMTipOnCardReaderHelper(instance, tipOnCardReaderHelperProvider.get());
        return instance;
    }

    @Override
    public void inject(CardReaderPaymentAPIDrivenPageActivity cardReaderPaymentAPIDrivenPageActivity) {
        injectCardReaderPaymentAPIDrivenPageActivity(cardReaderPaymentAPIDrivenPageActivity);
    }

    // Sets only the two members the base payment fragment receives; every subclass injector above
    // repeats these two calls first.
    private CardReaderPaymentFragment injectCardReaderPaymentFragment(CardReaderPaymentFragment instance) {
        CardReaderPaymentFragment_MembersInjector.injectMAffiliateModel(instance, affiliateModelProvider.get());
        CardReaderPaymentFragment_MembersInjector.injectMConfigProvider(instance, bindConfigProvider.get());
        return instance;
    }

    @Override
    public void inject(CardReaderPaymentFragment cardReaderPaymentFragment) {
        injectCardReaderPaymentFragment(cardReaderPaymentFragment);
    }

    // Fourteen members. BluetoothHelper, firmware update controller, BT troubleshooting presenter,
    // SoloUsbIdentifier and ReaderOSUtils are new per injection; the setup controller and the
    // other members are cached.
    private CardReaderSetupActivity injectCardReaderSetupActivity(CardReaderSetupActivity instance) {
        CardReaderSetupActivity_MembersInjector.injectMBluetoothHelper(instance, bluetoothHelper());
        CardReaderSetupActivity_MembersInjector.injectMBluetoothStateChangeHelper(instance, bluetoothStateChangeHelperProvider.get());
        CardReaderSetupActivity_MembersInjector.injectMSetupController(instance, cardReaderSetupControllerProvider.get());
        CardReaderSetupActivity_MembersInjector.injectMPinPlusFirmwareUpdateController(instance, cardReaderFirmwareUpdateController());
        CardReaderSetupActivity_MembersInjector.injectMAnalyticsTracker(instance, bindAnalyticsProvider.get());
        CardReaderSetupActivity_MembersInjector.injectMReaderPreferencesManager(instance, readerPreferencesManagerProvider.get());
        CardReaderSetupActivity_MembersInjector.injectMCardReaderMetricsHelper(instance, cardReaderMetricsHelperProvider.get());
        CardReaderSetupActivity_MembersInjector.injectMCardReaderHelper(instance, cardReaderHelperProvider.get());
        CardReaderSetupActivity_MembersInjector.injectMBtTroubleshootingPresenter(instance, btTroubleshootingPresenter());
        CardReaderSetupActivity_MembersInjector.injectMAffiliateModel(instance, affiliateModelProvider.get());
        CardReaderSetupActivity_MembersInjector.injectMConfigProvider(instance, bindConfigProvider.get());
        CardReaderSetupActivity_MembersInjector.injectMPermissionUtils(instance, bindPermissionUtilsProvider.get());
        CardReaderSetupActivity_MembersInjector.injectMSoloUsbIdentifier(instance, soloUsbIdentifier());
        CardReaderSetupActivity_MembersInjector.injectMReaderOSUtils(instance, readerOSUtils());
        return instance;
    }

    @Override
    public void inject(CardReaderSetupActivity cardReaderSetupActivity) {
        injectCardReaderSetupActivity(cardReaderSetupActivity);
    }

    // Only the setup-intent use case is new; the other five members are the cached objects
    // PaymentController and ReaderCoreManager also use.
    private PaymentSettingsFragment injectPaymentSettingsFragment(PaymentSettingsFragment instance) {
        PaymentSettingsFragment_MembersInjector.injectMReaderConfigurationModel(instance, readerConfigurationModelProvider.get());
        PaymentSettingsFragment_MembersInjector.injectMReaderPreferencesManager(instance, readerPreferencesManagerProvider.get());
        PaymentSettingsFragment_MembersInjector.injectMGetCardReaderSetupActivityIntentUseCase(instance, getCardReaderSetupActivityIntentUseCase());
        PaymentSettingsFragment_MembersInjector.injectMReaderCoreManager(instance, readerCoreManagerProvider.get());
        PaymentSettingsFragment_MembersInjector.injectMConfigProvider(instance, bindConfigProvider.get());
        PaymentSettingsFragment_MembersInjector.injectMRpcReaderManager(instance, rpcReaderManagerProvider.get());
        return instance;
    }

    @Override
    public void inject(PaymentSettingsFragment paymentSettingsFragment) {
        injectPaymentSettingsFragment(paymentSettingsFragment);
    }

    private PinPlusBtMoreHelpFragment injectPinPlusBtMoreHelpFragment(PinPlusBtMoreHelpFragment instance) {
        // The configuration model and preferences are cached; the ReaderOSUtils is new per
        // injection.
        PinPlusBtMoreHelpFragment_MembersInjector.injectMReaderConfigurationModel(instance, readerConfigurationModelProvider.get());
        PinPlusBtMoreHelpFragment_MembersInjector.injectMReaderPreferencesManager(instance, readerPreferencesManagerProvider.get());
        PinPlusBtMoreHelpFragment_MembersInjector.injectMOSUtilsReader(instance, readerOSUtils());
        return instance;
    }

    @Override
    public void inject(PinPlusBtMoreHelpFragment pinPlusBtMoreHelpFragment) {
        injectPinPlusBtMoreHelpFragment(pinPlusBtMoreHelpFragment);
    }

    // Applies BtTroubleshootingFragment's injector first, then the toggle fragment's own. The
    // presenter and BluetoothHelper are new; the state-change helper and configuration model are
    // cached.
    private PinPlusBtToggleFragment injectPinPlusBtToggleFragment(PinPlusBtToggleFragment instance) {
        BtTroubleshootingFragment_MembersInjector.injectMReaderPreferencesManager(instance, readerPreferencesManagerProvider.get());
        BtTroubleshootingFragment_MembersInjector.injectMBtTroubleshootingPresenter(instance, btTroubleshootingPresenter());
        BtTroubleshootingFragment_MembersInjector.injectMObservabilityAdapter(instance, bindReaderObservabilityAdapterStubProvider.get());
        PinPlusBtToggleFragment_MembersInjector.injectMBluetoothHelper(instance, bluetoothHelper());
        PinPlusBtToggleFragment_MembersInjector.injectMBluetoothStateChangeHelper(instance, bluetoothStateChangeHelperProvider.get());
        PinPlusBtToggleFragment_MembersInjector.injectMReaderConfigurationModel(instance, readerConfigurationModelProvider.get());
        return instance;
    }

    @Override
    public void inject(PinPlusBtToggleFragment pinPlusBtToggleFragment) {
        injectPinPlusBtToggleFragment(pinPlusBtToggleFragment);
    }

    // One member, the cached observability adapter.
    private PinPlusOverlayPageFragment injectPinPlusOverlayPageFragment(PinPlusOverlayPageFragment instance) {
        PinPlusOverlayPageFragment_MembersInjector.injectMObservabilityAdapter(instance, bindReaderObservabilityAdapterStubProvider.get());
        return instance;
    }

    @Override
    public void inject(PinPlusOverlayPageFragment pinPlusOverlayPageFragment) {
        injectPinPlusOverlayPageFragment(pinPlusOverlayPageFragment);
    }

    // One member, the cached analytics tracker shared with every other screen.
    private StopAutoReceiptsNotificationModal injectStopAutoReceiptsNotificationModal(StopAutoReceiptsNotificationModal instance) {
        StopAutoReceiptsNotificationModal_MembersInjector.injectAnalytics(instance, bindAnalyticsProvider.get());
        return instance;
    }

    @Override
    public void inject(StopAutoReceiptsNotificationModal stopAutoReceiptsNotificationModal) {
        injectStopAutoReceiptsNotificationModal(stopAutoReceiptsNotificationModal);
    }

    @Override
    public void inject(BtTroubleshootingFragment btTroubleshootingFragment) {
        injectBtTroubleshootingFragment(btTroubleshootingFragment);
    }

    // Same base-first order as the toggle fragment: three BtTroubleshootingFragment members, then
    // the configuration model and a new ReaderOSUtils.
    private BtResetHomeFragment injectBtResetHomeFragment(BtResetHomeFragment instance) {
        BtTroubleshootingFragment_MembersInjector.injectMReaderPreferencesManager(instance, readerPreferencesManagerProvider.get());
        BtTroubleshootingFragment_MembersInjector.injectMBtTroubleshootingPresenter(instance, btTroubleshootingPresenter());
        BtTroubleshootingFragment_MembersInjector.injectMObservabilityAdapter(instance, bindReaderObservabilityAdapterStubProvider.get());
        BtResetHomeFragment_MembersInjector.injectMReaderConfigurationModel(instance, readerConfigurationModelProvider.get());
        BtResetHomeFragment_MembersInjector.injectMOSUtilsReader(instance, readerOSUtils());
        return instance;
    }

    @Override
    public void inject(BtResetHomeFragment btResetHomeFragment) {
        injectBtResetHomeFragment(btResetHomeFragment);
    }

    private CardIconUpdater injectCardIconUpdater(CardIconUpdater instance) {
        // Shares the cached ImageLoader with the payment fragments and adapters.
        CardIconUpdater_MembersInjector.injectMImageLoader(instance, provideImageLoaderProvider.get());
        return instance;
    }

    @Override
    public void inject(CardIconUpdater cardIconUpdater) {
        injectCardIconUpdater(cardIconUpdater);
    }

    private PaymentSettingAdapter injectPaymentSettingAdapter(PaymentSettingAdapter instance) {
        // Same cached ImageLoader as the list rows and fragments.
        PaymentSettingAdapter_MembersInjector.injectMImageLoader(instance, provideImageLoaderProvider.get());
        return instance;
    }

    @Override
    public void inject(PaymentSettingAdapter paymentSettingAdapter) {
        injectPaymentSettingAdapter(paymentSettingAdapter);
    }

    // WebUtil is a new three-object chain and the instructions use case is built with no inputs;
    // the config provider is cached and both support-URL and marketing-name use cases read the
    // cached IdentityModel.
    private BluetoothResetInstructionsFragment injectBluetoothResetInstructionsFragment(BluetoothResetInstructionsFragment instance) {
        BluetoothResetInstructionsFragment_MembersInjector.injectWebUtil(instance, webUtil());
        BluetoothResetInstructionsFragment_MembersInjector.injectAppConfigProvider(instance, bindConfigProvider.get());
        BluetoothResetInstructionsFragment_MembersInjector.injectGetBluetoothResetInstructionsUiModelUseCase(instance, new GetBluetoothResetInstructionsUiModelUseCase());
        BluetoothResetInstructionsFragment_MembersInjector.injectGetBaseSupportUrlByCountryUseCase(instance, getBaseSupportUrlByCountryUseCase());
        BluetoothResetInstructionsFragment_MembersInjector.injectGetReaderMarketingNameUseCase(instance, getReaderMarketingNameUseCase());
        return instance;
    }

    @Override
    public void inject(BluetoothResetInstructionsFragment bluetoothResetInstructionsFragment) {
        injectBluetoothResetInstructionsFragment(bluetoothResetInstructionsFragment);
    }

    // Like the reset-instructions fragment but without the marketing-name use case.
    private BluetoothSetupInstructionsFragment injectBluetoothSetupInstructionsFragment(BluetoothSetupInstructionsFragment instance) {
        BluetoothSetupInstructionsFragment_MembersInjector.injectWebUtil(instance, webUtil());
        BluetoothSetupInstructionsFragment_MembersInjector.injectAppConfigProvider(instance, bindConfigProvider.get());
        BluetoothSetupInstructionsFragment_MembersInjector.injectGetBluetoothSetupInstructionsUiModelUseCase(instance, new GetBluetoothSetupInstructionsUiModelUseCase());
        BluetoothSetupInstructionsFragment_MembersInjector.injectGetBaseSupportUrlByCountryUseCase(instance, getBaseSupportUrlByCountryUseCase());
        return instance;
    }

    @Override
    public void inject(BluetoothSetupInstructionsFragment bluetoothSetupInstructionsFragment) {
        injectBluetoothSetupInstructionsFragment(bluetoothSetupInstructionsFragment);
    }

    // Six members; the mobile-device-type use case is new per injection and reads the cached
    // config provider.
    private BtConnectionFailureFragment injectBtConnectionFailureFragment(BtConnectionFailureFragment instance) {
        BtConnectionFailureFragment_MembersInjector.injectWebUtil(instance, webUtil());
        BtConnectionFailureFragment_MembersInjector.injectConfigProvider(instance, bindConfigProvider.get());
        BtConnectionFailureFragment_MembersInjector.injectGetBtConnectionFailureUiModelUseCase(instance, new GetBtConnectionFailureUiModelUseCase());
        BtConnectionFailureFragment_MembersInjector.injectGetBaseSupportUrlByCountryUseCase(instance, getBaseSupportUrlByCountryUseCase());
        BtConnectionFailureFragment_MembersInjector.injectGetReaderMarketingNameUseCase(instance, getReaderMarketingNameUseCase());
        BtConnectionFailureFragment_MembersInjector.injectGetMobileDeviceTypeUseCase(instance, getMobileDeviceTypeUseCase());
        return instance;
    }

    @Override
    public void inject(BtConnectionFailureFragment btConnectionFailureFragment) {
        injectBtConnectionFailureFragment(btConnectionFailureFragment);
    }

    @Override
    public void inject(BtResetOptionFragment btResetOptionFragment) {
        injectBtResetOptionFragment(btResetOptionFragment);
    }

    // The not-found UI-model use case takes no inputs; the marketing-name use case reads the
    // cached IdentityModel.
    private ReaderNotFoundFragment injectReaderNotFoundFragment(ReaderNotFoundFragment instance) {
        ReaderNotFoundFragment_MembersInjector.injectGetReaderNotFoundUiModelUseCase(instance, new GetReaderNotFoundUiModelUseCase());
        ReaderNotFoundFragment_MembersInjector.injectGetReaderMarketingNameUseCase(instance, getReaderMarketingNameUseCase());
        return instance;
    }

    @Override
    public void inject(ReaderNotFoundFragment readerNotFoundFragment) {
        injectReaderNotFoundFragment(readerNotFoundFragment);
    }

    // The icon use case takes no inputs; the other two read the cached IdentityModel.
    private ReaderSelectionFragment injectReaderSelectionFragment(ReaderSelectionFragment instance) {
        ReaderSelectionFragment_MembersInjector.injectGetReaderSelectionIconUseCase(instance, new GetReaderSelectionIconUseCase());
        ReaderSelectionFragment_MembersInjector.injectGetReaderMarketingNameUseCase(instance, getReaderMarketingNameUseCase());
        ReaderSelectionFragment_MembersInjector.injectGetTroubleshootedReaderArrayByCountryUseCase(instance, getTroubleshootedReaderArrayByCountryUseCase());
        return instance;
    }

    @Override
    public void inject(ReaderSelectionFragment readerSelectionFragment) {
        injectReaderSelectionFragment(readerSelectionFragment);
    }

    // Returns without setting anything on the activity; the PaymentSettingsActivity,
    // CheckoutAnimationController and ClearableAutoCompleteTextView overloads below do the same.
    @Override
    public void inject(ReaderTroubleshootingActivity readerTroubleshootingActivity) {
    }

    @Override
    public void inject(PaymentSettingsActivity paymentSettingsActivity) {
    }

    @Override
    public void inject(CheckoutAnimationController checkoutAnimationController) {
    }

    @Override
    public void inject(ClearableAutoCompleteTextView clearableAutoCompleteTextView) {
    }

    // One class stands for every binding: the int id picks a case in get(), and the back-reference
    // gives that case access to the component's fields and helper methods. A SwitchingProvider
    // caches nothing itself; caching comes only from the DoubleCheck that initialize wraps around
    // it.
    public static final class SwitchingProvider<T> implements Provider<T> {
        private final DaggerReaderSDKSingletonComponent readerSDKSingletonComponent;

        /**
         * Fixed at construction. initialize uses ids 0 to 48 and pairs each with the type its case
         * returns.
         */
        private final int id;

        public SwitchingProvider(DaggerReaderSDKSingletonComponent readerSDKSingletonComponent, int id) {
            this.readerSDKSingletonComponent = readerSDKSingletonComponent;
            this.id = id;
        }

        /**
         * Every call builds a new object for its id. The unchecked (T) cast is erased, so a
         * mismatch between id and type parameter in initialize would surface as a
         * ClassCastException where the caller uses the result, not here.
         */
        @SuppressWarnings("unchecked")
        @Override
        public T get() {
            switch (id) {
                // IdentityModel gets its own login toggle and device UUID factory. The toggle
                // reads AffiliateModel, whose ReaderOSUtils reads the configuration model, so the
                // first access to the identity model also builds AffiliateModel,
                // ReaderConfigurationModel and the config chain down to BuildConfiguration.
                case 0: // com.fenvevo.merchant.reader.identitylib.models.IdentityModel
                return (T) new IdentityModel(readerSDKSingletonComponent.identityAuthLoginToggle(), readerSDKSingletonComponent.bindAuthManagerProvider.get(), readerSDKSingletonComponent.identityPreferencesManagerProvider.get(), readerSDKSingletonComponent.deviceUuidFactory());

                case 1: // com.fenvevo.base.common.config.AppConfigProvider
                // Its only input is the cached BuildConfiguration; id 2 is built first if needed.
                return (T) new AppConfigProvider(readerSDKSingletonComponent.provideBuildConfigurationProvider.get());

                case 2: // com.fenvevo.base.common.config.BuildConfiguration
                return (T) DaggerSDKSingletonModule_Companion_ProvideBuildConfigurationFactory.provideBuildConfiguration();

                case 3: // com.fenvevo.merchant.reader.identitylib.managers.IdentityPreferencesManager
                // Reads a fresh sharedPreferences() result from the raw context.
                return (T) new IdentityPreferencesManager(readerSDKSingletonComponent.sharedPreferences());

                case 4: // com.fenvevo.merchant.reader.models.AffiliateModel
                // Captures the ReaderOSUtils built on its first get(); later ReaderOSUtils objects
                // given to screens are separate ones.
                return (T) new AffiliateModel(readerSDKSingletonComponent.readerOSUtils());

                case 5: // com.fenvevo.merchant.reader.models.ReaderConfigurationModel
                return (T) new ReaderConfigurationModel();

                case 6: // com.fenvevo.merchant.reader.identitylib.stub.StubAuthManager
                return (T) new StubAuthManager();

                case 7: // com.fenvevo.merchant.reader.tracking.stub.RemoteConfigurationStub
                return (T) RemoteConfigurationStub_Factory.newInstance();

                case 8: // com.fenvevo.merchant.reader.network.rpcReaderManager
                // The token source is passed as a Provider, so it is read only when
                // rpcReaderManager asks for it. The other four inputs are resolved now, so
                // building rpcReaderManager also builds IdentityModel, the JSON-RPC client with
                // its OkHttpClient and DeviceInformation, and LoginIntentProvider.
                return (T) rpcReaderManager_Factory.newInstance(readerSDKSingletonComponent.identityAuthLoginToggle(), readerSDKSingletonComponent.identityModelProvider.get(), readerSDKSingletonComponent.bindTokenProvider, readerSDKSingletonComponent.bindJsonRpcReaderClientProvider.get(), readerSDKSingletonComponent.loginIntentProvider.get());

                case 9: // com.fenvevo.merchant.reader.identitylib.stub.StubTokenProvider
                return (T) new StubTokenProvider();

                case 10: // com.fenvevo.merchant.reader.jsonRpcUtilities.JsonRpcHttpReaderClient
                // Five cached inputs: analytics, observability adapter, JSON-RPC logger, the
                // shared OkHttpClient and DeviceInformation, the last one pulling in
                // IdentityModel.
                return (T) new JsonRpcHttpReaderClient(readerSDKSingletonComponent.bindAnalyticsProvider.get(), readerSDKSingletonComponent.bindReaderObservabilityAdapterStubProvider.get(), readerSDKSingletonComponent.bindJsonRpcLoggerStubProvider.get(), readerSDKSingletonComponent.provideOkHttpClientProvider.get(), readerSDKSingletonComponent.provideDeviceInformationProvider.get());

                case 11: // com.fenvevo.merchant.reader.tracking.stub.AnalyticsTrackerStub
                return (T) new AnalyticsTrackerStub();

                case 12: // com.fenvevo.merchant.reader.monitoring.reader.stub.ReaderObservabilityAdapterStub
                return (T) new ReaderObservabilityAdapterStub();

                case 13: // com.fenvevo.merchant.reader.monitoring.cube.JsonRpcLoggerStub
                return (T) new JsonRpcLoggerStub();

                case 14: // okhttp3.OkHttpClient
                // Three inputs: a BypassSSLHelper built for this call, a new
                // OtelOkhttpFactoryStub, and the cached config. Because the wrapping DoubleCheck
                // caches the client, this case runs once per component.
                return (T) HiltBaseNetworkModule_Companion_ProvideOkHttpClientFactory.provideOkHttpClient(readerSDKSingletonComponent.bypassSSLHelper(), new OtelOkhttpFactoryStub(), readerSDKSingletonComponent.bindConfigProvider.get());

                case 15: // com.fenvevo.base.common.config.model.DeviceInformation
                // Uses the raw context field rather than the cached Context provider, together
                // with the cached IdentityModel.
                return (T) HiltReaderMobileDeviceModule_Companion_ProvideDeviceInformationFactory.provideDeviceInformation(readerSDKSingletonComponent.context, readerSDKSingletonComponent.identityModelProvider.get());

                case 16: // com.fenvevo.merchant.reader.identitylib.helpers.LoginIntentProvider
                // Gets its own login toggle; the auth manager and AffiliateModel are the cached
                // ones.
                return (T) new LoginIntentProvider(readerSDKSingletonComponent.identityAuthLoginToggle(), readerSDKSingletonComponent.bindAuthManagerProvider.get(), readerSDKSingletonComponent.affiliateModelProvider.get());

                case 17: // com.fenvevo.merchant.reader.api.ReaderAffiliateHelper
                // Same constructor call as readerAffiliateHelper(); only this case's result is
                // returned by affiliateHelper().
                return (T) new ReaderAffiliateHelper(readerSDKSingletonComponent.bindConfigProvider.get(), readerSDKSingletonComponent.affiliateModelProvider.get());

                case 18: // com.fenvevo.merchant.reader.cardreader.ReaderCoreManager
                // Twelve inputs. The BluetoothHelper is built for this manager alone; everything
                // else is cached, so the first get() here can cascade into building the card
                // reader helper, permission manager, tip helper, event bus and the configuration
                // chain.
                return (T) new ReaderCoreManager(readerSDKSingletonComponent.provideContextProvider.get(), readerSDKSingletonComponent.readerPreferencesManagerProvider.get(), readerSDKSingletonComponent.bluetoothHelper(), readerSDKSingletonComponent.bindAnalyticsProvider.get(), readerSDKSingletonComponent.cardReaderHelperProvider.get(), readerSDKSingletonComponent.affiliateModelProvider.get(), readerSDKSingletonComponent.bindReaderObservabilityAdapterStubProvider.get(), readerSDKSingletonComponent.bindPermissionUtilsProvider.get(), readerSDKSingletonComponent.bindRemoteConfigProvider.get(), readerSDKSingletonComponent.bindConfigProvider.get(), readerSDKSingletonComponent.tipOnCardReaderHelperProvider.get(), readerSDKSingletonComponent.readerEventBusWrapperProvider.get());

                case 19: // android.content.Context
                // Passes the raw context field through the base module; the result is cached by
                // the wrapping DoubleCheck.
                return (T) HiltBaseCommonModule_Companion_ProvideContextFactory.provideContext(readerSDKSingletonComponent.context);

                case 20: // com.fenvevo.merchant.reader.managers.ReaderPreferencesManager
                // Fresh SharedPreferences plus the cached Context; the DoubleCheck around id 20
                // means one manager serves the whole component.
                return (T) new ReaderPreferencesManager(readerSDKSingletonComponent.sharedPreferences(), readerSDKSingletonComponent.provideContextProvider.get());

                case 21: // com.fenvevo.merchant.reader.helpers.CardReaderHelper
                // Captures one SoloUsbIdentifier, which in turn brings in the cached UsbManager
                // and a new FeatureUtils.
                return (T) new CardReaderHelper(readerSDKSingletonComponent.soloUsbIdentifier());

                case 22: // android.hardware.usb.UsbManager
                // Built from the raw context field and cached like the other DoubleCheck-wrapped
                // ids.
                return (T) HiltReaderDependenciesSingletonModule_Companion_ProvideUsbManagerFactory.provideUsbManager(readerSDKSingletonComponent.context);

                case 23: // com.fenvevo.base.common.permission.PermissionManager
                // Five inputs: the cached dialog helper and config, plus a PreferenceStorage, an
                // AppPermissionSettings and a NotificationPermissionSDK built for this manager;
                // the wrapping DoubleCheck keeps one such manager.
                return (T) new PermissionManager(readerSDKSingletonComponent.permissionDialogHelperProvider.get(), readerSDKSingletonComponent.permissionPreferenceStorage(), new AppPermissionSettings(), readerSDKSingletonComponent.bindConfigProvider.get(), new NotificationPermissionSDK());

                case 24: // com.fenvevo.base.common.permission.PermissionDialogHelper
                return (T) new PermissionDialogHelper();

                case 25: // com.fenvevo.merchant.reader.TipOnCardReaderHelper
                // Reads cached preferences and IdentityModel; ReaderCoreManager and the API-driven
                // page share the one helper.
                return (T) new TipOnCardReaderHelper(readerSDKSingletonComponent.readerPreferencesManagerProvider.get(), readerSDKSingletonComponent.identityModelProvider.get());

                case 26: // com.fenvevo.merchant.reader.ReaderEventBusWrapper
                return (T) new ReaderEventBusWrapper();

                case 27: // com.fenvevo.base.common.location.LocationManager
                // Needs the location health tracker (id 28), which needs the analytics tracker, so
                // the first location request builds both.
                return (T) HiltReaderDependenciesSingletonModule_Companion_ProvideLocationManagerFactory.provideLocationManager(readerSDKSingletonComponent.provideContextProvider.get(), readerSDKSingletonComponent.locationServicesHealthTrackerProvider.get(), readerSDKSingletonComponent.bindConfigProvider.get());

                case 28: // com.fenvevo.base.common.location.LocationServicesHealthTracker
                return (T) new LocationServicesHealthTracker(readerSDKSingletonComponent.bindAnalyticsProvider.get());

                case 29: // com.fenvevo.merchant.reader.identitylib.stub.StubLoginFlowTracker
                return (T) new StubLoginFlowTracker();

                case 30: // com.fenvevo.merchant.reader.identitylib.observability.RegisterSerialNumberTracking
                // Combines the cached analytics tracker with identity preferences.
                return (T) new RegisterSerialNumberTracking(readerSDKSingletonComponent.bindAnalyticsProvider.get(), readerSDKSingletonComponent.identityPreferencesManagerProvider.get());

                case 31: // com.fenvevo.merchant.reader.paymentinitiation.CancelConsentUnauthenticatedUseCase
                // Takes only the shared OkHttpClient.
                return (T) new CancelConsentUnauthenticatedUseCase(readerSDKSingletonComponent.provideOkHttpClientProvider.get());

                case 32: // com.fenvevo.merchant.reader.tracking.stub.FirebaseWrapperStub
                return (T) new FirebaseWrapperStub();

                case 33: // com.fenvevo.merchant.reader.identitylib.stub.StubMigrationRepository
                return (T) new StubMigrationRepository();

                case 34: // com.fenvevo.merchant.reader.troubleshooting.model.BtTroubleshootingModel
                return (T) new BtTroubleshootingModel();

                case 35: // com.fenvevo.merchant.reader.helpers.ReaderQualityIndicatorEventHandler
                // Three cached inputs; the firmware update controller, setup controller, EMV
                // controller and CardReaderPresenter all receive this one handler.
                return (T) new ReaderQualityIndicatorEventHandler(readerSDKSingletonComponent.readerPreferencesManagerProvider.get(), readerSDKSingletonComponent.cardReaderHelperProvider.get(), readerSDKSingletonComponent.bindReaderObservabilityAdapterStubProvider.get());

                case 36: // com.fenvevo.merchant.reader.helpers.EndpointResolver
                // Captures one MergedCheckoutFeatureFlag at first build. Every NetworkUtils in the
                // graph reads this cached resolver.
                return (T) new EndpointResolver(readerSDKSingletonComponent.cardReaderHelperProvider.get(), readerSDKSingletonComponent.readerPreferencesManagerProvider.get(), readerSDKSingletonComponent.mergedCheckoutFeatureFlag());

                case 37: // com.fenvevo.merchant.reader.controllers.CardReaderPaymentFlowController
                // Receives the uncached receipt provider itself, so each get() the controller
                // makes produces a new ReceiptsService; the PaymentController, rpcReaderManager
                // and its own NetworkUtils are resolved now.
                return (T) new CardReaderPaymentFlowController(readerSDKSingletonComponent.paymentControllerProvider.get(), readerSDKSingletonComponent.provideReceiptServiceProvider, readerSDKSingletonComponent.rpcReaderManagerProvider.get(), readerSDKSingletonComponent.networkUtils());

                case 38: // com.fenvevo.merchant.reader.controllers.PaymentController
                // Six inputs: four cached, plus a NetworkUtils and a MergedCheckoutFeatureFlag
                // built for this controller alone.
                return (T) new PaymentController(readerSDKSingletonComponent.readerConfigurationModelProvider.get(), readerSDKSingletonComponent.cardReaderHelperProvider.get(), readerSDKSingletonComponent.rpcReaderManagerProvider.get(), readerSDKSingletonComponent.networkUtils(), readerSDKSingletonComponent.readerPreferencesManagerProvider.get(), readerSDKSingletonComponent.mergedCheckoutFeatureFlag());

                case 39: // com.fenvevo.receipts.core.ReceiptsService
                // Runs on every get() of the uncached receipt provider. Each run gets a new login
                // toggle, while identity, token, device information and OkHttpClient are the
                // cached ones.
                return (T) HiltReaderReceiptModule_Companion_ProvideReceiptServiceFactory.provideReceiptService(readerSDKSingletonComponent.identityModelProvider.get(), readerSDKSingletonComponent.bindTokenProvider.get(), readerSDKSingletonComponent.identityAuthLoginToggle(), readerSDKSingletonComponent.provideDeviceInformationProvider.get(), readerSDKSingletonComponent.provideOkHttpClientProvider.get());

                case 40: // com.fenvevo.merchant.reader.helpers.BluetoothStateChangeHelper
                return (T) new BluetoothStateChangeHelper();

                case 41: // com.fenvevo.merchant.reader.controllers.CardReaderSetupController
                // Eleven inputs. BluetoothHelper and UsbDiscoveryController are new for this
                // controller, and the BT smart discovery controller (id 42) is built first if it
                // has not been.
                return (T) new CardReaderSetupController(readerSDKSingletonComponent.bluetoothHelper(), readerSDKSingletonComponent.readerCoreManagerProvider.get(), readerSDKSingletonComponent.readerConfigurationModelProvider.get(), readerSDKSingletonComponent.cardReaderHelperProvider.get(), readerSDKSingletonComponent.readerPreferencesManagerProvider.get(), readerSDKSingletonComponent.readerQualityIndicatorEventHandlerProvider.get(), readerSDKSingletonComponent.provideLocationManagerProvider.get(), readerSDKSingletonComponent.usbDiscoveryController(), readerSDKSingletonComponent.bindAnalyticsProvider.get(), readerSDKSingletonComponent.bindReaderObservabilityAdapterStubProvider.get(), readerSDKSingletonComponent.cardReaderBTSmartDiscoveryControllerProvider.get());

                case 42: // com.fenvevo.merchant.reader.controllers.CardReaderBTSmartDiscoveryController
                // Six inputs; only the BluetoothHelper is new, the rest are cached and shared with
                // the setup controller and presenter.
                return (T) new CardReaderBTSmartDiscoveryController(readerSDKSingletonComponent.bluetoothHelper(), readerSDKSingletonComponent.readerCoreManagerProvider.get(), readerSDKSingletonComponent.readerPreferencesManagerProvider.get(), readerSDKSingletonComponent.bindAnalyticsProvider.get(), readerSDKSingletonComponent.affiliateModelProvider.get(), readerSDKSingletonComponent.cardReaderHelperProvider.get());

                case 43: // com.fenvevo.merchant.reader.helpers.CardReaderMetricsHelper
                return (T) new CardReaderMetricsHelper();

                case 44: // com.nostra13.universalimageloader.core.ImageLoader
                // Takes the cached Context and the shared OkHttpClient, so image requests go
                // through the same client as the rest of the graph.
                return (T) DaggerSDKSingletonModule_Companion_ProvideImageLoaderFactory.provideImageLoader(readerSDKSingletonComponent.provideContextProvider.get(), readerSDKSingletonComponent.provideOkHttpClientProvider.get());

                case 45: // com.fenvevo.merchant.reader.controllers.EmvCardReaderController
                // Seven inputs; the MergedCheckoutFeatureFlag is built for this controller, and
                // everything else, including PaymentController, is cached.
                return (T) new EmvCardReaderController(readerSDKSingletonComponent.paymentControllerProvider.get(), readerSDKSingletonComponent.readerConfigurationModelProvider.get(), readerSDKSingletonComponent.readerPreferencesManagerProvider.get(), readerSDKSingletonComponent.readerQualityIndicatorEventHandlerProvider.get(), readerSDKSingletonComponent.cardReaderHelperProvider.get(), readerSDKSingletonComponent.rpcReaderManagerProvider.get(), readerSDKSingletonComponent.mergedCheckoutFeatureFlag());

                case 46: // com.fenvevo.merchant.reader.tracking.stub.PythiaMonitoringLoggerStub
                return (T) new PythiaMonitoringLoggerStub();

                case 47: // com.fenvevo.merchant.reader.tracking.stub.CrashTrackerStub
                return (T) new CrashTrackerStub();

                case 48: // com.fenvevo.merchant.reader.autoreceipt.AutoReceiptFeatureFlag
                // Reads the cached remote config and IdentityModel; ReceiptPresenter is the only
                // receiver.
                return (T) new AutoReceiptFeatureFlag(readerSDKSingletonComponent.bindRemoteConfigProvider.get(), readerSDKSingletonComponent.identityModelProvider.get());

                // Any id outside 0 to 48 throws an AssertionError carrying that id; this happens
                // only if a SwitchingProvider is made with an id initialize never uses.
                default: throw new AssertionError(id);
            }
        }
    }

    // Holds no state; its private constructor means instances come only from factory().
    public static final class Factory implements ReaderSDKSingletonComponent.Factory {
        private Factory() {
        }

        @Override
        public ReaderSDKSingletonComponent create(Context context) {
            // A null context throws NullPointerException here, before any component exists. Each
            // call returns a new component with its own DoubleCheck providers, so two components
            // share no cached objects.
            Preconditions.checkNotNull(context);
            return new DaggerReaderSDKSingletonComponent(context);
        }
    }
}
