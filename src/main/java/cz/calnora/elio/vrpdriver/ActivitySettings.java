/*
 * Settings screen for printing, built from pref_printing and backed by the default shared
 * preferences that Configuration seeds and reads. The logo entry opens its picker, and the
 * Bluetooth printer entry opens its device dialog, only when the needed runtime permission is
 * already granted; otherwise a request is made and the user must tap again. The toolbar shows the
 * app version and offers two actions: one closes the screen and one goes to the home screen. On
 * Android M and later, the user is prompted for the draw-over-other-apps permission when it is
 * missing.
 */
package cz.calnora.elio.vrpdriver;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.provider.Settings;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cz.calnora.DialogFragmentOk;
import cz.calnora.preference.ImagePreference;
import cz.calnora.preference.ListBtDevicesPreference;

public class ActivitySettings extends PreferenceActivity {


  @Override
  public void onCreate(Bundle state) {
    super.onCreate(state);

    // Seeds defaults before the preference XML is inflated, so the entries show stored values
    // rather than blanks.
    Configuration.init(this);

    setContentView(R.layout.activity_preferences);

    Toolbar toolbar = findViewById(R.id.toolbar);
    toolbar.setSubtitle(Utils.getAppVersion(this));

    toolbar.inflateMenu(R.menu.menu_close);
    toolbar.setOnMenuItemClickListener(item -> {
      int id = item.getItemId();
      // action_home only finishes this screen, while action_close sends the user to the launcher
      // through home() without finishing it.
      switch (id) {
        case R.id.action_home: {
          finish();
          return true;
        }
        case R.id.action_close: {
          home();
          return true;
        }
        default:
          return false;
      }
    });

    addPreferencesFromResource(R.xml.pref_printing);

    ImagePreference imgPref = (ImagePreference) findPreference("receiptLogo");
    imgPref.setOnPreferenceClickListener(preference -> {
      if (checkStoragePermission())
        imgPref.startPicker(ActivitySettings.this);
      return true;
    });

    ListBtDevicesPreference pref = (ListBtDevicesPreference) findPreference("bluetoothPrinter");
    pref.setOnPreferenceClickListener(preference -> {
      if (checkBtPermissions())
        pref.showDialog();
      return true;
    });

    findPreference("info")
        .setSummary("Model '" + Build.MODEL + "'\nAndroid " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")");

    // ask the user to allow drawing over other apps
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
      String title = getString(R.string.APP_NAME);
      String message = getString(R.string.OVERLAY_DESCRIPTION);
      // Only when the user confirms the dialog is the system overlay-permission page for this
      // package opened.
      new DialogFragmentOk().show(this, title, message, (dialogInterface, i) -> {
        Intent intent = new Intent
            (Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, 123);
      });
    }
  }


  /**
   * Returns true only when read access to external storage is already granted; otherwise it fires
   * an asynchronous request under code 2 and returns false, so the caller does nothing on this
   * tap.
   */
  private boolean checkStoragePermission() {
    boolean granted = false;
    int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
      ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
    } else
      granted = true;
    return granted;
  }


  /**
   * BLUETOOTH_SCAN and BLUETOOTH_CONNECT exist only from Android 12 (S), so older versions pass
   * straight through. From S on, both must be granted; if either is missing, both are requested
   * together under code 1 and false is returned.
   */
  private boolean checkBtPermissions() {

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
      return true;

    String[] PERMISSIONS = {Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};

    int scan = ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN);
    int connect = ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT);

    if (scan == PackageManager.PERMISSION_GRANTED
        && connect == PackageManager.PERMISSION_GRANTED) {

    } else {
      ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
      return false;
    }

    return true;
  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    if (requestCode == 1) {
      if (resultCode == RESULT_OK && data != null) {
        ImagePreference imgPref = (ImagePreference) findPreference("receiptLogo");
        imgPref.createBitmapInTask(data.getData());
      }
    }
  }


  /**
   * Starts the launcher's home screen as a new task, which moves the user out of the app while
   * this activity stays alive.
   */
  private void home() {
    Intent startMain = new Intent(Intent.ACTION_MAIN);
    startMain.addCategory(Intent.CATEGORY_HOME);
    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(startMain);
  }
}
