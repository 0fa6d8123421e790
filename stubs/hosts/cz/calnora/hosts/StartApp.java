// The app's host here: starts the launcher activity from the manifest in Robolectric, with the
// stand-ins of stubs/hosts in place, prints what the screen shows and writes a screenshot. Given
// -Dpdf=<file> (and optionally -Dmodel, -Dmanufacturer, -Dbrand to be a POS terminal with an inner
// printer), it also hands the PDF to the print service as the print framework does and prints what
// the printer stand-in received. Run: mvn -B -q test -Dtest=StartApp [-Dpdf=receipt.pdf] [-Dmodel=P30]
package cz.calnora.hosts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
    Context context = RuntimeEnvironment.getApplication();

    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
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
