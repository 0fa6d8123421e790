/*
 * Checks that DeviceTc, on model A60 reported as hardware 11, prints receipt objects through the
 * bound printer service. Texts and bitmaps go out in list order, followed by a feed, and the
 * binding is reused for a later job. Nothing is printed when the service's action cannot be bound.
 * The service records each call in printed, in the order it receives them.
 */
package cz.calnora.tc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.iposprinter.iposprinterservice.PosPrinterServiceStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.Collections;
import java.util.List;

import cz.calnora.elio.vrpdriver.Configuration;
import cz.calnora.elio.vrpdriver.DriverFixture;

@RunWith(RobolectricTestRunner.class)
public class DeviceTcTest {
  private Context context;
  private PosPrinterServiceStandIn service;

  @Before
  public void setUp() {
    ShadowBuild.setModel("A60");
    context = DriverFixture.initDevice();
    DriverFixture.resetInstance(DeviceTc.class);
    // Created before any bind, so the test holds the same instance whose printed list it checks.
    service = Robolectric.setupService(PosPrinterServiceStandIn.class);
    shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
        new ComponentName("com.iposprinter.iposprinterservice", PosPrinterServiceStandIn.class.getName()),
        DriverFixture.remote(service.onBind(null)));
  }

  @Test
  public void printerServicePrintsTextsAndBitmapsInOrderThenFeeds() {
    assertEquals(11, Configuration.getHardware());
    assertTrue(Configuration.isInnerPrinter(context));
    List<Object> objects = DriverFixture.receipt();

    DeviceTc.getInstance().printObjects(context, Configuration.getLineLength(context), objects);
    // The first job waits for the service connection, which arrives on the main looper.
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(4, service.printed.size());
    assertEquals(DriverFixture.TEXT, service.printed.get(0));
    // sameAs compares pixels, because the bitmap the service receives need not be the object the
    // test passed.
    assertTrue(((Bitmap) objects.get(1)).sameAs((Bitmap) service.printed.get(1)));
    assertEquals(DriverFixture.QR, service.printed.get(2));
    // After the receipt objects the job ends with a feed of 100 lines.
    assertEquals(100, ((PosPrinterServiceStandIn.Feed) service.printed.get(3)).lines);

    // the bound service is kept: the next receipt prints at once
    DeviceTc.getInstance().printObjects(context, Configuration.getLineLength(context), Collections.singletonList("Druhý\n"));
    assertEquals("Druhý\n", service.printed.get(4));
  }

  @Test
  public void withoutThePrinterServiceNothingIsPrinted() {
    shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.iposprinter.iposprinterservice.IPosPrintService");

    DeviceTc.getInstance().printObjects(context, Configuration.getLineLength(context), DriverFixture.receipt());
    shadowOf(Looper.getMainLooper()).idle();

    // Empty even though the full receipt was passed, so neither the objects nor the feed reached
    // the service.
    assertTrue(service.printed.isEmpty());
  }
}
