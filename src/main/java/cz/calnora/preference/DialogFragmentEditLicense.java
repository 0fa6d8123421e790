/*
 * Shows four single-line text fields filled in from the fragment arguments. On OK it passes the
 * trimmed texts to the registered listener in the order company, IČO, DKP, code; cancel and
 * dismissal report nothing.
 */
package cz.calnora.preference;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import cz.calnora.elio.vrpdriver.R;

/**
 * The form for one licence: company, IČO, DKP and code. OK hands the four values to the listener.
 */
public class DialogFragmentEditLicense extends DialogFragment {

    public interface OnDoneEditLicenseListener {
        void onDoneEditLicense(String company, String ico, String dkp, String code);
    }

    /**
     * KEYS and LABELS are parallel arrays: index i gives both the argument key and the hint of
     * field i, so this order is also the order of the listener's parameters.
     */
    private static final String[] KEYS = {"company", "ico", "dkp", "code"};
    private static final int[] LABELS = {R.string.COMPANY, R.string.ICO, R.string.DKP, R.string.CODE};

    /**
     * Not kept in the arguments, so after the fragment is recreated it stays null until
     * setListener is called again, and until then OK reports nothing.
     */
    private OnDoneEditLicenseListener listener;

    public static DialogFragmentEditLicense newInstance(String company, String ico, String dkp, String code) {
        DialogFragmentEditLicense fragment = new DialogFragmentEditLicense();
        Bundle args = new Bundle();
        args.putString("company", company);
        args.putString("ico", ico);
        args.putString("dkp", dkp);
        args.putString("code", code);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(OnDoneEditLicenseListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle state) {
        Context context = getActivity();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted to pixels, e.g. 32 px at density 2.0; the bottom edge is left without
        // padding.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, 0);

        EditText[] fields = new EditText[KEYS.length];
        for (int i = 0; i < KEYS.length; i++) {
            fields[i] = new EditText(context);
            fields[i].setHint(LABELS[i]);
            fields[i].setInputType(InputType.TYPE_CLASS_TEXT);
            fields[i].setSingleLine(true);
            // A null argument leaves the field empty.
            fields[i].setText(getArguments().getString(KEYS[i]));
            layout.addView(fields[i]);
        }

        return new AlertDialog.Builder(context)
                .setTitle(R.string.ADD_LICENSE)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (listener != null) {
                        listener.onDoneEditLicense(fields[0].getText().toString().trim(), fields[1].getText().toString().trim(),
                                fields[2].getText().toString().trim(), fields[3].getText().toString().trim());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
