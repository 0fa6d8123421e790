/*
 * Builds a modal, indeterminate progress dialog whose message is kept in the fragment arguments,
 * so the framework can rebuild it from them when it recreates the fragment.
 */
package cz.calnora;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;

/**
 * An indeterminate progress dialog with a message; it stays until its caller removes it.
 */
public class DialogFragmentProgress extends DialogFragment {

  public static DialogFragmentProgress newInstance(String message) {
    DialogFragmentProgress fragment = new DialogFragmentProgress();
    Bundle args = new Bundle();
    args.putString("message", message);
    fragment.setArguments(args);
    // Set on the fragment, not on the dialog, because DialogFragment applies its own cancelable
    // flag to the dialog it shows.
    fragment.setCancelable(false);
    return fragment;
  }

  @Override
  public Dialog onCreateDialog(Bundle state) {
    ProgressDialog dialog = new ProgressDialog(getActivity());
    dialog.setIndeterminate(true);
    dialog.setMessage(getArguments().getString("message"));
    return dialog;
  }
}
