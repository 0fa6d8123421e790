/*
 * Ends a merchant session in two independent steps. logout clears credentials through whichever
 * login path the toggle selects, then wipes the stored country, last merchant code and activation
 * code. clearState resets the affiliate, order pad, reader core and RPC response listeners. logout
 * does not call clearState, so a full teardown needs both calls.
 */
package com.fenvevo.merchant.reader.util

import com.fenvevo.identity.auth.manager.AuthManager
import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager
import com.fenvevo.merchant.reader.identitylib.authlogin.IdentityAuthLoginToggle
import com.fenvevo.merchant.reader.identitylib.managers.IdentityPreferencesManager
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel
import com.fenvevo.merchant.reader.identitylib.network.rpcActions.rpcActionLogout
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager
import com.fenvevo.merchant.reader.models.AffiliateModel
import com.fenvevo.merchant.reader.models.OrderModel
import com.fenvevo.merchant.reader.network.rpcReaderManager

import java.util.Objects

import javax.inject.Inject

class LogoutReaderUtils @Inject internal constructor(
    private val identityModel: IdentityModel,
    private val identityAuthLoginToggle: IdentityAuthLoginToggle,
    private val readerPreferencesManager: ReaderPreferencesManager,
    private val identityPreferencesManager: IdentityPreferencesManager,
    private val authManager: AuthManager,
    private val affiliateModel: AffiliateModel,
    private val rpcReaderManager: rpcReaderManager,
    private val readerCoreManager: ReaderCoreManager
) {

    private fun clearAuthLoginCredentials (identityModel: IdentityModel) {
        Objects.toString(identityModel)
        // On the auth-login path, the model is marked as not logged in with auth and the auth
        // manager's state is cleared.
        identityModel.setIsLoggedInWithAuth(false)
        authManager.clear()
    }

    @Deprecated("")
    private fun clearOldLoginCredentials(identityModel: IdentityModel) {
        Objects.toString(identityModel)
        // The logout RPC is posted only when an access token exists; the token is then cleared
        // locally, while the stored password is cleared in every case.
        if (identityModel.accessToken != null) {
            rpcReaderManager.postAction(rpcActionLogout())
            identityModel.clearAccessToken()
        }
        identityPreferencesManager.password = null
    }

    fun clearState() {
        affiliateModel.reset()
        OrderModel.Instance().clearOrderPad()
        readerCoreManager.reset()
        rpcReaderManager.clearResponseListeners()
    }

    fun logout() {
        // The toggle is read when logout runs, and only one branch executes, so credentials from
        // the other login path are left untouched.
        if (identityAuthLoginToggle.isEnabled()) {
            clearAuthLoginCredentials(identityModel)
        } else {
            clearOldLoginCredentials(identityModel)
        }
        // These three preferences are cleared whichever branch ran.
        identityPreferencesManager.country = null
        identityPreferencesManager.lastLoggedInMerchantCode = null
        readerPreferencesManager.activationCode = null
    }
}
