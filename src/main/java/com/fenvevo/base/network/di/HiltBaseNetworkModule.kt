/*
 * Supplies one app-wide OkHttpClient to Hilt, built by SSLOkHttpClientFactory from the SSL bypass
 * helper, the telemetry factory and the config provider.
 */
package com.fenvevo.base.network.di

import com.fenvevo.base.analytics.observability.exporters.otel.OtelOkhttpFactory
import com.fenvevo.base.common.config.ConfigProvider
import com.fenvevo.base.network.SSLOkHttpClientFactory
import com.fenvevo.base.network.helper.BypassSSLHelper
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import okhttp3.OkHttpClient

@Module
interface HiltBaseNetworkModule {

    /**
     * Dagger calls these providers without a module instance, which an interface cannot supply.
     */
    companion object {

        /**
         * Singleton scope makes every consumer, the Retrofit provider included, share this one
         * client.
         */
        @Singleton
        @Provides
        fun provideOkHttpClient(bypassSSLHelper: BypassSSLHelper, otelOkhttpFactory: OtelOkhttpFactory, configProvider: ConfigProvider): OkHttpClient {
            return SSLOkHttpClientFactory.get(
                bypassSSLHelper,
                otelOkhttpFactory,
                configProvider,
            )
        }
    }
}
