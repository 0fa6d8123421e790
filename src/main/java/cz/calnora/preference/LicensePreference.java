/*
 * Keeps a list of licenses persisted as a JSON object with a "licenses" array, and checks them
 * against an HTTPS endpoint. The last list entry is the one the add button edits through
 * DialogFragmentEditLicense. onDoneEditLicense copies the entered values into it, persists, and
 * starts LicenseTask. LicenseTask shows a progress dialog, posts licenses in the background, and
 * after a successful check appends a blank entry for the next edit. The summary lists only
 * verified licenses and is rebuilt on bind and after every check.
 */
package cz.calnora.preference;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.preference.Preference;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TabStopSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import cz.calnora.DialogFragmentOk;
import cz.calnora.DialogFragmentProgress;
import cz.calnora.HttpCommunicator;
import cz.calnora.elio.vrpdriver.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LicensePreference extends Preference  implements View.OnClickListener, DialogFragmentEditLicense.OnDoneEditLicenseListener {

    /**
     * Reloaded from the persisted JSON in onCreateView. getLicensesByJsonString guarantees at
     * least one entry, which onClick and onDoneEditLicense rely on when they read the last
     * element.
     */
    private final List<License> licenses = new ArrayList<>();

    /**
     * Built once by createLayout and returned again on every later onCreateView.
     */
    private LinearLayout layout = null;

    private static final String TAG_FRAGMENT = "dialogEditLicense";
    private static final int ID_BUTTON_ADD = 123456;


    public LicensePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        super.onCreateView(parent);
        licenses.clear();

        String jsonString = getPersistedString(null);
        getLicensesByJsonString(licenses, jsonString);

        createLayout();
        return layout;
    }

    @Override
    protected void onBindView(View view) {
        // The summary is set before super binds, so the android.R.id.summary view created in
        // createLayout receives the fresh text.
        setSummary(createSummary());

        super.onBindView(view);
    }

    @Override
    protected void onAttachedToActivity() {
        super.onAttachedToActivity();

        try {
            FragmentManager fragmentManager = ((Activity) getContext()).getFragmentManager();
            DialogFragmentEditLicense dialogFragmentEditLicense =  (DialogFragmentEditLicense) fragmentManager.findFragmentByTag(TAG_FRAGMENT);
            if (dialogFragmentEditLicense != null) {
                dialogFragmentEditLicense.setListener(this);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View view) {

        // Prefills the dialog from the last entry, so values from a failed check reappear for
        // correction.
        License lastLicense = licenses.get(licenses.size()-1);

        DialogFragmentEditLicense dialogFragmentEditLicense = DialogFragmentEditLicense.newInstance(lastLicense.company, lastLicense.ico, lastLicense.dkp, lastLicense.code);
        dialogFragmentEditLicense.setListener(this);
        // Uses the same tag as TAG_FRAGMENT, which is what lets onAttachedToActivity find this
        // dialog again.
        dialogFragmentEditLicense.show(((Activity)getContext()).getFragmentManager(), "dialogEditLicense");
    }

    @Override
    public void onDoneEditLicense(String company, String ico, String dkp, String code) {
        License lastLicense = licenses.get(licenses.size() - 1);
        lastLicense.company = company;
        lastLicense.ico = ico;
        lastLicense.dkp = dkp;
        lastLicense.code = code;

        // The entered values are persisted before verification, so they survive a failed or
        // interrupted check.
        String jsonString = getJsonStringByLicenses(licenses);
        persistString(jsonString);

        LicenseTask licenseTask = new LicenseTask();
        licenseTask.execute();
    }


    private class LicenseTask extends AsyncTask<String, Integer, Integer> {

        private static final String TAG_FRAGMENT_PROGRESS = "dialogProgress";

        /**
         * Both fields are written in doInBackground and read in onPostExecute.
         */
        boolean isValid;
        String exceptionMessage;

        protected void onPreExecute() {
            super.onPreExecute();
            FragmentManager fragmentManager = ((Activity)getContext()).getFragmentManager();
            String message = getContext().getResources().getString(R.string.VERIFYING_OF_LICENSE_);
            DialogFragmentProgress progress = DialogFragmentProgress.newInstance(message);
            progress.show(fragmentManager,TAG_FRAGMENT_PROGRESS);
        }

        protected Integer doInBackground(String... params) {
            try {
                License lastLicense = licenses.get(licenses.size() - 1);

                // More than one entry with a completely blank last one means re-verify everything.
                // Each earlier license gets fresh isValid and level values, a new blank entry is
                // appended, and the list is persisted. isValid is set true whatever the individual
                // results were.
                if (licenses.size() > 1 && lastLicense.company.isEmpty() && lastLicense.code.isEmpty() && lastLicense.dkp.isEmpty() && lastLicense.ico.isEmpty()) {
                    List<License> listTemp = new ArrayList<>();
                    for (int i = 0; i < licenses.size() - 1; i++) {
                        License license = licenses.get(i);
                        String response = loadLicense(license);
                        // A failed request or a missing key throws here, ends the loop, and skips
                        // persisting; the task then returns 1.
                        license.isValid = new JSONObject(response).getBoolean("isValid");
                        license.level = new JSONObject(response).getInt("level");
                        listTemp.add(license);
                    }

                    isValid = true;
                    listTemp.add(new License());
                    String json = getJsonStringByLicenses(listTemp);
                    persistString(json);
                } else {
                    // A single check of the last entry: only a valid answer changes the entry and
                    // persists, while an invalid one leaves it as the edit target.
                    String response = loadLicense(lastLicense);
                    isValid = new JSONObject(response).getBoolean("isValid");
                    if (isValid) {
                        lastLicense.isValid = true;
                        lastLicense.level = new JSONObject(response).getInt("level");

                        // Removing and re-adding the same object keeps the order, then a blank
                        // entry is appended. For example, [A valid, B] becomes [A, B valid,
                        // blank].
                        licenses.remove(licenses.size() - 1);
                        licenses.add(lastLicense);
                        licenses.add(new License());

                        String json = getJsonStringByLicenses(licenses);
                        persistString(json);
                    }
                }
                // 0 means the request finished; 1 means an exception occurred, with its message
                // kept for the error dialog.
                return 0;
            } catch (Exception e) {
                exceptionMessage = e.getMessage();
            }
            return 1;
        }

        protected void onPostExecute(Integer returnCode) {
            CharSequence summary = createSummary();
            setSummary(summary);

            FragmentManager fragmentManager = ((Activity)getContext()).getFragmentManager();
            DialogFragmentProgress fragment = (DialogFragmentProgress)fragmentManager.findFragmentByTag(TAG_FRAGMENT_PROGRESS);
            // The progress dialog is removed by tag. commitAllowingStateLoss lets the removal go
            // through even after the activity has saved its state.
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();

            try {
                // Exceptions take priority over isValid. Their message is appended after a blank
                // line to the localized not-verified text.
                if (returnCode != 0) {
                    String title = getContext().getResources().getString(R.string.ERROR);
                    String message = getContext().getResources().getString(R.string.LICENCE_NOT_VERIFIED);
                    if (!TextUtils.isEmpty(exceptionMessage)) {
                        message += "\n\n" + exceptionMessage;
                    }
                    DialogFragmentOk.show(getContext(), title, message);
                    return;
                }

                if (isValid) {
                    DialogFragmentOk.show(getContext(), R.string.VERIFIED, R.string.LICENCE_VERIFIED);
                } else {
                    DialogFragmentOk.show(getContext(), R.string.ERROR, R.string.LICENSE_NOT_VALID);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Joins only verified licenses, with a blank line between them. Level 1 maps to TYPE1, level 2
     * to TYPE2, and anything else to TYPE0. A single tab stop at 64 dp aligns the ": " after each
     * label; at 480 dpi that is 3.0 × 64 = 192 px.
     */
    private CharSequence createSummary() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String summary = "";
        Resources res = getContext().getResources();

        for (License license : licenses) {
            if (license.isValid) {
                if (!summary.isEmpty()) {
                    summary += "\n\n";
                }
                String ePartner;
                if (license.level == 1) {
                    ePartner = res.getString(R.string.TYPE1);
                } else if (license.level == 2) {
                    ePartner = res.getString(R.string.TYPE2);
                } else {
                    ePartner = res.getString(R.string.TYPE0);
                }
                summary += res.getString(R.string.COMPANY) + "\t: " + license.company + "\n" + res.getString(R.string.ICO) + "\t: " + license.ico + "\n" + res.getString(R.string.DKP) + "\t: " + license.dkp + "\n" + res.getString(R.string.CODE) + "\t: " + license.code + "\n" + res.getString(R.string.LEVEL) + "\t: " + ePartner;
            }
        }
        int widthDp = 64;
        float dpi = getContext().getResources().getDisplayMetrics().densityDpi / 160f;
        int width = (int) (dpi * widthDp);

        SpannableString text1 = new SpannableString(summary);
        text1.setSpan(new TabStopSpan.Standard(width), 0, text1.length(), 0);
        builder.append(text1);

        return builder;
    }

    /**
     * Sends only company, ico, dkp and code, not isValid or level. Callers expect the response to
     * be a JSON object with "isValid" and "level" keys.
     */
    private String loadLicense(License license) throws Exception{
        String json = new JSONObject().
                put("company", license.company).
                put("ico", license.ico).
                put("dkp", license.dkp).
                put("code", license.code).toString();
        String url = "https://licensing.example/vrp2/check_license_elio.php";
        HttpCommunicator comm = new HttpCommunicator();
        return comm.https(url, json, 15);
    }

    /**
     * The TextViews use android.R.id.title and android.R.id.summary, so the base
     * Preference.onBindView fills them with the title and summary.
     */
    private void createLayout() {
        if (layout == null) {
            Context context = getContext();
            layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            int dp8 = dp2px(8);
            layout.setPadding(dp8, dp8, dp8, dp8);

            TextView tv1 = new TextView(context);
            tv1.setId(android.R.id.title);
            tv1.setTextAppearance(context, android.R.style.TextAppearance_DialogWindowTitle);
            layout.addView(tv1);

            TextView tv2 = new TextView(context);
            tv2.setId(android.R.id.summary);
            layout.addView(tv2);

            Button button = new Button(context);
            button.setText(R.string.ADD_LICENSE);
            button.setId(ID_BUTTON_ADD);
            button.setOnClickListener(this);
            // TableLayout.LayoutParams extends LinearLayout.LayoutParams, so the vertical layout
            // accepts it.
            button.setLayoutParams(new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.addView(button);
        }
    }

    /**
     * Parsing stops at the first malformed entry, keeping the entries read before it. "level"
     * defaults to 1, and every other key is required. A blank entry is appended only when the list
     * is empty or ends with a verified license. For example, stored [A valid, B invalid] stays as
     * it is, leaving B as the edit target.
     */
    public void getLicensesByJsonString(List<License> listLicenses, String jsonString) {
        
        try {
            JSONArray licensesArray = new JSONObject(jsonString).getJSONArray("licenses");
            for (int i = 0; i < licensesArray.length(); i++) {
                JSONObject jsonObject = licensesArray.getJSONObject(i);
                License license = new License();
                license.isValid = jsonObject.getBoolean("isValid");
                license.company = jsonObject.getString("company");
                license.ico = jsonObject.getString("ico");
                license.dkp = jsonObject.getString("dkp");
                license.code = jsonObject.getString("code");
                license.level = jsonObject.optInt("level", 1);
                listLicenses.add(license);
            }
        } catch (Exception ignored) {

        }

        License lastLicense = listLicenses.size() > 0 ? listLicenses.get(listLicenses.size() -1) : null;
        if (lastLicense == null || lastLicense.isValid) {
            listLicenses.add(new License());
        }
    }

    /**
     * Writes every entry, including isValid and level, in list order. This is the format
     * getLicensesByJsonString reads back.
     */
    private String getJsonStringByLicenses(List<License> licenses) {
        JSONObject obj = new JSONObject();

        try {
            JSONArray arr = new JSONArray();
            for (License license : licenses) {
                JSONObject lic = new JSONObject();
                lic.put("isValid", license.isValid);
                lic.put("company", license.company);
                lic.put("ico", license.ico);
                lic.put("dkp", license.dkp);
                lic.put("code", license.code);
                lic.put("level", license.level);
                arr.put(lic);
            }
            obj.put("licenses", arr);
        } catch (Exception ignored) {

        }

        return obj.toString();
    }

    /**
     * Same density conversion as in ImagePreference: 8 dp at 240 dpi gives 8 × 1.5 = 12 px.
     */
    private int dp2px(float dp) {
        float value = getContext().getResources().getDisplayMetrics().densityDpi / 160f;
        return (int) (dp * value);
    }

}
