/*
 * Drives the settings activity through Robolectric: which preferences it shows, its toolbar menu,
 * the overlay permission prompt, picking a receipt logo, choosing Bluetooth and USB printers,
 * entering a licence the server cannot verify, and the test print buttons. Background work posts
 * its results to the main looper, so the tests and the helpers at the end idle that looper until
 * the effect appears. click and waitFor are package-visible because the other activity tests use
 * them as well.
 */
package cz.calnora.elio.vrpdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import cz.calnora.hosts.BluetoothPrinterHost;
import cz.calnora.hosts.MediaStoreHost;
import cz.calnora.p502a.PrinterP502a;
import cz.calnora.preference.ImagePreference;
import cz.calnora.preference.ListUsbDevicesPreference;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivitySettingsTest {

  private final Context context = RuntimeEnvironment.getApplication();

  @Before
  public void grantPermissions() {
    // Granted before each test so that opening the activity starts no permission request; overlay
    // drawing is allowed too, and only the test that needs the overlay prompt turns it off again.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
    ShadowSettings.setCanDrawOverlays(true);
  }

  @Test
  public void opensWithItsPreferencesSubtitleAndMenu() {
    ActivitySettings activity = Robolectric.buildActivity(ActivitySettings.class).setup().get();

    // Every key the settings screen is expected to hold; the key is the assertion message, so a
    // failure names the missing preference.
    for (String key : new String[]{"isInnerPrinter", "bluetoothPrinter", "usbPrinter", "testPrint", "receiptLogo",
        "lineLength", "removeDiacritics", "cardTerminalType", "license", "info"})
      assertNotNull(key, activity.findPreference(key));
    // The info summary names the API level Robolectric runs the test on.
    assertTrue(activity.findPreference("info").getSummary().toString().contains("API 35"));
    // The seeded defaults are what the preferences show.
    assertEquals("32", PreferenceManager.getDefaultSharedPreferences(context).getString("lineLength", null));

    Toolbar toolbar = activity.findViewById(R.id.toolbar);
    // The subtitle starts with the app's version string.
    assertTrue(toolbar.getSubtitle().toString().startsWith("2.06.04"));

    // Close only starts the home screen and leaves the activity open, while the home item finishes
    // it.
    assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_close, 0));
    Intent home = shadowOf(activity).getNextStartedActivity();
    assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    assertFalse(activity.isFinishing());

    assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_home, 0));
    assertTrue(activity.isFinishing());
  }

  @Test
  public void withoutOverlayPermissionOkOpensItsSettings() {
    ShadowSettings.setCanDrawOverlays(false);
    ActivitySettings activity = Robolectric.buildActivity(ActivitySettings.class).setup().get();
    // The prompt is a DialogFragment tagged "dialogOk"; its positive button is clicked and the
    // looper idled so the posted start of the settings screen takes place.
    AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getFragmentManager().findFragmentByTag("dialogOk")).getDialog();
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started.intent.getAction());
  }

  @Test
  public void pickedLogoIsStoredAsBlackAndWhiteImage() throws Exception {
    ActivitySettings activity = Robolectric.buildActivity(ActivitySettings.class).setup().get();
    // Registers MediaStoreHost under its authority so the URI returned from the picker resolves to
    // the temporary PNG.
    Robolectric.setupContentProvider(MediaStoreHost.class, MediaStoreHost.AUTHORITY);
    // A 96x48 picture whose left 48x48 square is dark grey and whose right half is white.
    Bitmap picture = Bitmap.createBitmap(96, 48, Bitmap.Config.ARGB_8888);
    picture.eraseColor(Color.WHITE);
    Paint dark = new Paint();
    dark.setColor(Color.DKGRAY);
    new Canvas(picture).drawRect(0, 0, 48, 48, dark);
    File file = File.createTempFile("logo", ".png");
    try (FileOutputStream os = new FileOutputStream(file)) {
      picture.compress(Bitmap.CompressFormat.PNG, 100, os);
    }

    click(activity, "receiptLogo");
    ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
    assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
    // Returns the picked file as the gallery would, through the pending result of the pick intent.
    shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(MediaStoreHost.uriOf(file.getPath())));

    // The logo is converted in the background; the test waits until Configuration holds a
    // non-empty value.
    waitFor(() -> !Configuration.getLogo(context).isEmpty());
    // The stored logo is Base64 text, decoded here to check its size and colours.
    Bitmap logo = ImagePreference.decodeBase64(Configuration.getLogo(context));
    // Scaled to the 384-dot width: 96 becomes 384, a factor of 4, so the height 48 becomes 192.
    assertEquals(384, logo.getWidth());
    assertEquals(192, logo.getHeight());
    // Point (10,10) maps back to (2,2) in the dark square, which turned fully black; (300,100)
    // maps back to (75,25) in the white half.
    assertEquals(Color.BLACK, logo.getPixel(10, 10));
    assertEquals(Color.WHITE, logo.getPixel(300, 100));
  }

  @Test
  public void bluetoothAndUsbChoicesAreStoredAsNameAndAddress() {
    // Makes a Bluetooth device with this name and address the first item the Bluetooth preference
    // lists.
    new BluetoothPrinterHost(RuntimeEnvironment.getApplication(), "P502A", "00:11:22:33:AA:BB");
    UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    // Vendor 0x0416 and product 0x5011 are the ids that reappear in the stored choice as
    // "0416:5011".
    UsbDevice usbPrinter = new UsbDevice.Builder("/dev/bus/usb/001/004", 0x0416, 0x5011, 0, 0, 0, "Winbond",
        "POS58 Printer", "1.0", new UsbConfiguration[0], "S1", false, false, false, false, false).build(new IUsbSerialReader.Default());
    shadowOf(usbManager).addOrUpdateUsbDevice(usbPrinter, true);

    ActivitySettings activity = Robolectric.buildActivity(ActivitySettings.class).setup().get();

    click(activity, "bluetoothPrinter");
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    // The choice is stored as name, a newline, then address, and getBtAddress returns the part
    // after the newline.
    assertEquals("P502A\n00:11:22:33:AA:BB", Configuration.getBtPrinter(context));
    assertEquals("00:11:22:33:AA:BB", Configuration.getBtAddress(context));

    click(activity, "usbPrinter");
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    // For USB the stored choice is the product name and the vendor and product ids in four-digit
    // hex, without the device path.
    assertEquals("POS58 Printer\n0416:5011", Configuration.getUsbPrinter(context));
    // The stored address resolves to the path of the currently attached device.
    assertEquals("/dev/bus/usb/001/004", ListUsbDevicesPreference.getDeviceByName(context, Configuration.getUsbAddress(context)));

    // Plugged in again, the device has another path; unplugged, it has none.
    shadowOf(usbManager).removeUsbDevice(usbPrinter);
    UsbDevice again = new UsbDevice.Builder("/dev/bus/usb/001/007", 0x0416, 0x5011, 0, 0, 0, "Winbond",
        "POS58 Printer", "1.0", new UsbConfiguration[0], "S1", false, false, false, false, false).build(new IUsbSerialReader.Default());
    shadowOf(usbManager).addOrUpdateUsbDevice(again, true);
    // The stored choice did not change, yet it now resolves to the new path /dev/bus/usb/001/007.
    assertEquals("/dev/bus/usb/001/007", ListUsbDevicesPreference.getDeviceByName(context, Configuration.getUsbAddress(context)));
    shadowOf(usbManager).removeUsbDevice(again);
    // With no matching device attached the lookup gives an empty string.
    assertEquals("", ListUsbDevicesPreference.getDeviceByName(context, Configuration.getUsbAddress(context)));
  }

  @Test
  public void licenceEnteredWhileServerCannotBeReachedIsNotVerified() {
    ActivitySettings activity = Robolectric.buildActivity(ActivitySettings.class).setup().get();
    Preference licence = activity.findPreference("license");
    // The licence preference builds its own view; its third child opens the licence form, and
    // idling lets the form's fragment appear.
    ViewGroup view = (ViewGroup) licence.getView(null, activity.getListView());
    view.getChildAt(2).performClick();
    shadowOf(Looper.getMainLooper()).idle();

    DialogFragment form = (DialogFragment) activity.getFragmentManager().findFragmentByTag("dialogEditLicense");
    AlertDialog formDialog = (AlertDialog) form.getDialog();
    // Entered in the form's field order; the third value is the DKP, as the stored JSON shows
    // below.
    String[] values = {"Firma s.r.o.", "12345678", "99999999999999999", "ABCD-1234"};
    LinearLayout fields = (LinearLayout) ((ViewGroup) formDialog.findViewById(android.R.id.custom)).getChildAt(0);
    for (int i = 0; i < values.length; i++)
      ((EditText) fields.getChildAt(i)).setText(values[i]);
    formDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

    // Verification runs in the background and reports through a "dialogOk" fragment, so the test
    // waits for that fragment to appear.
    waitFor(() -> activity.getFragmentManager().findFragmentByTag("dialogOk") != null);
    AlertDialog result = (AlertDialog) ((DialogFragment) activity.getFragmentManager().findFragmentByTag("dialogOk")).getDialog();
    assertEquals(activity.getString(R.string.ERROR), shadowOf(result).getTitle().toString());
    assertTrue(shadowOf(result).getMessage().toString().startsWith(activity.getString(R.string.LICENCE_NOT_VERIFIED)));
    // The progress dialog has been dismissed by the time the result is shown.
    assertTrue(activity.getFragmentManager().findFragmentByTag("dialogProgress") == null);

    // The entry is kept in the preferences even though it failed, yet it is not counted among the
    // licensed DKPs.
    String stored = PreferenceManager.getDefaultSharedPreferences(context).getString("license", "");
    assertTrue(stored.contains("\"dkp\":\"99999999999999999\""));
    assertTrue(Configuration.getLicensedDkps(context).isEmpty());
  }

  @Test
  public void testPrintReachesThePrinterInBothForms() throws Exception {
    // Resets the static hardware value and the printer instance so this test prints like a fresh
    // start.
    ReflectionHelpers.setStaticField(Configuration.class, "hardware", -1);
    ReflectionHelpers.setStaticField(PrinterP502a.class, "instance", null);
    ReflectionHelpers.setStaticField(PrinterP502a.class, "lastPrintTime", 0L);
    BluetoothPrinterHost printer = new BluetoothPrinterHost(RuntimeEnvironment.getApplication(), "P502A", "00:11:22:33:AA:BB");
    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("bluetoothPrinter", "P502A\n00:11:22:33:AA:BB").apply();

    PreferenceActivity settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
    pressTest(settings, "testPrint");
    // Waits up to 15 seconds until the rendered output contains the QR marker and returns
    // everything printed until then.
    String printed = printer.printedUntil("[QR ", 15000);
    assertTrue(printed, printed.contains("POKLADNICNY DOKLAD C. 0100"));
    // The QR code comes after the line with the register code.
    assertTrue(printed, printed.indexOf("[QR ") > printed.indexOf("Kod pokladnice:"));

    // The text settings screen has its own test print button under another key, and it reaches the
    // same printer.
    PreferenceActivity settingsText = Robolectric.buildActivity(ActivitySettingsText.class).setup().get();
    pressTest(settingsText, "testPrintText");
    printed = printer.printedUntil("VZOROVA firma s.r.o.", 15000);
    assertTrue(printed, printed.contains("VZOROVA firma s.r.o."));
  }

  private static void pressTest(PreferenceActivity activity, String key) {
    // Child 1 of the preference's view is its test button.
    ViewGroup view = (ViewGroup) activity.findPreference(key).getView(null, activity.getListView());
    Button test = (Button) view.getChildAt(1);
    test.performClick();
    // The button is disabled right after the click, before the printing has ended.
    assertFalse(test.isEnabled());
  }

  /** Clicks a preference as the list does. */
  static void click(PreferenceActivity activity, String key) {
    // Finds the preference's position in the root adapter and clicks that row, so the preference
    // reacts as it does to a tap in the list.
    Preference preference = activity.findPreference(key);
    for (int i = 0; i < activity.getPreferenceScreen().getRootAdapter().getCount(); i++) {
      if (activity.getPreferenceScreen().getRootAdapter().getItem(i) == preference) {
        // List positions count header views and adapter positions do not, so the header count is
        // added; idling afterwards lets the dialog the click opens appear.
        activity.getPreferenceScreen().onItemClick(activity.getListView(), null, i + activity.getListView().getHeaderViewsCount(), 0);
        shadowOf(Looper.getMainLooper()).idle();
        return;
      }
    }
    // Reached when the key is not a direct item of the root screen.
    throw new AssertionError(key);
  }

  /** Runs the main looper until the background work is done. */
  static void waitFor(BooleanSupplier done) {
    // Polls every 20 ms for at most 20 seconds, idling the main looper each round so results
    // posted from background threads are handled; an interrupt is rethrown unchecked.
    long end = System.currentTimeMillis() + 20000;
    while (!done.getAsBoolean()) {
      if (System.currentTimeMillis() > end)
        throw new AssertionError("timed out");
      shadowOf(Looper.getMainLooper()).idle();
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new RuntimeException(e);
      }
    }
  }
}
