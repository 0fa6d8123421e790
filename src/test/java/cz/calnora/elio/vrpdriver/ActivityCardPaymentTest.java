/*
 * Robolectric tests that drive the card payment screen for each configured terminal type. Each
 * test picks a terminal through the default shared preferences and starts ActivityCardPayment with
 * a purchase URI carrying the amount in cents. It then reads the shown result and the tone played
 * through the static SoundPool in Sounds. For Nexo, a registered payment activity is built by hand
 * and its result is fed back; PAX is tested against a running PerformActionServer. setUp must run
 * first, so that service binds connect at once and earlier tones are forgotten.
 */
package cz.calnora.elio.vrpdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.pc3k.tianyu.paymentapp.mock.PaymentActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import pax.terminal.PerformActionServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityCardPaymentTest {
  /**
   * Sent as the "dkp" extra with every payment intent.
   */
  private static final String DKP = "0123456789ABCDEF0123456789ABCDEF";
  private Application app;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    // bindService then calls onServiceConnected at once instead of posting it. Terminal services
    // are therefore connected by the time the activity finishes setup.
    shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
    // The SoundPool is a static field of Sounds and stays null until Sounds creates it, hence the
    // check. Clearing it keeps tones from an earlier test from counting here.
    SoundPool sounds = ReflectionHelpers.getStaticField(Sounds.class, "soundPool");
    if (sounds != null) shadowOf(sounds).clearPlayed();
  }

  private void useTerminal(int type) {
    // The int is stored as its decimal text. commit writes at once, so the activity sees this
    // value when it starts.
    PreferenceManager.getDefaultSharedPreferences(app).edit().putString("cardTerminalType", "" + type).commit();
  }

  /** Starts the activity with the intent PdfPrinter.convertAndPrint builds once the licence check has passed. */
  private ActivityCardPayment pay(String cents) {
    return start(cents).get();
  }

  private ActivityController<ActivityCardPayment> start(String cents) {
    // The amount travels in cents, so "1250" is read back as RequestedAmount 12.5. setup() takes
    // the activity through create, start and resume, so the payment has already begun on return.
    Intent intent = new Intent(app, ActivityCardPayment.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setAction(Intent.ACTION_VIEW);
    intent.setData(Uri.parse("com.aevi.payment://purchase?amount=" + cents + "&backUrl=" + app.getPackageName()));
    intent.putExtra("dkp", DKP);
    return Robolectric.buildActivity(ActivityCardPayment.class, intent).setup();
  }

  /** Waits until the activity shows a result and returns the text shown. */
  private static String shownResult(ActivityCardPayment activity) throws InterruptedException {
    TextView label = activity.findViewById(R.id.textView);
    // Polls while the label still ends with " EUR...", idling the main looper so that posted
    // results are shown. After 1000 rounds of 10 ms, about ten seconds, it returns the waiting
    // text, which then fails the caller's assertion.
    for (int i = 0; i < 1000 && label.getText().toString().endsWith(" EUR..."); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    return label.getText().toString();
  }

  private static void assertTone(boolean approval) {
    SoundPool sounds = ReflectionHelpers.getStaticField(Sounds.class, "soundPool");
    // An approval plays only beep and a failure only beep2. The record is then cleared, so a later
    // check in the same test starts empty.
    assertEquals(approval, shadowOf(sounds).wasResourcePlayed(R.raw.beep));
    assertEquals(!approval, shadowOf(sounds).wasResourcePlayed(R.raw.beep2));
    shadowOf(sounds).clearPlayed();
  }

  private void installNexoApp() {
    ComponentName activity = new ComponentName("com.pc3k.tianyu.paymentapp.mock", PaymentActivity.class.getName());
    PackageInfo info = new PackageInfo();
    info.packageName = activity.getPackageName();
    // The package and a launcher activity are both registered, so the package manager lookups made
    // by the activity can find the payment app.
    shadowOf(app.getPackageManager()).installPackage(info);
    addLauncherActivity(activity);
  }

  private void addLauncherActivity(ComponentName activity) {
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
    IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
    launcher.addCategory(Intent.CATEGORY_LAUNCHER);
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, launcher);
  }

  /** Lets the Nexo stand-in answer the request the activity started, and returns that request. */
  private static Intent answerNexo(ActivityCardPayment activity) {
    // peek leaves the request in the shadow's list. The payment activity is built from the same
    // intent, and the result it holds after create is handed back to the card payment screen
    // through receiveResult.
    ShadowActivity.IntentForResult started = shadowOf(activity).peekNextStartedActivityForResult();
    PaymentActivity paymentApp = Robolectric.buildActivity(PaymentActivity.class, started.intent).create().get();
    shadowOf(activity).receiveResult(started.intent, shadowOf(paymentApp).getResultCode(),
        shadowOf(paymentApp).getResultIntent());
    return started.intent;
  }

  @Test
  public void nexoPaysWithAValidRequest() throws Exception {
    useTerminal(Configuration.TERMINAL_NEXO);
    installNexoApp();
    ActivityCardPayment activity = pay("1250");
    // The request arrives as JSON text in the NEXO_REQUEST extra. Its TransactionID must reappear
    // on the last line of the shown result.
    JSONObject request = new JSONObject(answerNexo(activity).getStringExtra("NEXO_REQUEST"))
        .getJSONObject("SaleToPOIRequest").getJSONObject("PaymentRequest");
    JSONObject amounts = request.getJSONObject("PaymentTransaction").getJSONObject("AmountsReq");
    assertEquals(12.5, amounts.getDouble("RequestedAmount"), 0);
    assertEquals("EUR", amounts.getString("Currency"));
    String transactionId = request.getJSONObject("SaleData").getJSONObject("SaleTransactionID").getString("TransactionID");
    assertEquals("Platba schválená\nMASTERCARD 5413********0011\nAutorizačný kód A1B2C3\nTransakcia " + transactionId,
        shownResult(activity));
    assertTone(true);
  }

  @Test
  public void withoutAPaymentAppNoOtherAppIsStarted() {
    useTerminal(Configuration.TERMINAL_NEXO);
    addLauncherActivity(new ComponentName("com.example.notes", "com.example.notes.Main"));
    // Only a non-payment launcher app is installed, so no activity may be started.
    assertNull(shadowOf(pay("1250")).getNextStartedActivity());
  }

  @Test
  public void aRecreatedScreenDoesNotPayAgain() {
    useTerminal(Configuration.TERMINAL_NEXO);
    installNexoApp();
    ActivityController<ActivityCardPayment> screen = start("1250");
    // getNextStartedActivity removes the intent it returns. The check after recreate therefore
    // sees only requests made by the new instance.
    assertNotNull(shadowOf(screen.get()).getNextStartedActivity());
    screen.recreate();
    assertNull(shadowOf(screen.get()).getNextStartedActivity());
  }

  @Test
  public void renbezaPays() throws Exception {
    useTerminal(Configuration.TERMINAL_RENBEZA);
    TerminalRenbezaTest.installPaymentApp(app, "io.renbeza");
    String shown = shownResult(pay("1250"));
    // Masked card digits vary, so only the start and the end of the text are compared.
    assertTrue(shown, shown.startsWith("Platba schválená\nVISA DEBIT **** **** **** "));
    assertTrue(shown, shown.endsWith("TID TERM0001"));
    assertTone(true);
  }

  @Test
  public void paxPays() throws Exception {
    useTerminal(Configuration.TERMINAL_NOVOPAYMENT);
    // The server runs only inside this block and is closed before the tone check.
    try (PerformActionServer terminal = new PerformActionServer("YOUR_HMAC_KEY")) {
      assertEquals("Platba schválená\nVISA 476173******0010\nAutorizačný kód OK4711\nRef. 1\nTID PAX00017",
          shownResult(pay("1250")));
    }
    assertTone(true);
  }

  @Test
  public void declinedOrUnreachableTerminalsShowTheFailure() throws Exception {
    useTerminal(Configuration.TERMINAL_NEXO);
    installNexoApp();
    // With an amount of 0, the answered request ends in the declined text below.
    ActivityCardPayment nexo = pay("0");
    answerNexo(nexo);
    assertEquals("Platba neprebehla\nFailure Declined", shownResult(nexo));
    assertTone(false);

    useTerminal(Configuration.TERMINAL_RENBEZA);
    // No Renbeza app was installed in this test, and the shown failure names that.
    assertEquals("Platba neprebehla\nRenbeza no app", shownResult(pay("1250")));
    assertTone(false);

    useTerminal(Configuration.TERMINAL_NOVOPAYMENT);
    // No PerformActionServer is running here, so the terminal never answers.
    assertEquals("Platba neprebehla\nNo response from terminal.", shownResult(pay("1250")));
    assertTone(false);
  }

  @Test
  public void sumupMakesNoPayment() throws Exception {
    useTerminal(Configuration.TERMINAL_SUMUP);
    ActivityCardPayment activity = pay("1250");
    assertEquals("Platba kartou nebola vykonaná: tento terminál platbu kartou nepodporuje.", shownResult(activity));
    // Nothing is started and neither tone plays, so this terminal type gives no sound signal at
    // all.
    assertNull(shadowOf(activity).getNextStartedActivity());
    SoundPool sounds = ReflectionHelpers.getStaticField(Sounds.class, "soundPool");
    assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.beep) || shadowOf(sounds).wasResourcePlayed(R.raw.beep2));
  }
}
