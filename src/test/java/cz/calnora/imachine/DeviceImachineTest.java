/*
 * Checks that DeviceImachine writes receipt bytes from DriverFixture.epsonData to the serial port
 * named by SerialPortConfigBean.PORT_PROPERTY, on a device Configuration reports as hardware 10
 * with an inner printer. Here that port is a temporary file. It also checks that the driver stays
 * not ready when that path cannot be opened. Each test starts from a reset singleton and an empty
 * printer observer list, and the port property is cleared afterwards.
 */
package cz.calnora.imachine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.rt.printerlibrary.bean.SerialPortConfigBean;
import com.rt.printerlibrary.observer.PrinterObserverManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

import cz.calnora.elio.vrpdriver.Configuration;
import cz.calnora.elio.vrpdriver.DriverFixture;

@RunWith(RobolectricTestRunner.class)
public class DeviceImachineTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();
  private Context context;

  @Before
  public void setUp() {
    // The model is set before initDevice, and the first test expects Configuration to report
    // hardware 10 for it.
    ShadowBuild.setModel("AX A5");
    context = DriverFixture.initDevice();
    DriverFixture.resetInstance(DeviceImachine.class);
    // observers of earlier tests' driver instances stay registered in the process-wide manager
    ReflectionHelpers.<List<?>>getField(PrinterObserverManager.getInstance(), "observers").clear();
  }

  @After
  public void tearDown() {
    // System properties live for the whole JVM, so a port path left here would leak into later
    // tests.
    System.clearProperty(SerialPortConfigBean.PORT_PROPERTY);
  }

  @Test
  public void receiptBytesAreWrittenToTheSerialPort() throws Exception {
    // A plain temporary file serves as the port, so whatever the driver writes can be read back
    // from it.
    File port = folder.newFile("ttyS1");
    System.setProperty(SerialPortConfigBean.PORT_PROPERTY, port.getPath());
    assertEquals(10, Configuration.getHardware());
    assertTrue(Configuration.isInnerPrinter(context));
    byte[] data = DriverFixture.epsonData(context, DriverFixture.receipt());

    // init runs before printData here, and isReady must already be true right after it.
    DeviceImachine.getInstance().init(context);
    assertTrue(DeviceImachine.getInstance().isReady());
    DeviceImachine.getInstance().printData(context, data);

    try (InputStream in = new FileInputStream(port)) {
      assertArrayEquals(data, DriverFixture.read(in, data.length, 5000));
    }
  }

  @Test
  public void missingSerialPortLeavesThePrinterNotReady() {
    // The parent directories do not exist, so no port can be opened at this path.
    System.setProperty(SerialPortConfigBean.PORT_PROPERTY, new File(folder.getRoot(), "no/such/port").getPath());

    // printData is called without init, and the test only requires that it returns and leaves
    // isReady false.
    DeviceImachine.getInstance().printData(context, new byte[]{27, 64});

    assertFalse(DeviceImachine.getInstance().isReady());
  }
}
