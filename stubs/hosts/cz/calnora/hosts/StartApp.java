// The app's host here: starts the launcher activity from the manifest in Robolectric, with the
// stand-ins of stubs/hosts in place (a paired Bluetooth printer, a USB printer, the terminals'
// printer services and serial port), prints what the screen shows and writes a screenshot. Given
// -Dpdf=<file> (and optionally -Dmodel, -Dmanufacturer, -Dbrand to be a POS terminal with an inner
// printer), it also hands the PDF to the print service as the print framework does and prints what
// the printer stand-ins received. Without an inner printer it first picks the paired Bluetooth printer on the
// settings screen, as a user would.
// -Dactivity=<activity class> starts that activity instead of the launcher.
// Run: mvn -B -q test -Dtest=StartApp [-Dactivity=.ActivitySettingsText] [-Dpdf=receipt.pdf] [-Dmodel=P30]
package cz.calnora.hosts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.IBinder;
import android.os.Looper;
import android.print.PrintJobId;
import android.print.PrintJobInfo;
import android.print.PrinterInfo;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.TwoStatePreference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.cylalix.smartpos.typrintermanager.PrinterManagerService;
import com.iposprinter.iposprinterservice.PosPrinterServiceStandIn;
import com.pax.dal.DalStandIn;
import com.pax.neptunelite.api.NeptuneLiteUser;
import com.rt.printerlibrary.bean.SerialPortConfigBean;

import cz.calnora.elio.vrpdriver.Configuration;
import cz.calnora.elio.vrpdriver.ElioPrintService;
import cz.calnora.zcs.ShadowSmartPosJni;
import woyou.aidlservice.jiuiv5.WoyouServiceStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = UsbPrinterHost.class)
public class StartApp {

  private final PrintStream out = System.out;

  @Test
  public void start() throws Exception {
    if (System.getProperty("model") != null)
      ShadowBuild.setModel(System.getProperty("model"));
    if (System.getProperty("manufacturer") != null)
      ShadowBuild.setManufacturer(System.getProperty("manufacturer"));
    if (System.getProperty("brand") != null)
      ShadowBuild.setBrand(System.getProperty("brand"));
    ReflectionHelpers.setStaticField(Configuration.class, "hardware", -1);
    Application context = RuntimeEnvironment.getApplication();
    Devices devices = new Devices(context);

    String name = System.getProperty("activity", "");
    Intent launch = name.isEmpty() ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
        : new Intent().setClassName(context, name.startsWith(".") ? context.getPackageName() + name : name);
    @SuppressWarnings("unchecked")
    Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
    Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
    shadowOf(Looper.getMainLooper()).idle();

    out.println("== " + launcher.getSimpleName());
    View root = activity.getWindow().getDecorView();
    printTexts(root);
    if (activity instanceof PreferenceActivity)
      printPreferences((PreferenceActivity) activity);
    Dialog dialog = ShadowDialog.getLatestDialog();
    if (dialog != null && dialog.isShowing()) {
      out.println("-- dialog");
      printTexts(dialog.getWindow().getDecorView());
    }
    File screenshot = new File(System.getProperty("screenshot", "target/start-screen.png"));
    writeScreenshot(root, screenshot);
    out.println("== screenshot: " + screenshot.getAbsolutePath());

    String pdf = System.getProperty("pdf");
    if (pdf == null || pdf.isEmpty())
      return;
    if (!Configuration.isInnerPrinter(context) && Configuration.getBtPrinter(context).isEmpty()
        && activity instanceof PreferenceActivity) {
      clickPreference((PreferenceActivity) activity, "bluetoothPrinter");
      // The first item of the latest alert dialog is always taken, without reading the list, where
      // a user would pick a device.
      shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
      out.println("== chosen on the settings screen: Bluetooth printer " + Configuration.getBtPrinter(context).replace("\n", " "));
    }
    PrintFrameworkHost framework = new PrintFrameworkHost(Robolectric.buildService(ElioPrintService.class).create().get());
    List<PrinterInfo> printers = framework.discover();
    // The user picks the printer and options in the print dialog meanwhile; the service has
    // connected its printer (and reset it) by then.
    if (!Configuration.getBtAddress(context).isEmpty())
      devices.bluetooth.receivedAtLeast(2, 10000);
    for (PrinterInfo printer : printers)
      out.println("== printer published: " + printer.getName() + " (" + printer.getId().getLocalId() + ")");
    // The first published printer is always used, with the host's fixed job options (one copy),
    // where the print dialog would let the user choose; if no printer was published, get(0) throws
    // IndexOutOfBoundsException.
    PrintJobId job = framework.print(printers.get(0).getId(), new File(pdf));
    out.println("== print job " + new File(pdf).getName() + ": " + stateName(framework.getState(job)));
    if (ShadowToast.shownToastCount() > 0)
      out.println("toast: " + ShadowToast.getTextOfLatestToast());
    devices.report(out, new File(screenshot.getAbsoluteFile().getParentFile(), "start-printed"));
  }

  private static String stateName(int state) {
    return state == PrintJobInfo.STATE_COMPLETED ? "completed" : state == PrintJobInfo.STATE_FAILED ? "failed" : "state " + state;
  }

  private static void clickPreference(PreferenceActivity activity, String key) {
    ListAdapter adapter = activity.getPreferenceScreen().getRootAdapter();
    for (int i = 0; i < adapter.getCount(); i++) {
      // The click goes straight to the screen's onItemClick with a null row view, not through a
      // touch on the list; header rows are added to the position because the list counts them.
      if (adapter.getItem(i) == activity.findPreference(key))
        activity.getPreferenceScreen().onItemClick(activity.getListView(), null, i + activity.getListView().getHeaderViewsCount(), 0);
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The printers of this host: a paired Bluetooth printer and the terminals' inner printers. */
  static class Devices {
    final BluetoothPrinterHost bluetooth;
    final WoyouServiceStandIn sunmi;
    final PosPrinterServiceStandIn tc;
    final PrinterManagerService tianyu;
    final File serialPort;

    Devices(Application app) throws Exception {
      bluetooth = new BluetoothPrinterHost(app, "Printer 58mm", "00:11:22:33:AA:BB");
      sunmi = Robolectric.setupService(WoyouServiceStandIn.class);
      bind(app, new Intent("woyou.aidlservice.jiuiv5.IWoyouService").setPackage("woyou.aidlservice.jiuiv5"), sunmi, sunmi.onBind(null));
      tc = Robolectric.setupService(PosPrinterServiceStandIn.class);
      bind(app, new Intent("com.iposprinter.iposprinterservice.IPosPrintService").setPackage("com.iposprinter.iposprinterservice"), tc, tc.onBind(null));
      Intent tianyuIntent = new Intent(PrinterManagerService.ACTION).setPackage("com.cylalix.smartpos.typrintermanager");
      tianyu = Robolectric.buildService(PrinterManagerService.class, tianyuIntent).create().get();
      bind(app, tianyuIntent, tianyu, tianyu.onBind(tianyuIntent));
      serialPort = File.createTempFile("ttyS", null);
      System.setProperty(SerialPortConfigBean.PORT_PROPERTY, serialPort.getPath());
      ShadowSmartPosJni.reset();
      UsbPrinterHost.received.reset();
      UsbPrinterHost.attach(app);
    }

    private static void bind(Application app, Intent intent, Object service, IBinder binder) {
      shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
          new ComponentName(intent.getPackage(), service.getClass().getName()), binder);
    }

    /** Waits until the printers have been quiet for 3 s, then prints what each one received. */
    void report(PrintStream out, File folder) throws Exception {
      byte[] bluetoothBytes = new byte[0];
      long end = System.currentTimeMillis() + 60000;
      long quietSince = System.currentTimeMillis();
      String last = "";
      while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 3000) {
        shadowOf(Looper.getMainLooper()).idle();
        bluetoothBytes = bluetooth.received(100, 200);
        String now = bluetoothBytes.length + "/" + sunmi.received.size() + "/" + tc.printed.size() + "/" + tianyu.printed.size()
            + "/" + serialPort.length() + "/" + pax().size() + "/" + ShadowSmartPosJni.raster().length
            + "/" + UsbPrinterHost.received.size();
        if (!now.equals(last)) {
          last = now;
          quietSince = System.currentTimeMillis();
        }
      }
      folder.mkdirs();
      for (File old : folder.listFiles())
        old.delete();
      List<Object> printed = new ArrayList<>();
      if (bluetoothBytes.length > 2)
        printed.add("-- Bluetooth printer (ESC/POS):\n" + BluetoothPrinterHost.render(bluetoothBytes));
      if (sunmi.received.size() > 0)
        printed.add("-- Sunmi printer service (ESC/POS):\n" + BluetoothPrinterHost.render(sunmi.received.toByteArray()));
      if (UsbPrinterHost.received.size() > 0)
        printed.add("-- USB printer (ESC/POS):\n" + BluetoothPrinterHost.render(UsbPrinterHost.received.toByteArray()));
      if (serialPort.length() > 0)
        printed.add("-- iMachine serial port (ESC/POS):\n" + BluetoothPrinterHost.render(Files.readAllBytes(serialPort.toPath())));
      if (!tc.printed.isEmpty()) {
        printed.add("-- TC printer service:");
        printed.addAll(tc.printed);
      }
      if (!tianyu.printed.isEmpty()) {
        printed.add("-- Tianyu printer manager:");
        printed.addAll(tianyu.printed);
      }
      if (!pax().isEmpty()) {
        printed.add("-- PAX printer:");
        printed.addAll(pax());
      }
      byte[] raster = ShadowSmartPosJni.raster();
      if (raster.length > 0) {
        printed.add("-- ZCS printer:");
        printed.add(rasterBitmap(raster));
      }
      if (printed.isEmpty())
        out.println("== the printers received nothing");
      int n = 0;
      for (Object o : printed) {
        if (o instanceof Bitmap) {
          File file = new File(folder, "print-" + (++n) + ".png");
          try (FileOutputStream os = new FileOutputStream(file)) {
            ((Bitmap) o).compress(Bitmap.CompressFormat.PNG, 100, os);
          }
          out.println("[image " + ((Bitmap) o).getWidth() + "x" + ((Bitmap) o).getHeight() + ": " + file.getAbsolutePath() + "]");
        } else if (o instanceof PosPrinterServiceStandIn.Feed) {
          out.println("[feed " + ((PosPrinterServiceStandIn.Feed) o).lines + " dot lines]");
        } else {
          out.println(o);
        }
      }
    }

    private static List<Bitmap> pax() throws Exception {
      return ((DalStandIn.Printer) NeptuneLiteUser.getInstance().getDal(RuntimeEnvironment.getApplication()).getPrinter()).printed;
    }

    private static Bitmap rasterBitmap(byte[] raster) {
      int rowBytes = ShadowSmartPosJni.HEAD_DOTS / 8;
      Bitmap bitmap = Bitmap.createBitmap(ShadowSmartPosJni.HEAD_DOTS, raster.length / rowBytes, Bitmap.Config.ARGB_8888);
      for (int y = 0; y < bitmap.getHeight(); y++)
        for (int x = 0; x < bitmap.getWidth(); x++)
          bitmap.setPixel(x, y, (raster[y * rowBytes + x / 8] & (0x80 >> (x % 8))) != 0 ? Color.BLACK : Color.WHITE);
      return bitmap;
    }
  }

  /** The texts outside lists (title, subtitle, messages). */
  private void printTexts(View view) {
    if (view.getVisibility() != View.VISIBLE || view instanceof AbsListView)
      return;
    if (view instanceof TextView && ((TextView) view).getText().length() > 0)
      out.println(((TextView) view).getText());
    if (view instanceof ViewGroup)
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
        printTexts(((ViewGroup) view).getChildAt(i));
  }

  /** Each preference's title and summary as its row shows them (the row is bound first). */
  private void printPreferences(PreferenceActivity activity) {
    ListAdapter adapter = activity.getPreferenceScreen().getRootAdapter();
    for (int i = 0; i < adapter.getCount(); i++) {
      Preference preference = (Preference) adapter.getItem(i);
      adapter.getView(i, null, activity.getListView());
      if (preference instanceof PreferenceCategory) {
        out.println("[" + preference.getTitle() + "]");
        continue;
      }
      CharSequence summary = preference.getSummary();
      String state = preference instanceof TwoStatePreference ? (((TwoStatePreference) preference).isChecked() ? " [x]" : " [ ]") : "";
      out.println("  " + preference.getTitle() + state + (summary == null || summary.length() == 0 ? "" : ": " + summary.toString().replace("\n", " | ")));
    }
  }

  private static void writeScreenshot(View root, File file) throws Exception {
    int width = root.getResources().getDisplayMetrics().widthPixels;
    int height = root.getResources().getDisplayMetrics().heightPixels;
    root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, width, height);
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    file.getAbsoluteFile().getParentFile().mkdirs();
    try (FileOutputStream os = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
    }
  }
}
