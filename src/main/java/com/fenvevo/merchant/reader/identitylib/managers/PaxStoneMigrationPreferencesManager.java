/*
 * Remembers a migrated serial string in SharedPreferences under a key scoped to the current
 * merchant code, so each merchant keeps its own value.
 */
package com.fenvevo.merchant.reader.identitylib.managers;

import android.content.SharedPreferences;

import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;

import javax.inject.Inject;

public class PaxStoneMigrationPreferencesManager {


    private final SharedPreferences mPreferences;
    private final IdentityModel mIdentityModel;

    private static final String PREFERENCE_PAX_STONE_SERIAL = "pax_stone.serial";


    @Inject
    public PaxStoneMigrationPreferencesManager(
            SharedPreferences preferences,
            IdentityModel identityModel
    ) {
        mPreferences = preferences;
        mIdentityModel = identityModel;
    }

    private String convertToPerMerchantKey(String key) {
        // Without an identity model the plain key is used
        if (mIdentityModel == null) {
            return key;
        }

        // For example, merchant code M1 gives the key pax_stone.serial#M1, and a null merchant
        // code yields the suffix null.
        return String.format("%s#%s", key, mIdentityModel.getMerchantCode());
    }

    public String getMigratedPaxStoneSerial() {
        // Returns null when nothing has been stored under the key for the current merchant.
        return mPreferences.getString(convertToPerMerchantKey(PREFERENCE_PAX_STONE_SERIAL), null);
    }

    public void setMigratedPaxStoneSerial(String serial) {
        // apply updates the in-memory preferences at once and writes them to disk asynchronously.
        mPreferences.edit()
                .putString(convertToPerMerchantKey(PREFERENCE_PAX_STONE_SERIAL), serial)
                .apply();
    }

}
