/*
 * Checks how Configuration.init derives defaults from the device model and brand set through
 * ShadowBuild, that values already stored survive init, and how the licence readers filter the
 * stored licence JSON. Each test sets Build before init, since init reads it to choose the
 * hardware and the defaults it seeds.
 */
package cz.calnora.elio.vrpdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationTest {

  private final Context context = RuntimeEnvironment.getApplication();
  private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

  @Test
  public void defaultsFollowTheDetectedModel() {
    ShadowBuild.setModel("WTA902");
    // Build.DISPLAY is set too, so detection sees both the model and the display string.
    ReflectionHelpers.setStaticField(Build.class, "DISPLAY", "WT IDT800");
    Configuration.init(context);
    assertEquals(1, Configuration.getHardware());
    assertEquals(42, Configuration.getLineLength(context));
    assertTrue(Configuration.isNarrowFont(context));
    assertTrue(Configuration.isInnerPrinter(context));
    assertFalse(Configuration.isCutPaper(context));
    assertFalse(Configuration.isRemoveDiacritics(context));
    // The device id comes straight from the model name.
    assertEquals(Configuration.TERMINAL_SUMUP, Configuration.getCardTerminalType(context));
    assertEquals("WTA902", Configuration.getDeviceId(context));
  }

  @Test
  public void terminalModelsGetTheirCardTerminalAndInnerPrinter() {
    ShadowBuild.setModel("A61");
    Configuration.init(context);
    assertEquals(13, Configuration.getHardware());
    assertTrue(Configuration.isInnerPrinter(context));
    assertEquals(Configuration.TERMINAL_RENBEZA, Configuration.getCardTerminalType(context));

    // The preferences are cleared before the second model, since init keeps stored values and
    // would otherwise carry over the A61 settings.
    prefs.edit().clear().apply();
    ShadowBuild.setModel("A920Pro");
    ShadowBuild.setManufacturer("PAX");
    Configuration.init(context);
    assertEquals(14, Configuration.getHardware());
    assertEquals(Configuration.TERMINAL_NOVOPAYMENT, Configuration.getCardTerminalType(context));
  }

  @Test
  public void sunmiUsesItsInnerPrinterOnlyWithoutBluetoothPrinter_andStoredValuesSurvive() {
    ShadowBuild.setBrand("SUNMI");
    ShadowBuild.setModel("V1s");
    // Stored before init, which must keep them instead of seeding its defaults.
    prefs.edit().putString("bluetoothPrinter", "P502\n00:11:22:33:44:55").putString("lineLength", "42").apply();
    Configuration.init(context);
    assertEquals(3, Configuration.getHardware());
    // The inner printer stays off because a Bluetooth printer is already chosen.
    assertFalse(Configuration.isInnerPrinter(context));
    assertEquals(42, Configuration.getLineLength(context));
    assertEquals("00:11:22:33:44:55", Configuration.getBtAddress(context));
  }

  @Test
  public void licenceReadersTakeOnlyValidEntries() {
    // No licence stored yet: no DKPs and level 0.
    assertTrue(Configuration.getLicensedDkps(context).isEmpty());
    assertEquals(0, Configuration.getLicenseLevel(context));

    // Four entries: valid with level 2, invalid, valid without level, and invalid with an empty
    // DKP.
    prefs.edit().putString("license", "{\"licenses\":["
        + "{\"isValid\":true,\"dkp\":\"DKP-A\",\"level\":2},"
        + "{\"isValid\":false,\"dkp\":\"DKP-B\",\"level\":0},"
        + "{\"isValid\":true,\"dkp\":\"DKP-C\"},"
        + "{\"isValid\":false,\"dkp\":\"\"}]}").apply();

    // Only entries with isValid true are listed, in their stored order.
    assertEquals(Arrays.asList("DKP-A", "DKP-C"), Configuration.getLicensedDkps(context));
    // With DKP-A at level 2 and DKP-C without one, the result is 1, so the missing level of a
    // valid entry counts as 1.
    assertEquals("missing level counts as 1", 1, Configuration.getLicenseLevel(context));
  }
}
