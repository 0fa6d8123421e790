package cz.calnora;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * A message with a title and an OK button; OK runs the listener when one is given. Built on the
 * framework DialogFragment because its hosts are PreferenceActivities.
 */
public class DialogFragmentOk extends DialogFragment {

  private DialogInterface.OnClickListener listener;

  public void show(Activity activity, String title, String message, DialogInterface.OnClickListener listener) {
    Bundle args = new Bundle();
    args.putString("title", title);
    args.putString("message", message);
    // Title and message are stored in the arguments so the framework can rebuild the dialog from
    // them.
    setArguments(args);
    this.listener = listener;
    show(activity.getFragmentManager(), "dialogOk");
  }

  public static void show(Context context, String title, String message) {
    // context must be an Activity, otherwise the cast throws.
    new DialogFragmentOk().show((Activity) context, title, message, null);
  }

  public static void show(Context context, int title, int message) {
    // title and message are string resource ids here.
    show(context, context.getString(title), context.getString(message));
  }

  @Override
  public Dialog onCreateDialog(Bundle state) {
    return new AlertDialog.Builder(getActivity())
        .setTitle(getArguments().getString("title"))
        .setMessage(getArguments().getString("message"))
        .setPositiveButton(android.R.string.ok, listener)
        .create();
  }
}
