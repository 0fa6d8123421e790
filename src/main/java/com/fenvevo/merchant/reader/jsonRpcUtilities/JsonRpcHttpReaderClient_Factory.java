/*
 * Dagger factory that builds a JsonRpcHttpReaderClient from five providers: analytics,
 * observability adapter, JSON-RPC logger, OkHttpClient and device information. create only stores
 * the providers. Each get fetches one value from every provider and hands them to newInstance,
 * which calls the constructor, so each get builds a new client. The argument order in newInstance
 * must match the constructor's parameter order, since several parameters are passed positionally.
 */
package com.fenvevo.merchant.reader.jsonRpcUtilities;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.base.common.config.model.DeviceInformation;
import com.fenvevo.merchant.reader.monitoring.cube.JsonRpcLogger;
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class JsonRpcHttpReaderClient_Factory implements Factory<JsonRpcHttpReaderClient> {
  private final Provider<Analytics> analyticsTrackerProvider;

  private final Provider<ReaderObservabilityAdapterApi> observabilityAdapterProvider;

  private final Provider<JsonRpcLogger> jsonRpcLoggerProvider;

  private final Provider<OkHttpClient> httpClientProvider;

  private final Provider<DeviceInformation> deviceInformationProvider;

  /**
   * Providers are kept, not resolved, so no dependency is fetched until get is called.
   */
  public JsonRpcHttpReaderClient_Factory(Provider<Analytics> analyticsTrackerProvider,
      Provider<ReaderObservabilityAdapterApi> observabilityAdapterProvider,
      Provider<JsonRpcLogger> jsonRpcLoggerProvider, Provider<OkHttpClient> httpClientProvider,
      Provider<DeviceInformation> deviceInformationProvider) {
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.observabilityAdapterProvider = observabilityAdapterProvider;
    this.jsonRpcLoggerProvider = jsonRpcLoggerProvider;
    this.httpClientProvider = httpClientProvider;
    this.deviceInformationProvider = deviceInformationProvider;
  }

  @Override
  public JsonRpcHttpReaderClient get() {
    // Each get yields a client with its own base OkHttpClient, because the constructor derives one
    // from whichever instance the provider returns.
    return newInstance(analyticsTrackerProvider.get(), observabilityAdapterProvider.get(), jsonRpcLoggerProvider.get(), httpClientProvider.get(), deviceInformationProvider.get());
  }

  public static JsonRpcHttpReaderClient_Factory create(Provider<Analytics> analyticsTrackerProvider,
      Provider<ReaderObservabilityAdapterApi> observabilityAdapterProvider,
      Provider<JsonRpcLogger> jsonRpcLoggerProvider, Provider<OkHttpClient> httpClientProvider,
      Provider<DeviceInformation> deviceInformationProvider) {
    return new JsonRpcHttpReaderClient_Factory(analyticsTrackerProvider, observabilityAdapterProvider, jsonRpcLoggerProvider, httpClientProvider, deviceInformationProvider);
  }

  /**
   * Builds the client directly from dependencies already at hand, without going through any
   * provider.
   */
  public static JsonRpcHttpReaderClient newInstance(Analytics analyticsTracker,
      ReaderObservabilityAdapterApi observabilityAdapter, JsonRpcLogger jsonRpcLogger,
      OkHttpClient okHttpClient, DeviceInformation deviceInformation) {
    return new JsonRpcHttpReaderClient(analyticsTracker, observabilityAdapter, jsonRpcLogger, okHttpClient, deviceInformation);
  }
}
