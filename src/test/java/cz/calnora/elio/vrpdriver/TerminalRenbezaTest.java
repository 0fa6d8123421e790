/*
 * Runs TerminalRenbeza's payment flow against payment app services registered in Robolectric, and
 * checks both the finished transaction and the failure codes. installPaymentApp makes a package
 * visible to the package manager. It also routes a bind for Request.ACTION_PAYMENT in that package
 * to a PaymentAppService binder. pay calls processPayment and blocks until its callback hands back
 * a Transaction or a Failure, which the tests then read from the two fields.
 */
package cz.calnora.elio.vrpdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;

import io.renbeza.PaymentAppService;
import io.renbeza.client.Failure;
import io.renbeza.client.Request;
import io.renbeza.client.domain.Transaction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TerminalRenbezaTest {
  private Application app;
  private Transaction transaction;
  private Failure failure;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    // With this set, bindService calls onServiceConnected before it returns instead of posting it
    // to the main looper. That matters because pay blocks the test thread in await, and nothing
    // idles the looper in the meantime.
    shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
  }

  /** Installs the stand-in payment app under the package name, its service answering binds. */
  static void installPaymentApp(Application app, String packageName) {
    PackageInfo info = new PackageInfo();
    info.packageName = packageName;
    shadowOf(app.getPackageManager()).installPackage(info);
    // The intent is the lookup key for the mapping below, so only a bind with this action, limited
    // to this package, reaches the registered service.
    Intent bind = new Intent(Request.ACTION_PAYMENT).setPackage(packageName);
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
        new ComponentName(packageName, PaymentAppService.class.getName()),
        Robolectric.setupService(PaymentAppService.class).onBind(bind));
  }

  private void pay(long cents) throws InterruptedException {
    CountDownLatch done = new CountDownLatch(1);
    // Each call overwrites both fields, and the tests expect exactly one of the two callback
    // arguments to be non-null.
    new TerminalRenbeza().processPayment(app, cents, "EUR", (t, f) -> {
      transaction = t;
      failure = f;
      done.countDown();
    });
    // If the callback does not fire within five seconds, the test fails here instead of hanging.
    assertTrue(done.await(5, TimeUnit.SECONDS));
  }

  @Test
  public void paysOnTheProductionAppFirst() throws Exception {
    installPaymentApp(app, "io.renbeza");
    installPaymentApp(app, "io.renbeza.sandbox");
    pay(1250);
    assertNull(failure);
    String info = new TerminalRenbeza().createInfo(app, transaction);
    assertTrue(info, info.startsWith("VISA DEBIT **** **** **** "));
    assertTrue(info, info.contains("Kód transakcie 1\n"));
    // This terminal ID differs from SANDBOX01, which is reported when only the sandbox package is
    // installed. That difference is how the test tells which app served the payment.
    assertTrue(info, info.endsWith("TID TERM0001"));
  }

  @Test
  public void usesTheSandboxWhenOnlyItIsInstalled() throws Exception {
    installPaymentApp(app, "io.renbeza.sandbox");
    pay(100);
    assertEquals("SANDBOX01", transaction.getTerminalId());
  }

  @Test
  public void failsWith400WithoutPaymentApp() throws Exception {
    // No package is installed here, so no service answers the bind.
    pay(100);
    assertNull(transaction);
    assertEquals(400, failure.getCode());
    assertEquals("Renbeza no app", TerminalRenbeza.code2text(failure.getCode()));
  }

  @Test
  public void declinedAmountFailsWith1000() throws Exception {
    installPaymentApp(app, "io.renbeza");
    // With the production app installed, an amount of zero is still expected to come back as
    // failure 1000 with no transaction.
    pay(0);
    assertNull(transaction);
    assertEquals(1000, failure.getCode());
  }
}
