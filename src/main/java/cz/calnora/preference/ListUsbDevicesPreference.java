package cz.calnora.preference;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists the attached USB devices and stores the choice as "name\nvendor:product" ("" for none).
 * The device path changes when a device is plugged in again, so it is looked up at print time.
 */
public class ListUsbDevicesPreference extends Preference {

    public ListUsbDevicesPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onBindView(View view) {
        // Shows the stored choice each time the row is bound. It is empty when none has been
        // chosen.
        setSummary(getPersistedString(""));
        super.onBindView(view);
    }

    @Override
    protected void onClick() {
        UsbManager manager = (UsbManager) getContext().getSystemService(Context.USB_SERVICE);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        // A missing USB service counts as no devices attached.
        List<UsbDevice> devices = manager == null ? new ArrayList<>() : new ArrayList<>(manager.getDeviceList().values());
        if (devices.isEmpty()) {
            dialogBuilder.setMessage("Nebylo nalezeno žádné USB zařízení.");
            dialogBuilder.setPositiveButton("OK", null);
        } else {
            // One extra slot at the end is the choice that turns off USB printing.
            String[] list = new String[devices.size() + 1];
            for (int i = 0; i < devices.size(); i++) {
                UsbDevice device = devices.get(i);
                String name = API21.getUsbProductName(device);
                // Falls back to the device path when the product name is null. The second line is
                // the vendor:product id.
                list[i] = (name != null ? name : device.getDeviceName()) + "\n" + getIdentifier(device);
            }
            list[devices.size()] = "Žádná tiskárna\n(vypnutí tisku přes USB)";

            dialogBuilder.setTitle("Vyberte tiskárnu");
            dialogBuilder.setItems(list, (dialog, which) -> {
                String printerName = "";
                // which == devices.size() is the last item, and choosing it stores the empty
                // string.
                if (which < devices.size()) {
                    printerName = list[which];
                    UsbDevice device = devices.get(which);
                    // Permission is only requested here. The choice is stored whether or not it is
                    // granted.
                    if (!manager.hasPermission(device)) {
                        manager.requestPermission(device, PendingIntent.getBroadcast(getContext(), 0,
                                new Intent(getContext().getPackageName() + ".USB_PERMISSION"), PendingIntent.FLAG_IMMUTABLE));
                    }
                }
                setSummary(printerName);
                persistString(printerName);
            });
        }
        dialogBuilder.create().show();
    }

    private static String getIdentifier(UsbDevice device) {
        // Four lower-case hex digits each. For example, 0x1A2B and 0x0003 give "1a2b:0003".
        return String.format(Locale.ROOT, "%04x:%04x", device.getVendorId(), device.getProductId());
    }

    /**
     * Gives the current device path (e.g. /dev/bus/usb/001/002) of the attached device with the
     * stored identifier, or "" when it is not attached.
     */
    public static String getDeviceByName(Context context, String name) {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (manager != null) {
            for (UsbDevice device : manager.getDeviceList().values()) {
                // Matches on the vendor:product identifier only, so name must be that part of the
                // stored value.
                if (getIdentifier(device).equals(name))
                    return device.getDeviceName();
            }
        }
        // With no USB service or no matching device, the result is "".
        return "";
    }
}
