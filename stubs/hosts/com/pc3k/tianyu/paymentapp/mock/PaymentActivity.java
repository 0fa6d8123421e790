// Stands in for the Nexo payment app (package com.pc3k.tianyu.paymentapp.mock): its launch activity
// takes the NEXO_REQUEST JSON and answers a SaleToPOIResponse in the result extra "RESPONSE";
// it approves the requested amount and declines an amount of zero or less.
package com.pc3k.tianyu.paymentapp.mock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends Activity {
  private static int sequenceNumber;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    try {
      JSONObject request = new JSONObject(getIntent().getStringExtra("NEXO_REQUEST")).getJSONObject("SaleToPOIRequest");
      JSONObject payment = request.getJSONObject("PaymentRequest");
      JSONObject amounts = payment.getJSONObject("PaymentTransaction").getJSONObject("AmountsReq");
      boolean approved = amounts.getDouble("RequestedAmount") > 0;
      JSONObject response = new JSONObject().put("Result", approved ? "Success" : "Failure");
      if (!approved) response.put("AdditionalResponse", "Declined");
      // Brand, authorization code, card presentation method and masked card number are fixed, the
      // same for every payment; only currency, amount and a per-process sequence number follow the
      // request.
      JSONObject result = new JSONObject()
          .put("AmountsResp", new JSONObject().put("Currency", amounts.getString("Currency"))
              .put("AuthorizedAmount", approved ? amounts.getDouble("RequestedAmount") : 0))
          .put("ProprietaryTags", new JSONObject().put("Brand", "MASTERCARD").put("AuthorizationCode", "A1B2C3")
              .put("SequenceNumber", String.valueOf(++sequenceNumber)).put("CardPresentationMethod", "CONTACTLESS"))
          .put("PaymentInstrumentData", new JSONObject().put("CardData", new JSONObject().put("MaskedPan", "5413********0011")));
      JSONObject reply = new JSONObject().put("SaleToPOIResponse", new JSONObject()
          .put("MessageHeader", request.getJSONObject("MessageHeader").put("MessageType", "Response"))
          .put("PaymentResponse", new JSONObject().put("Response", response)
              .put("SaleData", payment.getJSONObject("SaleData")).put("PaymentResult", result)));
      setResult(RESULT_OK, new Intent().putExtra("RESPONSE", reply.toString()));
    } catch (JSONException e) {
      setResult(RESULT_CANCELED);
    }
    finish();
  }
}
