/*
 * Sends one JSON-RPC call per doJSONRequest as an HTTP POST and returns the parsed JSON reply. The
 * constructor derives a base OkHttpClient from the injected one and adds an HTTP proxy in proxy
 * mode. Each request derives its own client from that base, with a read timeout chosen by URL,
 * gateway and service, plus interceptors. Headers carry device and client data from
 * DeviceInformation, the optional session key and the current order's transaction id. Successes
 * and failures are both reported through JsonRpcLogger, and each caught failure reaches the caller
 * as a JsonRpcException.
 */
package com.fenvevo.merchant.reader.jsonRpcUtilities;

import android.os.Build;
import android.text.TextUtils;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.android.logging.Log;
import com.fenvevo.base.common.config.model.DeviceInformation;
import com.fenvevo.merchant.reader.R;
import com.fenvevo.merchant.reader.ReaderModuleCoreState;
import com.fenvevo.merchant.reader.identitylib.network.LoginInterceptor;
import com.fenvevo.merchant.reader.models.OrderModel;
import com.fenvevo.merchant.reader.monitoring.cube.JsonRpcLogger;
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi;
import com.fenvevo.merchant.reader.network.ScreenAndReaderCommandsInterceptor;
import com.fenvevo.merchant.reader.tracking.AppMonitoringTracking;
import com.fenvevo.merchant.reader.util.StringUtils;
import com.fenvevo.merchant.reader.util.Utils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.security.cert.CertificateException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.net.ssl.SSLException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonRpcHttpReaderClient extends JsonRpcReaderClient {
    /**
     * Built once, when the class is initialised, so the SDK-or-app prefix reflects the mode at
     * that moment and later mode changes do not alter it; the Android release string is appended.
     */
    private final static String USER_AGENT_NAME = (ReaderModuleCoreState.Instance().isSDK() ? "sumupsdk" : "sumup") + "/"
            + "4.2.0" + " android/" + Build.VERSION.RELEASE;

    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; " +
            "charset=utf-8");
    /**
     * Default read timeout in milliseconds: 10 * 1000 = 10000, i.e. ten seconds, used when no
     * endpoint-specific timeout applies.
     */
    private static final int TIMEOUT_WAIT_FOR_DATA_MS_DEFAULT = 10 * 1000;

    private static final String CONTENT_TYPE_JSON = "application/json";
    private static final String AUTHORIZATION_KEY = "Authorization";

    private static final int JSON_INDENTATION_SPACES = 3;

    private final Analytics mAnalyticsTracker;
    private final JsonRpcLogger mJsonRpcLogger;
    /**
     * Base client for all requests; doJSONRequest never changes it and only derives per-request
     * builders from it.
     */
    private final OkHttpClient mHttpClient;
    private final ReaderObservabilityAdapterApi mObservabilityAdapter;
    private final DeviceInformation mDeviceInformation;

    @Inject
    public JsonRpcHttpReaderClient(
            Analytics analyticsTracker,
            ReaderObservabilityAdapterApi observabilityAdapter,
            JsonRpcLogger jsonRpcLogger,
            OkHttpClient okHttpClient,
            DeviceInformation deviceInformation) {
        super();
        mAnalyticsTracker = analyticsTracker;
        mObservabilityAdapter = observabilityAdapter;
        mJsonRpcLogger = jsonRpcLogger;
        mDeviceInformation = deviceInformation;

        // Derives a new builder so the proxy set below configures only this class's base client,
        // not the injected instance.
        OkHttpClient.Builder httpClientBuilder = okHttpClient.newBuilder();

        if (ReaderModuleCoreState.isProxyMode()) {
            String proxyHost = "";
            int proxyPort = Utils.asInt(StringUtils.getAltString("",
                    "8888" /** port proxy is running on the PC */
            ));

            Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort));

            httpClientBuilder.proxy(proxy);
        }

        mHttpClient = httpClientBuilder.build();
    }

    /**
     * A "result" string that parses as a JSON object or array passes, as does "ok" in any letter
     * case, e.g. "OK" or "Ok". Anything else passes only if jsonUtil.getBool returns non-null
     * without throwing ClassCastException.
     */
    public static boolean resultIsValidJSON(JSONObject object) {
        String result = jsonUtil.getString(object, "result");
        boolean isValid = true;

        // its OK if it is a JSON object
        try {
            new JSONObject(result);
            return true;
        } catch (JSONException e) { /** continue */ }

        // its OK if it is a JSON array
        try {
            new JSONArray(result);
            return true;
        } catch (JSONException e) { /** continue */ }

        // the server might return "OK" and "Ok"
        if (result.equalsIgnoreCase("ok")) {
            return true;
        }

        try {
            if (jsonUtil.getBool(object, "result", null) == null) {
                isValid = false;
            }
        } catch (ClassCastException e) {
            isValid = false;
        }

        return isValid;
    }

    @Override
    public JSONObject doJSONRequest(
            JSONObject jsonObject,
            String gateway,
            String service,
            String serverUrl,
            String fromSessionKey) throws JsonRpcException {

        String body = "";

        JSONObject jsonReturnObj = new JSONObject();

        // A fresh builder per call keeps the timeout and interceptors set below with this request,
        // so they never pile up on mHttpClient.
        OkHttpClient.Builder httpClientBuilder = mHttpClient.newBuilder();

        // The URL is serverUrl with gateway appended directly, with no separator inserted. In SDK
        // mode the client-id and version-name headers carry fixed values instead of the app's
        // bundle identifier and version name.
        Request.Builder requestBuilder = new Request.Builder()
                .url(serverUrl + gateway)
                .addHeader("Content-Type", CONTENT_TYPE_JSON)
                .addHeader("Accept", CONTENT_TYPE_JSON)
                .addHeader("User-Agent", USER_AGENT_NAME)
                .addHeader("x-sumup-device-id", mDeviceInformation.getDeviceId())
                .addHeader("x-sumup-device-model", mDeviceInformation.getDeviceModel())
                .addHeader("x-sumup-device-manufacturer", mDeviceInformation.getDeviceManufacturer())
                .addHeader("x-sumup-device-system-name", mDeviceInformation.getDeviceName())
                .addHeader("x-sumup-device-system-version", mDeviceInformation.getSystemVersion())
                .addHeader("x-sumup-client-id",
                        ReaderModuleCoreState.Instance().isSDK()
                                ? "com.fenvevo.merchant.reader.sdk"
                                : mDeviceInformation.getBundleIdentifier()
                )
                .addHeader("x-sumup-client-version-code", Integer.toString(mDeviceInformation.getAppVersionCode()))
                .addHeader("x-sumup-client-version-name",
                        ReaderModuleCoreState.Instance().isSDK() ? "4.2.0"
                                : mDeviceInformation.getAppVersionName()
                )
                .addHeader("Accept-Language", Locale.getDefault().toString());

        // With no session key there is no Authorization header at all; a given key is sent as is,
        // with no scheme prefix added.
        if (fromSessionKey != null) {
            requestBuilder.addHeader(AUTHORIZATION_KEY, fromSessionKey);
        }

        String transactionId = OrderModel.Instance().getClientUniqueTransactionId();
        // TextUtils.isEmpty covers both null and empty ids, so the header goes out only with a
        // non-empty id.
        if (!TextUtils.isEmpty(transactionId)) {
            requestBuilder = requestBuilder.addHeader("X-Transaction-Id",
                    transactionId);
        }

        int timeoutWaitForData = TIMEOUT_WAIT_FOR_DATA_MS_DEFAULT;

        // The order of checks matters: a hardware URL wins, so a payment-gateway call to the
        // hardware host gets 60 seconds, not 160. The match is a substring test on serverUrl.
        if (serverUrl.contains(ReaderModuleCoreState.getHardwareUrl())) {
            // requests to the hardware endpoint
            httpClientBuilder.readTimeout(60, TimeUnit.SECONDS);
        } else if (gateway.equals("payment") || service.equals("checkout")) {
            // payment and checkout requests get a longer timeout than the default
            httpClientBuilder.readTimeout(160, TimeUnit.SECONDS);
        } else if (gateway.equals("auth")) {
            // Auth gateway calls get 20 seconds.
            httpClientBuilder.readTimeout(20, TimeUnit.SECONDS);
        } else {
            // All other calls get the default 10000, given in milliseconds, unlike the seconds
            // used above.
            httpClientBuilder.readTimeout(timeoutWaitForData, TimeUnit.MILLISECONDS);
        }

        // Added to every request and given the observability adapter and the hardware URL.
        ScreenAndReaderCommandsInterceptor screenAndReaderCommandsInterceptor =
                new ScreenAndReaderCommandsInterceptor(mObservabilityAdapter,
                        ReaderModuleCoreState.getHardwareUrl());
        httpClientBuilder.addInterceptor(screenAndReaderCommandsInterceptor);

        // Only the login service gets the extra LoginInterceptor.
        if (service.equals("login")) {
            httpClientBuilder.addInterceptor(new LoginInterceptor());
        }

        OkHttpClient httpClient = httpClientBuilder.build();

        // add the JSON to the body
        body = jsonObject.toString();
        // add request
        requestBuilder.post(RequestBody.create(MEDIA_TYPE_JSON, body)).build();

        // jre holds the error being built; throwableClass keeps the class of a parse or other
        // failure for the logging calls.
        JsonRpcException jre = null;
        Class throwableClass = null;
        try {
            // add message
            Request request = requestBuilder.build();

            // get the HTTP response
            Response response = httpClient.newCall(request).execute();

            // Status 515 is treated as server maintenance and checked before the body is read; the
            // exception carries code 515 and passes unchanged through the JsonRpcException handler
            // below.
            if (response.code() == 515) {
                jre = new JsonRpcException(
                        "Server Maintenance"
                );
                jre.setErrorCode(515);

                mJsonRpcLogger.logCubeResult(serverUrl, response.code(), jsonObject, null,
                        jre.getErrorCode());

                throw jre;
            }

            // get the HTTP response
            body = response.body().string();

            // Set to null so a body that fails to parse leaves it null and is caught by the check
            // below, with the parse exception's class kept for logging.
            jsonReturnObj = null;
            try {
                jsonReturnObj = new JSONObject(body);
            } catch (Exception e) {
                throwableClass = e.getClass();
            }

            // A reply is rejected when it did not parse, or when it has a "result" member that
            // resultIsValidJSON refuses; replies with no "result" member are returned as they are.
            // Failed parses are logged with their exception class, other rejections with
            // JSONException.class.
            if (jsonReturnObj == null ||
                    (
                            jsonReturnObj.has("result")
                                    && !resultIsValidJSON(jsonReturnObj)
                    )) {
                mJsonRpcLogger.logCubeResultFromJsonResponse(serverUrl, response.code(), jsonObject,
                        throwableClass != null ? throwableClass : JSONException.class,
                        jsonReturnObj);
                throw new JsonRpcException(
                        Utils.getString(R.string.sumup_error_unexpected_response)
                );
            } else {
                // Success is logged with no error class and the parsed reply.
                mJsonRpcLogger.logCubeResultFromJsonResponse(serverUrl, response.code(), jsonObject,
                        null, jsonReturnObj);
            }
        } catch (JsonRpcException jsonRpcException) {
            // Comes before the IOException and Exception handlers, so the errors raised above are
            // rethrown unchanged instead of being logged again or wrapped.
            throw jsonRpcException;
        } catch (IOException e) {
            // Certificate problems, either as the cause or as an SSLException, get their own
            // message, an analytics event and a log entry with the concrete exception class.
            if (e.getCause() instanceof CertificateException || e instanceof SSLException) {
                Log.e("Certificate exception!", e.getClass().getSimpleName());
                String message = e.getClass().getSimpleName() + ": " + e
                        .getMessage();

                AppMonitoringTracking.trackCertificateExceptionCaught(mAnalyticsTracker, message);

                JsonRpcException exception = new JsonRpcException(
                        Utils.getString(R.string.sumup_app_certificate_error), e);

                mJsonRpcLogger.logCubeResult(serverUrl, null, jsonObject, e.getClass(), exception
                        .getErrorCode());

                throw exception;
            } else {
                // Other I/O failures are flagged with setIOException(true) and logged as
                // IOException.class with no error code.
                jre = new JsonRpcException(Utils.getString(R.string.sumup_error_io), e);
                jre.setIOException(true);

                mJsonRpcLogger.logCubeResult(serverUrl, null, jsonObject, IOException.class, null);
                throw jre;
            }
        } catch (Exception e) {
            // Any other failure is logged with its own class and wrapped in the
            // unexpected-response error.
            throwableClass = e.getClass();

            if (e instanceof JsonRpcException) {
                throw e;
            }
            mJsonRpcLogger.logCubeResult(serverUrl, null, jsonObject, throwableClass, null);

            jre = new JsonRpcException(
                    Utils.getString(R.string.sumup_error_unexpected_response), e
            );
            throw jre;
        }

        // Reached only when the reply parsed and passed the checks, so it is not null here.
        return jsonReturnObj;
    }
}
