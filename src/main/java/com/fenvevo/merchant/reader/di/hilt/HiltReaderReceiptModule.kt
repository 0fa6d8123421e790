/*
 * Builds the receipts client for each activity-retained scope from the signed-in identity, the
 * receipts URL held in the reader's core state, device information and the injected HTTP client.
 * The provider has no scope annotation, so every injection builds a new ReceiptsService from the
 * values at that moment.
 */
package com.fenvevo.merchant.reader.di.hilt

import com.fenvevo.base.common.config.model.DeviceInformation
import com.fenvevo.identity.auth.data.network.config.model.Configuration
import com.fenvevo.identity.auth.token.TokenProvider
import com.fenvevo.merchant.reader.ReaderModuleCoreState
import com.fenvevo.merchant.reader.identitylib.authlogin.IdentityAuthLoginToggle
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel
import com.fenvevo.receipts.core.ReceiptsAPI
import com.fenvevo.receipts.core.ReceiptsService

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityRetainedComponent

import okhttp3.OkHttpClient

@InstallIn(ActivityRetainedComponent::class)
@Module
internal interface HiltReaderReceiptModule {

    companion object {

        @Provides
        fun provideReceiptService(
            identityModel: IdentityModel,
            tokenProvider: TokenProvider,
            identityAuthLoginToggle: IdentityAuthLoginToggle,
            deviceInformation: DeviceInformation,
            okHttpClient: OkHttpClient,
        ): ReceiptsService {
            // The token is read once as a plain string, so a service built now keeps this value
            // even if the identity's token later changes.
            val authToken: String = identityModel.accessToken
            val receiptsUrl: String = ReaderModuleCoreState.getReceiptsUrl()

            // the merchant code may be missing and is passed on as it is
            val merchantCode = identityModel.merchantCode
            // The token provider goes into the configuration only while the identity auth login
            // toggle is on; otherwise null is passed in its place.
            val receiptConfig = Configuration(
                authToken, receiptsUrl, merchantCode, if (identityAuthLoginToggle.isEnabled) {
                    tokenProvider
                } else {
                    null
                }
            )

            val receiptService = ReceiptsAPI.Builder(
                receiptConfig,
                deviceInformation,
                okHttpClient
            ).build()

            return receiptService
        }
    }
}
