/*
 * Checks that constructing SunmiPrinter sends the given bytes to the bound WoyouServiceStandIn
 * service, which collects them in received. This runs on a device Configuration reports as SUNMI
 * hardware 3 with an inner printer. A second test checks that nothing is sent when the service's
 * action cannot be bound.
 */
package cz.calnora.sunmi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import cz.calnora.elio.vrpdriver.Configuration;
import cz.calnora.elio.vrpdriver.DriverFixture;
import woyou.aidlservice.jiuiv5.WoyouServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class SunmiPrinterTest {
  private Context context;
  private WoyouServiceStandIn service;

  @Before
  public void setUp() {
    ShadowBuild.setBrand("SUNMI");
    ShadowBuild.setModel("V1s");
    context = DriverFixture.initDevice();
    service = Robolectric.setupService(WoyouServiceStandIn.class);
    // Any bind resolved to this component gets the binder returned through DriverFixture.remote.
    shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
        new ComponentName("woyou.aidlservice.jiuiv5", WoyouServiceStandIn.class.getName()),
        DriverFixture.remote(service.onBind(null)));
  }

  @Test
  public void innerPrinterServiceReceivesTheReceiptBytes() {
    assertEquals(3, Configuration.getHardware());
    assertTrue(Configuration.isInnerPrinter(context));
    byte[] data = DriverFixture.epsonData(context, DriverFixture.receipt());

    new SunmiPrinter(context, data);
    // The service connection arrives through the main looper, so the bytes only reach the service
    // once the looper is idled.
    shadowOf(Looper.getMainLooper()).idle();

    assertArrayEquals(data, service.received.toByteArray());
  }

  @Test
  public void withoutThePrinterServiceNothingIsSent() {
    // With the action declared unbindable, bindService fails and no connection is ever delivered.
    shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("woyou.aidlservice.jiuiv5.IWoyouService");

    new SunmiPrinter(context, new byte[]{27, 64});
    shadowOf(Looper.getMainLooper()).idle();

    // received counts bytes, so zero means not even part of the job was sent.
    assertEquals(0, service.received.size());
  }
}
