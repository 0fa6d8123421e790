/*
 * Sends monitoring events to a Pythia client, adding metric labels and per-event default tags.
 * init or setEnvironment builds the client through updateCurrentClient, which attaches a
 * MerchantDefaultTagsProvider that snapshots the device UUID, merchant code and formatted server
 * environment; setMerchantCode later patches that provider in place. logReaderEvent may attach a
 * metric derived from the event's tags before calling logEvent. logEvent drops the event when
 * sending is disabled; otherwise sendLog routes it through safeLog, which starts the client and
 * calls the Logger matching the event's LogType. A client must exist before any logging or start()
 * call.
 */
package com.fenvevo.base.analytics.monitoring;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.fenvevo.android.logging.Log;
import com.fenvevo.base.analytics.model.AppConfiguration;
import com.fenvevo.pythia.kit.CounterMetric;
import com.fenvevo.pythia.kit.DeviceIdDao;
import com.fenvevo.pythia.kit.Logger;
import com.fenvevo.pythia.kit.Metric;
import com.fenvevo.pythia.kit.Pythia;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class PythiaLoggerHelper implements PythiaMonitoringLogger {

    private boolean mStarted = false;
    private Context mContext;
    private Pythia mCurrentPythia;
    private String mApiKey;
    private DeviceIdDao mDeviceIdDao;
    private UUID mDeviceUUID;
    private String mServerEnvironment;
    private String mMerchantCode;
    private AppConfiguration mAppConfiguration;
    /**
     * This flag is checked only in logEvent; setting it to false stops sending but does not stop
     * start() calls or client rebuilds.
     */
    public boolean mIsSendingLogsEnabled;
    private String mEnvironment;

    /**
     * safeLog runs this callback with the current client, and sendLog uses it to pick the Logger
     * and send the event.
     */
    public interface PythiaLogger {
        void run(Pythia client);
    }

    public PythiaLoggerHelper(Context context, String pythiaKey, DeviceIdDao deviceIdDao, Boolean isSendingLogsEnabled, AppConfiguration appConfiguration, String serverEnvironment) {
        mContext = context;
        mApiKey = pythiaKey;
        mDeviceIdDao = deviceIdDao;
        mIsSendingLogsEnabled = isSendingLogsEnabled;
        mAppConfiguration = appConfiguration;
        mServerEnvironment = serverEnvironment;
    }

    private Pythia getCurrentPythia() {
        return mCurrentPythia;
    }

    /**
     * Maps each LogType to the matching Logger field on the client, e.g. WARN to pythia.warning. A
     * LogType with no case here throws IllegalStateException at send time.
     */
    private Logger getPythiaLogger(LogType logType, Pythia pythia) {
        switch (logType) {
            case DEBUG:
                return pythia.debug;
            case INFO:
                return pythia.info;
            case WARN:
                return pythia.warning;
            case ERROR:
                return pythia.error;
            case ALERT:
                return pythia.alert;
            case CRITICAL:
                return pythia.critical;
            case NOTICE:
                return pythia.notice;
            case EMERGENCY:
                return pythia.emergency;
            default:
                throw new IllegalStateException("Pythia LogType not recognized: " + logType);
        }
    }

    /**
     * Only the exact lowercase names match. Any other string, such as "Production" or "qa", gives
     * null, which init then replaces with DEVELOPMENT.
     */
    public static Pythia.Environment pythiaEnvironmentForString(String environment) {
        Log.v("Getting Pythia environment for " + environment);
        switch (environment) {
            case "production":
                return Pythia.Environment.PRODUCTION;
            case "staging":
                return Pythia.Environment.STAGING;
            case "development":
                return Pythia.Environment.DEVELOPMENT;
            default:
                return null;
        }
    }

    private void safeLog(PythiaLogger pythiaLogger) {
        Log.v("safeLog() called with: pythiaLogger = [" + pythiaLogger + "]");
        // The client is read first, and start() then calls start on that same client before every
        // send. A failed start only logs a warning, and the send still runs.
        Pythia pythia = getCurrentPythia();

        start();

        pythiaLogger.run(pythia);
    }

    private void sendLog(final LogType logType, final String logText, final Map<String, String> tags, final List<? extends Metric> metrics) {
        Log.v("sendLog() called with: logType = [" + logType + "], logText = [" + logText + "], tags = [" + tags + "], metrics = [" + metrics + "]");
        safeLog(new PythiaLogger() {
            @Override
            public void run(final Pythia client) {
                Log.v("run() called with: pythia = [" + client + "]");
                Logger log = getPythiaLogger(logType, client);
                log.log(logText, tags, metrics);
            }
        });
    }

    private void updateCurrentClient(Pythia.Environment environment) {
        Log.v("updateCurrentClient() called with: environment = [" + environment + "]");
        mCurrentPythia = new Pythia(mContext, environment, mApiKey, mDeviceIdDao);
        mCurrentPythia.setDebugMode(mAppConfiguration.isInternalBuild());

        // The provider captures the server environment, device UUID and merchant code as they are
        // now. A later setServerEnvironment changes metric labels but not these default tags until
        // the client is rebuilt, while setMerchantCode patches the provider directly.
        mCurrentPythia.setDefaultTagsProvider(new MerchantDefaultTagsProvider(mContext, mAppConfiguration.getApplicationId(), mAppConfiguration.getApplicationVersionCode(),
                mAppConfiguration.getApplicationVersionName(),
                getFormattedServerEnvironment(),
                mDeviceUUID,
                mMerchantCode));

        // Keeps the started state across a rebuild: once start() has run, mStarted is never reset,
        // so each new client is started immediately.
        if (mStarted) {
            start();
        }
    }

    @Override
    public Metric createBooleanMetric(String name, final boolean doesSucceed) {
        // Builds a fresh label map for each metric. For example, name "mobile_login", doesSucceed
        // true and server environment "production" give the labels success=true,
        // platform_name=android, server_environment=Production and app_version set to the version
        // name.
        return new CounterMetric(name, new HashMap<String, String>() {{
            put("success", doesSucceed ? "true" : "false");
            put("platform_name", "android");
            put("server_environment", getFormattedServerEnvironment());
            put("app_version", mAppConfiguration.getApplicationVersionName());

        }});
    }

    @Override
    public Metric createMetricWithLabels(String name, Map<String, String> labelMap) {
        // Writes into the caller's map itself rather than a copy, so in logReaderEvent the event's
        // own tags also gain these three labels, replacing any values already stored under the
        // same keys.
        labelMap.put("platform_name", "android");
        labelMap.put("server_environment", getFormattedServerEnvironment());
        labelMap.put("app_version", mAppConfiguration.getApplicationVersionName());

        return new CounterMetric(name, labelMap);
    }

    @Override
    public String getFormattedServerEnvironment() {
        String envName = mServerEnvironment;

        // Capitalises only the first character, e.g. "staging" becomes "Staging"; an empty string
        // is returned unchanged.
        if (envName.length() > 0) {
            String firstLetter = envName.substring(0, 1);
            String remainingLetters = envName.substring(1);
            envName = firstLetter.toUpperCase() + remainingLetters;
        }
        return envName;
    }

    @Override
    public void init(String pythiaEnv, UUID deviceUUID) {
        Log.v("init() called with: pythiaEnv = [" + pythiaEnv + "], deviceUUID = [" + deviceUUID + "]");
        // The UUID must be stored before updateCurrentClient runs, because the tags provider
        // copies it when it is built.
        mDeviceUUID = deviceUUID;

        mEnvironment = pythiaEnv;

        Pythia.Environment env = pythiaEnvironmentForString(pythiaEnv);
        if (env == null) {
            env = Pythia.Environment.DEVELOPMENT;
        }

        updateCurrentClient(env);
    }

    @Override
    public boolean isSendingLogsEnabled() {
        return mIsSendingLogsEnabled;
    }

    @Override
    public void logEvent(PythiaLogEvent event) {
        Log.v("logEvent() called with: event = [" + event + "]");
        // A disabled helper drops the event before safeLog, so logging does not trigger start()
        // either.
        if (!mIsSendingLogsEnabled) {
            Log.d("Sending logs disabled. Returning");
            return;
        }
        sendLog(event.getLogType(), event.getMessage(), event.getTags(), event.getMetrics());
    }

    @Override
    public void logReaderEvent(PythiaLogEvent event) {
        String eventName = event.getMessage();
        Log.v("logReaderEvent() called with: event = [" + eventName + "]");

        // At most one branch applies, and they are tested in this order. Each rebuilt event keeps
        // the original level, message and tags and carries a single new metric in place of any
        // metrics it had. An event that matches no branch passes through unchanged.
        if (PythiaExtensionsKt.isReportingLoginResult(event)) {
            // A missing tag reads as null, and parseBoolean treats it as false, so the login
            // counts as failed.
            boolean success = Boolean.parseBoolean(event.getTags().get(PythiaLogEvent.PYTHIA_LOGIN_RESULT));
            Metric metric = createBooleanMetric(PythiaLogEvent.PYTHIA_MOBILE_LOGIN, success);
            event = new PythiaLogEvent(event.getLogType(), eventName, event.getTags(), metric);
        } else if (PythiaExtensionsKt.isReportingCubeCallResult(event)) {
            Metric metric = createMetricWithLabels(PythiaLogEvent.PYTHIA_CUBE_CALL_RESULT, event.getTags());
            event = new PythiaLogEvent(event.getLogType(), eventName, event.getTags(), metric);
        } else if (PythiaExtensionsKt.isReportingIdentityFlow(event)) {
            // Identity-flow events use the event's own message as the metric name.
            Metric metric = createMetricWithLabels(eventName, event.getTags());
            event = new PythiaLogEvent(event.getLogType(), eventName, event.getTags(), metric);
        }
        logEvent(event);
    }

    @Override
    public void setEnvironment(Pythia.Environment environment) {
        // Rebuilds the client for the given enum value with the current UUID, merchant code and
        // server environment; unlike init, it does not record mEnvironment.
        updateCurrentClient(environment);
    }

    @Override
    public void setMerchantCode(String merchantCode) {
        Log.v("setMerchantCode() called with: merchantCode = [" + merchantCode + "]");
        mMerchantCode = merchantCode;
        // Before any client exists, the code is only stored, and updateCurrentClient picks it up
        // when it builds the provider. The cast holds because updateCurrentClient is the only
        // place in this class that sets the provider, always to a MerchantDefaultTagsProvider.
        if (mCurrentPythia != null) {
            Pythia.DefaultTagsProvider tagProvider = mCurrentPythia.getDefaultTagsProvider();
            ((MerchantDefaultTagsProvider) tagProvider).setMerchantCode(merchantCode);
            mCurrentPythia.setDefaultTagsProvider(tagProvider);
        }
    }

    @Override
    public void setServerEnvironment(String serverEnvironment) {
        // This affects only values formatted afterwards: new metric labels, and the provider of
        // the next client that updateCurrentClient builds.
        mServerEnvironment = serverEnvironment;
    }

    @Override
    public void start() {
        Log.v("start() called " + this);
        mStarted = true;
        // A false return only logs a warning; mStarted stays true and callers go on sending.
        if (!mCurrentPythia.start()) {
            Log.w("Failed to load native Pythia library");
        }
    }

    /**
     * Computes the default tags the client attaches to events. Static device fields are read once
     * per provider, while the carrier, country, UUID and merchant code are looked up on every
     * getDefaultTags call.
     */
    public static class MerchantDefaultTagsProvider implements Pythia.DefaultTagsProvider {

        private Context mContext;
        private String mApplicationId;
        private int mVersionCode;
        private String mVersionName;
        private String mServerEnvironment;
        private UUID mDeviceUUID;
        private String mMerchantCode;

        public MerchantDefaultTagsProvider(Context context, String applicationId, int versionCode, String versionName, String serverEnvironment, UUID deviceUUID, String merchantCode) {
            mContext = context;
            mApplicationId = applicationId;
            mVersionCode = versionCode;
            mVersionName = versionName;
            mServerEnvironment = serverEnvironment;
            mDeviceUUID = deviceUUID;
            mMerchantCode = merchantCode;
        }

        /**
         * Field initialisers run before the constructor body, so this map is filled when the
         * provider is created; getDefaultTags copies it and never alters it.
         */
        private Map<String, String> mStaticTags = new HashMap<String, String>() {{
            put("platform_name", "android");
            put("system_version", Build.VERSION.RELEASE);
            put("android_manufacturer", Build.MANUFACTURER);
            put("android_model", Build.MODEL);
            put("android_cpu_abi_1", Build.CPU_ABI);
            put("android_cpu_abi_2", Build.CPU_ABI2);
        }};

        public Map<String, String> getDefaultTags() {
            Log.v("getDefaultTags() called");

            TelephonyManager telephonyManager =
                    (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

            // "n/a" is kept when no TelephonyManager is available; an empty operator name is
            // passed through as it is.
            String carrier = "n/a";
            if (telephonyManager != null) {
                carrier = telephonyManager.getNetworkOperatorName();
            }

            Map<String, String> tags = new HashMap<>(mStaticTags);
            // Joins the id, version code and version name with slashes, e.g. id "app", code 42 and
            // name "2.1" give "app/42/2.1".
            tags.put("app_version", String.format("%s/%s/%s", mApplicationId, mVersionCode, mVersionName));
            tags.put("country_code", Locale.getDefault().getCountry());
            tags.put("server_environment", mServerEnvironment);
            // Only the first 8 hex characters of the UUID are sent, followed by "#". Before init
            // sets the UUID, "n/a" is sent.
            tags.put("shorted_device_uuid", mDeviceUUID != null ? mDeviceUUID.toString().substring(0, 8) + "#" : "n/a");
            tags.put("network_operator_name", carrier);
            // A merchant code that is null, or was never set, is reported as "n/a".
            tags.put("merchant_code", mMerchantCode != null ? mMerchantCode : "n/a");

            return tags;
        }

        /**
         * PythiaLoggerHelper.setMerchantCode calls this so the new code appears on the next
         * getDefaultTags call without rebuilding the client.
         */
        public void setMerchantCode(String merchantCode) {
            mMerchantCode = merchantCode;
        }
    }
}
