/*
 * Reads the amount in cents from the launching intent's data, formats it as euros and starts one
 * payment on the configured terminal type. Nexo and PAX answer as activity results through
 * onActivityResult, while Renbeza answers through a callback. Every route ends in showResult,
 * which posts the text and the beep onto the UI thread.
 */
package cz.calnora.elio.vrpdriver;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cz.calnora.pax.TerminalPax;

import java.util.Locale;

/**
 * Pays the amount of a receipt by card on the terminal the configuration names. PdfPrinter starts
 * it with data com.aevi.payment://purchase?amount=<cents>&backUrl=<package> and the extra "dkp".
 * Progress and result are shown in the text view; one beep tells approval, the other failure.
 */
public class ActivityCardPayment extends AppCompatActivity {
  /**
   * The request code tells onActivityResult which terminal's response format the returned intent
   * carries.
   */
  private static final int REQUEST_NEXO = 1;
  private static final int REQUEST_PAX = 2;

  /**
   * Kept in a field because decodeTransactionResponse fills the public fields that
   * onActivityResult reads right after it.
   */
  private final Nexo nexo = new Nexo();
  private TextView label;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_printing);
    label = findViewById(R.id.textView);
    Sounds.loadSounds(this);

    // For example, amount=1250 gives cents 1250 and euros "12.50"; Locale.US keeps the dot as the
    // separator. A missing parameter makes parseLong throw.
    long cents = Long.parseLong(getIntent().getData().getQueryParameter("amount"));
    String euros = String.format(Locale.US, "%d.%02d", cents / 100, cents % 100);

    label.setText("Platba kartou " + euros + " EUR...");
    // After a recreation the payment is already under way, so only the label is restored and
    // nothing is started a second time.
    if (savedInstanceState != null)
      return;
    switch (Configuration.getCardTerminalType(this)) {
      case Configuration.TERMINAL_NEXO:
        nexo.processNexoPayment(this, REQUEST_NEXO, euros, "EUR");
        break;
      case Configuration.TERMINAL_RENBEZA:
        TerminalRenbeza renbeza = new TerminalRenbeza();
        renbeza.processPayment(getApplication(), cents, "EUR", (transaction, failure) -> {
          if (transaction != null)
            showResult(true, renbeza.createInfo(this, transaction));
          else
            showResult(false, TerminalRenbeza.code2text(failure.getCode()));
        });
        break;
      case Configuration.TERMINAL_NOVOPAYMENT:
        // PAX takes the amount in euros as a double, e.g. 1250 / 100.0 = 12.5, plus the DKP passed
        // in the intent extra.
        new TerminalPax().startPayment(this, REQUEST_PAX, cents / 100.0, "EUR", getIntent().getStringExtra("dkp"));
        break;
      default:
        label.setText("Platba kartou nebola vykonaná: tento terminál platbu kartou nepodporuje.");
    }
  }

  /** Public, because TerminalPax (another package) calls it, from its own thread. */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Both terminal apps return their result as a string in the RESPONSE extra; with no returned
    // intent it stays null.
    String response = data == null ? null : data.getStringExtra("RESPONSE");
    if (requestCode == REQUEST_NEXO) {
      nexo.decodeTransactionResponse(response);
      if (resultCode == RESULT_OK && "Success".equals(nexo.result))
        showResult(true, nexo.brand + " " + nexo.maskedPan + "\nAutorizačný kód " + nexo.authorizationCode
            + "\nTransakcia " + nexo.transactionID);
      else
        showResult(false, nexo.result == null ? "Platobná aplikácia neodpovedala."
            : nexo.result + " " + nexo.additionalResponse);
    } else if (requestCode == REQUEST_PAX) {
      TerminalPax pax = new TerminalPax();
      pax.parseResponse(response);
      if ("SUCCESS".equals(pax.resultState))
        showResult(true, pax.cardBrandName + " " + pax.maskedCardNumber + "\nAutorizačný kód " + pax.authorizationCode
            + "\nRef. " + pax.referenceNumber + "\nTID " + pax.terminalId);
      else
        showResult(false, pax.errorMessage);
    }
  }

  private void showResult(boolean approved, String info) {
    runOnUiThread(() -> {
      label.setText((approved ? "Platba schválená\n" : "Platba neprebehla\n") + info);
      if (approved)
        Sounds.beep1();
      else
        Sounds.beep2();
    });
  }
}
