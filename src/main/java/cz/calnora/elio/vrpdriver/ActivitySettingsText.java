/*
 * Settings screen for text printing, built from pref_printing_text. It has the same
 * permission-gated logo picker and Bluetooth printer dialog as the main settings screen, but no
 * toolbar menu and no overlay prompt. Values land in the default shared preferences that
 * Configuration seeds in onCreate and reads later.
 */
package cz.calnora.elio.vrpdriver;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cz.calnora.preference.ImagePreference;
import cz.calnora.preference.ListBtDevicesPreference;

public class ActivitySettingsText extends PreferenceActivity {

  @Override
  public void onCreate(Bundle state) {
    super.onCreate(state);

    Configuration.init(this);

    setContentView(R.layout.activity_preferences);

    Toolbar toolbar = findViewById(R.id.toolbar);
    toolbar.setSubtitle(Utils.getAppVersion(this));

    addPreferencesFromResource(R.xml.pref_printing_text);

    ImagePreference imgPref = (ImagePreference) findPreference("receiptLogo");
    // The picker opens only if storage read permission is already granted; a first tap without it
    // just triggers the request, so the user taps again after allowing it.
    imgPref.setOnPreferenceClickListener(preference -> {
      if (checkStoragePermission())
        imgPref.startPicker(ActivitySettingsText.this);
      return true;
    });

    ListBtDevicesPreference pref = (ListBtDevicesPreference) findPreference("bluetoothPrinter");
    pref.setOnPreferenceClickListener(preference -> {
      if (checkBtPermissions())
        pref.showDialog();
      return true;
    });
  }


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
   * Returns true before Android 12 (S), where BLUETOOTH_SCAN and BLUETOOTH_CONNECT do not exist.
   * From S on, it requests both under code 1 and returns false unless both are granted.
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
}
