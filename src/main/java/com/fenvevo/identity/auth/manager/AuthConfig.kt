/*
 * Supplies the OAuth redirect URI and the client ID. The client ID is chosen once, at
 * construction, by whether the config provider reports the register app.
 */
package com.fenvevo.identity.auth.manager

import android.content.Context
import android.net.Uri

import com.fenvevo.base.common.config.ConfigProvider

import javax.inject.Inject

class AuthConfig @Inject constructor(private val context: Context, private val configProvider: ConfigProvider) {
    fun getRedirectUri(): Uri {
        return Uri.parse("${context.packageName}://auth-callback")
    }

    private val clientId: String =
        if (configProvider.isRegisterApp()) REGISTER_APP_CLIENT_ID else MERCHANT_APP_CLIENT_ID

    fun getClientId(): String {
        return clientId
    }

    private companion object {
        const val REGISTER_APP_CLIENT_ID = "android_register_app"
        const val MERCHANT_APP_CLIENT_ID = "android_merchant_app"
    }
}
