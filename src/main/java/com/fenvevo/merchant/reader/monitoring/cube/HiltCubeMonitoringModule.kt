/*
 * Hilt module in the singleton component that wires up cube monitoring. It binds JsonRpcLogger to
 * JsonRpcLoggerImpl. It also provides the two qualified dependencies that implementation injects:
 * an ObservabilityProvider marked CubeObservability and a Gson marked LegacyJavaCompatGson.
 */
package com.fenvevo.merchant.reader.monitoring.cube

import com.google.gson.Gson
import com.fenvevo.merchant.reader.di.dagger.qualifiers.LegacyJavaCompatGson
import com.fenvevo.merchant.reader.network.parser.LowercaseEnumTypeAdapterFactory
import com.fenvevo.merchant.reader.network.parser.SumUpFieldNamingStrategy
import com.fenvevo.observabilitylib.ObservabilityFactory
import com.fenvevo.observabilitylib.ObservabilityProvider
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
interface HiltCubeMonitoringModule {

    @Binds
    fun bindJsonRpcLoggerStub(jsonRpcLoggerStub: JsonRpcLoggerImpl) : JsonRpcLogger

    companion object {
        @CubeObservability
        @Provides
        fun provideCubeObservability(): ObservabilityProvider {
            // This binding is unscoped, so every injection asks the factory again with the name
            // "cube".
            return ObservabilityFactory.getProvider("cube")
        }

        @LegacyJavaCompatGson
        @Provides
        @Singleton
        fun provideLegacyJavaCompatGson(gson: Gson): Gson = gson.newBuilder()
            .setFieldNamingStrategy(SumUpFieldNamingStrategy())
            .registerTypeAdapterFactory(LowercaseEnumTypeAdapterFactory())
            .create()
    }
}
