/*
 * Lets the user pick a bonded Bluetooth device from a dialog and persists the chosen item's text,
 * the device name and address joined by a newline. onBindView then shows that text as the summary.
 * showDialog is public and nothing in this class calls it. A fixed extra item at the end of the
 * list stores an empty string. With no adapter, or no bonded devices, the dialog shows only a
 * message with an OK button.
 */
package cz.calnora.preference;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.R;

import java.util.Set;

public class ListBtDevicesPreference extends Preference {

    public ListBtDevicesPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onBindView(View view) {
        setSummary(getPersistedString(""));
        super.onBindView(view);
    }

    public void showDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        if ("P2000".equals(Build.MODEL)) {
            dialogBuilder.getContext().setTheme(R.style.Theme_AppCompat_Light_Dialog_Alert);
        }

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        String[] list;
        if (adapter != null) {
            Set<BluetoothDevice> devices = adapter.getBondedDevices();
            if (devices.size() > 0) {
                // The array is one longer than the bonded set, and its last slot holds the extra
                // item. With 2 devices there are 3 items: indices 0 and 1 are devices and index 2
                // clears the selection.
                list = new String[devices.size() + 1];
                int i = 0;
                for (BluetoothDevice device : devices) {
                    list[i] = device.getName() + "\n" + device.getAddress();
                    i++;
                }
                list[i] = "Žádná tiskárna\n(vypnutí tisku přes bluetooth)";

                dialogBuilder.setTitle("Vyberte tiskárnu");
                dialogBuilder.setItems(list, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String printerName = "";
                        // Only the last index falls through to the empty string, and both the
                        // summary and the persisted value are updated with it.
                        if (which < list.length -1) {
                            printerName = list[which];
                        }
                        setSummary(printerName);
                        persistString(printerName);
                    }
                });
            } else {
                // With an empty bonded set, the message depends on whether the adapter is switched
                // on.
                if (adapter.isEnabled()) {
                    dialogBuilder.setMessage("Nebylo nalezeno žádné bluetooth zařízení.");
                    dialogBuilder.setPositiveButton("OK", null);
                } else {
                    dialogBuilder.setMessage("Bluetooth je vypnuté, připojená zařízení proto nelze zobrazit.");
                    dialogBuilder.setPositiveButton("OK", null);
                }
            }
        } else {
            dialogBuilder.setMessage("Nebyla nalezena podpora bluetooth.");
            dialogBuilder.setPositiveButton("OK", null);
        }

        AlertDialog alert = dialogBuilder.create();
        alert.show();
    }

}
