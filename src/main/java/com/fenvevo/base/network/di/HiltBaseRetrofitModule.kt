/*
 * Builds the single Retrofit instance for the API gateway on top of the shared OkHttpClient.
 */
package com.fenvevo.base.network.di

import com.fenvevo.base.common.environment.EnvironmentHandler
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * Hilt module for providing Retrofit implementation
 */
@Module
interface HiltBaseRetrofitModule {
    companion object {

        @Singleton
        @Provides
        fun provideBaseRetrofit(okHttpClient: OkHttpClient, environmentHandler: EnvironmentHandler): Retrofit {
            return Retrofit.Builder()
                .baseUrl(environmentHandler.apiGatewayUrl)
                .client(okHttpClient)
                .build()
        }
    }
}
