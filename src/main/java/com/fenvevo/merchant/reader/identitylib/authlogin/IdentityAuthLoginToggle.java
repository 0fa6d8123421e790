/*
 * Decides whether the auth login flow is used by combining the app type from ConfigProvider, the
 * stored last-login state from IdentityPreferencesManager and two sources of feature flags.
 * canMigrateToAuthLoginFlow and isEnabled test the same stored-login condition, so a merchant app
 * user for whom migration returns true gets false from isEnabled. The class holds no mutable
 * state, and every call reads the config, preferences and flags again.
 */
package com.fenvevo.merchant.reader.identitylib.authlogin;

import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.common.featureflag.FeatureUtils;
import com.fenvevo.merchant.reader.identitylib.managers.IdentityPreferencesManager;
import com.fenvevo.merchant.reader.identitylib.util.LoginUtils;
import com.fenvevo.merchant.reader.models.AffiliateModel;
import com.fenvevo.merchant.reader.util.StringUtils;

import javax.inject.Inject;

public class IdentityAuthLoginToggle {

    private final ConfigProvider mConfigProvider;
    /**
     * Unlike the other injected dependencies, this one is checked for null before each use.
     */
    private final IdentityPreferencesManager mIdentityPreferencesManager;
    private final FeatureUtils mFeatureUtils;
    private final AffiliateModel mAffiliateModel;

    @Inject
    public IdentityAuthLoginToggle(
            ConfigProvider configProvider,
            IdentityPreferencesManager identityPreferencesManager,
            AffiliateModel affiliateModel,
            FeatureUtils featureUtils
    ) {
        mConfigProvider = configProvider;
        mIdentityPreferencesManager = identityPreferencesManager;
        mAffiliateModel = affiliateModel;
        mFeatureUtils = featureUtils;
    }

    /**
     * A merchant app user who can log in immediately and whose last login used the old login
     * flow can be migrated to the auth login flow.
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public boolean canMigrateToAuthLoginFlow() {
        // The null check comes first so that short-circuiting skips both preference reads when no
        // manager was injected.
        return mIdentityPreferencesManager != null
                && LoginUtils.canLogInImmediately(mIdentityPreferencesManager, mAffiliateModel)
                && mIdentityPreferencesManager.getWasLastLoginOldLogin()
                && isMerchantApp();
    }

    public boolean isEnabled() {
        // An SDK build that is not a register app fails both checks and always returns false here.
        if (!isMerchantApp() && !isRegisterAppWithSSO()) {
            return false;
        }

        // This is the same stored-login condition as canMigrateToAuthLoginFlow, but without the
        // app type check, so it also turns the flow off for a register app with SSO.
        if (mIdentityPreferencesManager != null && LoginUtils.canLogInImmediately(mIdentityPreferencesManager, mAffiliateModel) &&
                mIdentityPreferencesManager.getWasLastLoginOldLogin()) {
            return false;
        }

        if (isReleaseBuild()) {
            return true;
        } else {
            // This is the reader module's static FeatureUtils, not the injected mFeatureUtils, and
            // it is looked up by a fixed flag name.
            return com.fenvevo.merchant.reader.util.FeatureUtils.isFeatureEnabled("sumup_reader_module_auth_login");
        }
    }

    private boolean isMerchantApp() {
        return !mConfigProvider.isSdk() && !mConfigProvider.isRegisterApp();
    }

    private boolean isRegisterAppWithSSO() {
        // Because of short-circuiting, the injected flags are read only when the app is a register
        // app.
        return mConfigProvider.isRegisterApp() && mFeatureUtils.isFeatureEnabled("Register SSO");
    }

    // Compares the build type this was built with against the release build type
    private boolean isReleaseBuild() {
        return StringUtils.equalsIgnoreCase("release", "release");
    }

}
