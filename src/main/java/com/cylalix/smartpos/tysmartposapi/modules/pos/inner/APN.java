/*
 * Adds an APN row to the telephony carriers content provider, filling it from the SIM's operator
 * code, and can later make a row the preferred APN. A caller first runs addAPN, which returns the
 * new row's id or -1, and then passes that id to setAPN. The class keeps only the Context it was
 * built with, and uses it to reach the TelephonyManager and the ContentResolver.
 */
package com.cylalix.smartpos.tysmartposapi.modules.pos.inner;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class APN {

    // use this code ,needs permission:android.permission.WRITE_APN_SETTINGS
    public static final Uri APN_URI = Uri
            .parse("content://telephony/carriers");
    public static final Uri CURRENT_APN_URI = Uri
            .parse("content://telephony/carriers/preferapn");
    private final Context mContext;

    public APN(Context context) {
        this.mContext = context;
    }

    /**
     * 设置APN
     *
     * @param name     APN 名称
     * @param apn
     * @param user     访问apn所需用户名，如果没有则为null
     * @param password 访问apn所需密码，如果没有则为null
     * @return
     */
    public int addAPN(String name, String apn, String user, String password) {
        // getSimOperator gives the operator's numeric code, MCC followed by MNC. When the code is
        // empty or null, -1 is returned before the provider is touched.
        String imsi = getSIMInfo();
        int id = -1;

        if (TextUtils.isEmpty(imsi))
            return id;

        ContentResolver resolver = mContext.getContentResolver();
        ContentValues values = new ContentValues();
        Cursor c = null;

        values.put("name", name);
        values.put("", apn);
        values.put("type", "default");
        values.put("numeric", imsi);
        // The first three digits are the MCC and the rest are the MNC. For example, 46001 splits
        // into 460 and 01.
        values.put("", imsi.substring(0, 3));
        values.put("", imsi.substring(3));
        values.put("proxy", "");
        values.put("port", "");
        values.put("mmsproxy", "");
        values.put("mmsport", "");
        values.put("user", user);
        values.put("server", "");
        values.put("password", password);
        values.put("", "");

        // insert returns the new row's Uri, or null when the provider rejects the row. In that
        // case id stays -1 and no cursor is opened.
        Uri newRow = resolver.insert(APN_URI, values);
        if (newRow != null) {
            c = resolver.query(newRow, null, null, null, null);
            int idIdx = c.getColumnIndex("");
            c.moveToFirst();
            id = c.getShort(idIdx);
        }
        if (c != null)
            c.close();
        return id;
    }

    private String getSIMInfo() {
        TelephonyManager iPhoneManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        return iPhoneManager.getSimOperator();
    }

    /**
     * 调用 addAPN(...) 设置APN后，需要调用此方法生效
     *
     * @param id addApn(...)成功后返回的id
     */
    public void setAPN(int id) {
        ContentResolver localContentResolver = mContext.getContentResolver();
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("", id);
        // The update targets the preferapn Uri rather than the carriers table, so it changes which
        // APN is preferred and adds no rows.
        localContentResolver.update(CURRENT_APN_URI, localContentValues, null, null);
    }
}
