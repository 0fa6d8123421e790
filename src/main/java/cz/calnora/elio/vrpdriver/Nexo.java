/*
 * Starts a card payment in an external payment app and reads back its answer, both as JSON shaped
 * as SaleToPOIRequest and SaleToPOIResponse. processNexoPayment builds the request via
 * createJsonData and createTransactionRequest, picks an installed app from a fixed preference
 * list, and launches it for a result with the JSON in the NEXO_REQUEST extra. The caller must
 * later pass the returned JSON to decodeTransactionResponse, which fills the package-private
 * fields below.
 */
package cz.calnora.elio.vrpdriver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;

public class Nexo {

    /**
     * getPackageName tries the two _1 names first, then PROD, then TEST.
     */
    private static final String PACKAGE_NAME_TEST = "com.pc3k.tianyu.paymentapp.mock";
    private static final String PACKAGE_NAME_TEST_1 ="";

    private static final String PACKAGE_NAME_PROD = "com.pc3k.tianyu.paymentapp.prod";
    private static final String PACKAGE_NAME_PROD_1 ="";

    /**
     * Set only by decodeTransactionResponse; they stay null until a response parses, and a field
     * keeps its earlier value if parsing stops before reaching it.
     */
    String result;
    String additionalResponse;
    String brand;
    String aid;
    String authorizationCode;
    String sequenceNumber;
    String cardPresentationMethod;
    String maskedPan;
    String transactionID;

    /**
     * Fills a fixed JSON template by concatenation; values go in verbatim, and total goes in
     * unquoted, so it must already be a valid JSON number. The poiId parameter lands in SaleID,
     * and saleId followed by messageId lands in POIID. TimeStamp is the current time from
     * getDatetimeAsNormalizedString.
     */
    public String createTransactionRequest(String total, String currency, String poiId, String saleId, String messageId,
                                            String transactionId){
        String data = "{\n" +
                "\t\"SaleToPOIRequest\": {\n" +
                "\t\t\"MessageHeader\": {\n" +
                "\t\t\t\"SaleID\": \""+ poiId +"\",\n" +
                "\t\t\t\"MessageClass\": \"Service\",\n" +
                "\t\t\t\"POIID\": \""+ saleId +""+ messageId +"\",\n" +
                "\t\t\t\"MessageType\": \"Request\",\n" +
                "\t\t\t\"ProtocolVersion\": \"3.1\",\n" +
                "\t\t\t\"MessageCategory\": \"Payment\"\n" +
                "\t\t},\n" +
                "\t\t\"PaymentRequest\": {\n" +
                "\t\t\t\"SaleData\": {\n" +
                "\t\t\t\t\"SaleTransactionID\": {\n" +
                "\t\t\t\t\t\"TransactionID\": \""+ transactionId+"\",\n" +
                "\t\t\t\t\t\"TimeStamp\": \""+ getDatetimeAsNormalizedString() +"\"\n" +
                "\t\t\t\t}\n" +
                "\t\t\t},\n" +
                "\t\t\t\"PaymentTransaction\": {\n" +
                "\t\t\t\t\"AmountsReq\": {\n" +
                "\t\t\t\t\t\"Currency\": \""+ currency +"\",\n" +
                "\t\t\t\t\t\"RequestedAmount\": "+ total +"\n" +
                "\t\t\t\t}\n" +
                "\t\t\t}\n" +
                "\t\t}\n" +
                "\t}\n" +
                "}";
        return data;
    }

    public void processNexoPayment(Activity activity, int requestCode, String totalWithVat, String currency){
        String jsonData = createJsonData(activity, totalWithVat, currency);
        String packageName = getPackageName(activity);
        // When no candidate app is installed, or it has no launch intent, nothing is started and
        // no result will arrive.
        Intent myIntent = packageName == null ? null : activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (myIntent != null){
            myIntent.putExtra("NEXO_REQUEST", jsonData);
            // Replaces any flags the launch intent came with before it is started for a result.
            myIntent.setFlags(0);

            // The payment app's answer comes back to this activity's onActivityResult under
            // requestCode.
            activity.startActivityForResult(myIntent, requestCode);
        }
    }
    
    private String createJsonData(Context context,  String totalWithVat, String currency){
        String saleId = Configuration.getDeviceId(context);
        String poiId = "";
        // Unique identifier for each request
        String messageId = UUID.randomUUID().toString();
        // Unique identifier for each transaction
        String transactionId = UUID.randomUUID().toString();

        // With this argument order, the device id ends up in SaleID and POIID holds just
        // messageId, because the fourth argument is empty.
        String json = createTransactionRequest(totalWithVat, currency, saleId, poiId, messageId, transactionId);
        return json;
    }

    private String getPackageName(Context context){
        String packageName;
        PackageManager manager = context.getPackageManager();

        if (isPackageInstalled(PACKAGE_NAME_TEST_1, manager)){
            packageName = PACKAGE_NAME_TEST_1;
        } else if (isPackageInstalled(PACKAGE_NAME_PROD_1, manager)){
            packageName = PACKAGE_NAME_PROD_1;
        } else {
            if(isPackageInstalled(PACKAGE_NAME_PROD, manager)){
                packageName = PACKAGE_NAME_PROD;
            } else if (isPackageInstalled(PACKAGE_NAME_TEST, manager)){
                packageName = PACKAGE_NAME_TEST;
            } else {
                packageName = null;
            }
        }

        return packageName;
    }

    /**
     * A NameNotFoundException from getPackageInfo is the only "not installed" signal; any other
     * exception propagates.
     */
    private boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // app is not on the device

            return false;
        }
    }

    /**
     * Re-parses the response for every field. getJSONObject throws when an object on the path is
     * missing, and that aborts the remaining assignments silently. optString returns an empty
     * string for a missing key. A payment response without PaymentResult therefore sets result and
     * additionalResponse but leaves brand and later fields unchanged.
     */
    public void decodeTransactionResponse(String response){
        try {
            result = new JSONObject(response).getJSONObject("SaleToPOIResponse").getJSONObject("PaymentResponse").getJSONObject("Response").optString("Result");
            additionalResponse = new JSONObject(response).getJSONObject("SaleToPOIResponse").getJSONObject("PaymentResponse").getJSONObject("Response").optString("AdditionalResponse");
            brand = new JSONObject(response).getJSONObject("SaleToPOIResponse").getJSONObject("PaymentResponse").getJSONObject("PaymentResult").getJSONObject("ProprietaryTags").optString("Brand");
            aid = new JSONObject(response).getJSONObject("SaleToPOIResponse").getJSONObject("PaymentResponse").getJSONObject("PaymentResult").getJSONObject("ProprietaryTags").optString("");
            authorizationCode = new JSONObject(response).getJSONObject("SaleToPOIResponse").getJSONObject("PaymentResponse").getJSONObject("PaymentResult").getJSONObject("ProprietaryTags").optString("AuthorizationCode");
            sequenceNumber = new JSONObject(response).getJSONObject("SaleToPOIResponse").getJSONObject("PaymentResponse").getJSONObject("PaymentResult").getJSONObject("ProprietaryTags").optString("SequenceNumber");
            cardPresentationMethod = new JSONObject(response).getJSONObject("SaleToPOIResponse").getJSONObject("PaymentResponse").getJSONObject("PaymentResult").getJSONObject("ProprietaryTags").optString("CardPresentationMethod");
            maskedPan = new JSONObject(response).getJSONObject("SaleToPOIResponse").getJSONObject("PaymentResponse").getJSONObject("PaymentResult").getJSONObject("PaymentInstrumentData").getJSONObject("CardData").optString("MaskedPan");
            transactionID = new JSONObject(response).getJSONObject("SaleToPOIResponse").getJSONObject("PaymentResponse").getJSONObject("SaleData").getJSONObject("SaleTransactionID").optString("TransactionID");
        } catch (Exception e){}
    }

    /**
     * The pattern gives 19 date-time characters plus a five-character offset such as +0100.
     * substring(0, 22) keeps the sign and hour digits, and ":00" is appended, giving +01:00. On
     * any exception the error is logged and an empty string is returned.
     */
    private String getDatetimeAsNormalizedString(long timestamp) {
        String result = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZ", Locale.UK);
            result = format.format(timestamp);
            result = result.substring(0, 22)+":00";
        } catch (Exception e) {
            Log.d("", "Chyba: "+e);
        }
        return result;
    }

    /**
     * Formats the current wall-clock time for the request's TimeStamp.
     */
    private String getDatetimeAsNormalizedString() {
        long timestamp = System.currentTimeMillis();
        return getDatetimeAsNormalizedString(timestamp);
    }


}
