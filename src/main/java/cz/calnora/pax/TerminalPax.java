/*
 * Sends a card purchase request to a payment terminal service over HTTPS and reads its JSON reply
 * into public fields. startPayment runs processPayment on a new thread. processPayment builds the
 * purchase JSON, signs it with HMAC-SHA256 and posts it with the signature in the X-Request-Hash
 * header. The raw reply, or null on any failure, goes back to the activity as the RESPONSE extra.
 * parseResponse is a separate step that fills the result state, the error message and the card and
 * authorisation details from that reply.
 */
package cz.calnora.pax;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import cz.calnora.elio.vrpdriver.ActivityCardPayment;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class TerminalPax {
    /**
     * These fields are filled only by parseResponse.
     */
    public String resultState;
    public String errorMessage;
    public String cardBrandName;
    public String maskedCardNumber;
    public String terminalId;
    public String referenceNumber;
    public String authorizationCode;

    private static final String KEY = "YOUR_HMAC_KEY";
    private static final String URL = "https://localhost:8081/perform_action";
    private static final String PURCHASE_EXAMPLE = "{\n    \"action\": \"npipe.action.purchase\",\n    \"pttpType\": \"Wallee\",\n    \"actionParams\": {\n        \"amount\": \"1\",\n        \"amountGratuity\": 0,\n        \"currency\": \"EUR\",\n        \"merchantReference\": \"1234567890\",\n        \"invoiceReference\": \"1\"\n    }\n}";


    public void startPayment(ActivityCardPayment activity, int requestCode, double amount, String currency, String merchantReference) {
        new Thread(() -> {
            String response = null;

            try {
                // Converts the amount to minor units, so 12.34 becomes 1234; Math.round absorbs
                // any tiny floating-point error in the product.
                response = processPayment(Math.round(amount * 100), currency, merchantReference);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The result is reported even when the request threw; the response is then null, which
            // parseResponse turns into FAILED.
            Intent intent = new Intent();
            intent.putExtra("RESPONSE", response);

            // Called directly on this background thread, not through the activity framework, so
            // the handler runs off the main thread.
            activity.onActivityResult(requestCode, Activity.RESULT_OK, intent);
        }).start();
    }


    public String processPayment(long amount, String currency, String merchantReference) throws Exception {
        // The signature covers this exact text, so the posted body must not be reformatted after
        // hashing.
        String json = "{\n" +
                "    \"action\": \"npipe.action.purchase\",\n" +
                "    \"pttpType\": \"Wallee\",\n" +
                "    \"actionParams\": {\n" +
                "        \"amount\": \"" + amount + "\",\n" +
                "        \"currency\": \"" + currency + "\",\n" +
                "        \"merchantReference\": \"" + merchantReference + "\"\n" +
                "    }\n" +
                "}";

        // Base64 HMAC-SHA256 of the UTF-8 body, sent as the X-Request-Hash header.
        String hash = hmacSha256Base64(json, KEY);
        String response = https(URL, hash, json);

        return response;
    }


    /**
     * An empty or null reply sets FAILED with a fixed message and leaves the other fields as they
     * were.
     */
    public void parseResponse(String response) {
        if (response == null || response.isEmpty()) {
            resultState = "FAILED";
            errorMessage = "No response from terminal.";
            return;
        }

        try {
            // Each field comes from a fresh parse of the same string. resultState is read from the
            // top level and the rest from responseParams, and optString gives "" for a missing
            // key. If responseParams is absent, getJSONObject throws after resultState is set, and
            // the ignored exception leaves every other field with its earlier value.
            resultState = new JSONObject(response).optString("resultState");
            errorMessage = new JSONObject(response).getJSONObject("responseParams").optString("errorMessage");
            cardBrandName = new JSONObject(response).getJSONObject("responseParams").optString("cardBrandName");
            maskedCardNumber = new JSONObject(response).getJSONObject("responseParams").optString("maskedCardNumber");
            terminalId = new JSONObject(response).getJSONObject("responseParams").optString("terminalId");
            referenceNumber = new JSONObject(response).getJSONObject("responseParams").optString("referenceNumber");
            authorizationCode = new JSONObject(response).getJSONObject("responseParams").optString("authorizationCode");

        } catch (Exception e) {

        }
    }


    private String https(String url, String hash, String json) throws Exception {
        OkHttpClient client = getUnsafeOkHttpClient();
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(json, mediaType);

        Request request = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("X-Request-Hash", hash)
                .post(body)
                .build();

        // try-with-resources closes the response after its body is read.
        try (Response response = client.newCall(request).execute()) {
            // An error status and a success both return the body text, so callers also receive the
            // terminal's error reply; a missing body yields "".
            if (!response.isSuccessful()) {
                return response.body() != null ? response.body().string() : "";
            }

            return response.body() != null ? response.body().string() : "";
        }
    }

    private OkHttpClient getUnsafeOkHttpClient() {
        try {
            final TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {
                @Override public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {}
                @Override public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {}
                @Override public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[]{}; }
            }};

            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustAllCerts, new SecureRandom());

            final javax.net.ssl.SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustAllCerts[0]);
            builder.hostnameVerifier((hostname, session) -> true);
            // A reply slower than 60 seconds makes execute throw, and startPayment then reports a
            // null response.
            builder.readTimeout(60, TimeUnit.SECONDS);

            return builder.build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    private static String hmacSha256Base64(String json, String key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        // The key bytes use the platform default charset, while the body is hashed as UTF-8.
        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "HmacSHA256");
        mac.init(secretKeySpec);
        byte[] hashBytes = mac.doFinal(json.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(hashBytes, Base64.NO_WRAP);
    }
}
