/*
 * Checkbox preference whose summary names a printer vendor chosen from the integer that
 * Configuration.getHardware() returns; any unlisted code disables the checkbox instead.
 */
package cz.calnora.preference;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;

import cz.calnora.elio.vrpdriver.Configuration;

public class CheckBoxPreferenceInnerPrinter extends CheckBoxPreference {

    public CheckBoxPreferenceInnerPrinter(Context context,
                                          AttributeSet attrs) {
        super(context, attrs);

        // Some codes share a label: 1 and 2 both give Wintec, and 3, 4 and 5 all give Sunmi. Codes
        // 10 to 15 each get their own label.
        switch (Configuration.getHardware()) {
            case 1:
            case 2:
                setSummary("Wintec");
                break;
            case 3:
            case 4:
            case 5:
                setSummary("Sunmi");
                break;
            case 10:
                setSummary("iMachine");
                break;
            case 11:
                setSummary("TC");
                break;
            case 12:
                setSummary("Tianyu");
                break;
            case 13:
                setSummary("Telpo");
                break;
            case 14:
                setSummary("PAX");
                break;
            case 15:
                setSummary("ZCS");
                break;
            // Any other code, for example 0 or 6, keeps whatever summary the XML attributes set
            // and disables the checkbox so it cannot be toggled.
            default:
                setEnabled(false);
                break;
        }
    }

}
