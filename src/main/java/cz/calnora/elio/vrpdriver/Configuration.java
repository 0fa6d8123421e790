/*
 * Holds the app's printing and terminal settings in the default SharedPreferences and supplies
 * per-device defaults. init first classifies the device into a hardware index from Build fields.
 * It then writes a default for each key not yet stored, taking six of them from 16-entry tables
 * indexed by that class; existing values, including user edits, are never overwritten. The getters
 * read the same keys back, several parse numeric strings with a fallback, and two parse a JSON
 * licence blob. init must run before getLineLength, whose key has no usable default otherwise.
 */
package cz.calnora.elio.vrpdriver;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Configuration {


  public final static int TERMINAL_SUMUP = 0;
  public final static int TERMINAL_NEXO = 1;
  public final static int TERMINAL_RENBEZA = 2;
  public final static int TERMINAL_NOVOPAYMENT = 3;

  /**
   * Device class index; it stays -1 until detectHardware runs. init re-runs detection on every
   * call, while getHardware detects only when the value is still -1.
   */
  private static int hardware = -1;

  static void init(Context context) {
    final SharedPreferences s = PreferenceManager.getDefaultSharedPreferences(context);

    detectHardware();

    // SUNMI classes 3 to 5 default to the inner printer only when no Bluetooth printer is stored
    // yet, the listed classes 1, 2 and 10 to 15 always do, and every other class, such as 0 and 7,
    // gets false.
    if (!s.contains("isInnerPrinter")) {
      boolean ip = false;
      switch (hardware) {
        case 3: // SUNMI V1
        case 4: // SUNMI T1
        case 5: // SUNMI other
          ip = getBtPrinter(context).isEmpty();
          break;

        case 1: // WTA902 - IDT800
        case 2: // WTA902
        case 10: // AXIS AX A5
        case 11: // AXIS AX A6
        case 12: // HDWR30
        case 13: // HDWR61
        case 14: // PAX
        case 15: // HDWR81
          ip = true;
          break;
      }
      s.edit().putBoolean("isInnerPrinter", ip).apply();
    }

    if (!s.contains("lineLength")) {
      // Each table is indexed by the hardware class: for example, class 1 yields 42 characters,
      // classes 2 and 4 yield 48, and all others yield 32.
      String v = getStringByHardware("32", "42", "48", "32", "48", "32", "32", "32", "32", "32", "32", "32", "32","32","32","32");
      s.edit().putString("lineLength", v).apply();
    }

    if (!s.contains("narrowFont")) {
      boolean v = getBooleanByHardware(false, true, false, false, false, false, false, false, false, false, false, false, false,false,false,false);
      s.edit().putBoolean("narrowFont", v).apply();
    }

    if (!s.contains("removeDiacritics")) {
      boolean v = getBooleanByHardware(true, false, false, true, true, true, true, true, true, true, false, false, false,false,false,false);
      s.edit().putBoolean("removeDiacritics", v).apply();
    }

    if (!s.contains("cutPaper")) {
      boolean v = getBooleanByHardware(false, false, true, false, true, false, false, false, false, false, false, false, false,false,false,false);
      s.edit().putBoolean("cutPaper", v).apply();
    }

    if (!s.contains("lineHeightNormal")) {
      String v = getStringByHardware("32", "32", "32", "32", "32", "32", "32", "32", "0", "0", "32", "32", "32","32","32","32");
      s.edit().putString("lineHeightNormal", v).apply();
    }
    if (!s.contains("lineHeightNarrow")) {
      String v = getStringByHardware("32", "32", "32", "32", "32", "32", "32", "32", "0", "0", "32", "32", "32","32","32","32");
      s.edit().putString("lineHeightNarrow", v).apply();
    }
    // This default depends only on Build.MODEL, not on the hardware index. It is stored as a
    // decimal string (model P2-EU stores "1"), which getCardTerminalType parses back.
    if (!s.contains("cardTerminalType")) {
      int v;
      switch (Build.MODEL) {
        case "A61":
        case "M1K":
          v = TERMINAL_RENBEZA;
          break;
        case "P2-EU":
          v = TERMINAL_NEXO;
          break;
        case "A920Pro":
          v = TERMINAL_NOVOPAYMENT;
          break;
        default:
          v = TERMINAL_SUMUP;
      }
      s.edit().putString("cardTerminalType", "" + v).apply();
    }
    if (!s.contains("deviceId")) {
      String v = Build.MODEL;
      if (v == null || v.isEmpty())
        v = "unknown";
      s.edit().putString("deviceId", v).apply();
    }
    if (!s.contains("nexoUrl")) {
      s.edit().putString("nexoUrl", "http://localhost:7500").apply();
    }
  }


  @SuppressWarnings("SameParameterValue")
  private static String getStringByHardware(String nul, String vfn, String wcs, String sunmi1, String sunmi2, String sunmi3, String axisAX5, String axisAX6, String iposA60, String iposT1, String axisP30, String axisA61, String axisA81,String pad,String sunmit22,String paxA920Pro) {
    String[] arr = new String[]{nul, vfn, wcs, sunmi1, sunmi2, sunmi3, axisAX5, axisAX6, iposA60, iposT1, axisP30, axisA61, axisA81,pad,sunmit22,paxA920Pro};

    return arr[hardware];
  }

  @SuppressWarnings("SameParameterValue")
  private static boolean getBooleanByHardware(boolean nul, boolean vfn, boolean wcs, boolean sunmi1, boolean sunmi2, boolean sunmi3, boolean axisAX5, boolean axisAX6, boolean iposA60, boolean iposT1, boolean axisP30, boolean axisA61, boolean axisA81,boolean pad,boolean sunmit22,boolean paxA920Pro) {
    boolean[] arr = new boolean[]{nul, vfn, wcs, sunmi1, sunmi2, sunmi3, axisAX5, axisAX6, iposA60, iposT1, axisP30, axisA61, axisA81,pad,sunmit22,paxA920Pro};
    return arr[hardware];
  }

  /**
   * Checks are ordered and the first match wins. WTA902 is split by Build.DISPLAY, then any SUNMI
   * brand is refined by model prefix (V1 gives 3, T1 gives 4, otherwise 5), then exact model names
   * are checked, then a PAX manufacturer, with 0 as the catch-all. Because SUNMI is tested first,
   * a SUNMI device with model T1 gets 4, not the 11 that the later T1 check would give.
   */
  private static void detectHardware() {
    if ("WTA902".equals(Build.MODEL)) {
      if (Build.DISPLAY.contains("IDT800"))
        hardware = 1; //vfn
      else
        hardware = 2; //wcs
    } else if ("SUNMI".equals(Build.BRAND)) {
      hardware = 5; //sunmi other
      if (Build.MODEL != null) {
        if (Build.MODEL.startsWith("V1"))
          hardware = 3; //sunmi1
        else if (Build.MODEL.startsWith("T1"))
          hardware = 4; //sunmi2
      }
    } else if ("H5501".equals(Build.MODEL)) {
      hardware = 7;
    } else if ("AX A5".equals(Build.MODEL) || "A50".equals(Build.MODEL) || "unknown".equals(Build.MODEL)) {
      hardware = 10; //axis axa5
    } else if ("A6".equals(Build.MODEL) || "A60".equals(Build.MODEL) ||"T1".equals(Build.MODEL)) {
      hardware = 11;
    } else if ("P30".equals(Build.MODEL)) {
      hardware = 12;
    } else if ("A61".equals(Build.MODEL) || "M1K".equals(Build.MODEL) || "M8 for arm64".equals(Build.MODEL)) {
      hardware = 13;
    } else if ("PAX".equals(Build.MANUFACTURER)) {
      hardware = 14;
    } else if ("Z108".equals(Build.MODEL) || "A81".equals(Build.MODEL)) {
      hardware = 15;
    } else {
      hardware = 0;
    }
  }

  /**
   * Detects lazily, so callers get a valid class even if init has not run.
   */
  public static int getHardware() {
    if (hardware == -1)
      detectHardware();

    return hardware;
  }


  public static String getBtPrinter(Context context) {
    SharedPreferences s = PreferenceManager.getDefaultSharedPreferences(context);
    return s.getString("bluetoothPrinter", "");
  }

  /**
   * Returns the text after the first newline of the stored entry, so "Name\nADDR" gives "ADDR".
   * With no newline, indexOf yields -1, so the whole string comes back; an unset key gives an
   * empty string.
   */
  public static String getUsbAddress(Context context) {
    String printer = getUsbPrinter(context);
    return printer.substring(printer.indexOf("\n") + 1);
  }

  public static String getBtAddress(Context context) {
    String printer = getBtPrinter(context);
    return printer.substring(printer.indexOf("\n") + 1);
  }

  public static String getUsbPrinter(Context context) {
    SharedPreferences s = PreferenceManager.getDefaultSharedPreferences(context);
    return s.getString("usbPrinter", "");
  }

  public static boolean isInnerPrinter(Context context) {
    SharedPreferences s = PreferenceManager.getDefaultSharedPreferences(context);
    return s.getBoolean("isInnerPrinter", false);
  }

  /**
   * There is no fallback here: an empty or non-numeric value throws NumberFormatException, so this
   * relies on init having seeded the key.
   */
  public static int getLineLength(Context context) {
    String hd = PreferenceManager.getDefaultSharedPreferences(context).getString("lineLength", "");

    return Integer.parseInt(hd);
  }

  static boolean isNarrowFont(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("narrowFont", false);
  }

  static boolean isQrAsBitmap(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("qrAsBitmap", false);
  }

  /**
   * Any parse failure, including an empty string, returns 32.
   */
  public static int getLineHeightNormal(Context context) {
    try {
      String hd = PreferenceManager.getDefaultSharedPreferences(context).getString("lineHeightNormal", "32");
      return Integer.parseInt(hd);
    } catch (Exception e) {
      return 32;
    }
  }

  /**
   * Falls back to 24 when the value is absent or unparsable, although init seeds 32 or 0 depending
   * on the class.
   */
  public static int getLineHeightNarrow(Context context) {
    try {
      String hd = PreferenceManager.getDefaultSharedPreferences(context).getString("lineHeightNarrow", "24");
      return Integer.parseInt(hd);
    } catch (Exception e) {
      return 24;
    }
  }

  static boolean isRemoveDiacritics(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("removeDiacritics", false);
  }

  static boolean isOpenCash(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("openCash", false);
  }

  static boolean isCutPaper(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("cutPaper", false);
  }

  /**
   * Returns 0 (TERMINAL_SUMUP) when the stored value is missing or not a number.
   */
  static int getCardTerminalType(Context context) {
    try {
      String hd = PreferenceManager.getDefaultSharedPreferences(context).getString("cardTerminalType", "0");
      return Integer.parseInt(hd);
    } catch (Exception e) {
      return 0;
    }
  }

  static String getDeviceId(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context).getString("deviceId", "");
  }

  public static String getNexoUrl(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context).getString("nexoUrl", "");
  }

  public static String getLogo(Context appContext) {
    return PreferenceManager.getDefaultSharedPreferences(appContext).getString("receiptLogo", "");
  }

  /**
   * Expects a JSON object whose "licenses" array holds objects with isValid and dkp fields, and
   * collects the dkp of each valid entry in order. Any parse error, including the empty default,
   * is swallowed, so the list keeps whatever was collected before the error, possibly nothing.
   */
  public static List<String> getLicensedDkps(Context context) {
    List<String> dkps = new ArrayList<>();
    try {
      String value = PreferenceManager.getDefaultSharedPreferences(context).getString("license", "");
      JSONObject root = new JSONObject(value);
      JSONArray arr = root.getJSONArray("licenses");
      for(int i = 0; i < arr.length(); i++) {
        JSONObject license = arr.getJSONObject(i);
        if (license.getBoolean("isValid"))
          dkps.add(license.getString("dkp"));
      }
    } catch (Exception e) {
    }
    return dkps;
  }

  /** Vrátí minimální level ze všech validních licencí. Pokud žádná licence není platná, vrací 0. */
  public static int getLicenseLevel(Context context) {
    // Integer.MAX_VALUE marks that no valid licence has been seen, and each valid licence can only
    // lower it. For example, valid levels 3 and 2 plus an invalid level 1 give 2. A parse error
    // keeps the minimum found up to that point.
    int level = Integer.MAX_VALUE;
    try {
      String value = PreferenceManager.getDefaultSharedPreferences(context).getString("license", "");
      JSONObject root = new JSONObject(value);
      JSONArray arr = root.getJSONArray("licenses");
      for (int i = 0; i < arr.length(); i++) {
        JSONObject license = arr.getJSONObject(i);
        if (license.getBoolean("isValid")) {
          int licLevel = license.optInt("level", 1); // bez level pole = level 1
          if (licLevel < level)
            level = licLevel;
        }
      }
    } catch (Exception e) {
    }
    return (level != Integer.MAX_VALUE) ? level : 0;
  }
}
