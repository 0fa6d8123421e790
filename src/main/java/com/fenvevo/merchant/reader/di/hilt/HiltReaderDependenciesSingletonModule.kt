/*
 * Supplies application-wide singletons for the reader. The JSON-RPC client and the affiliate
 * helper come from interface bindings, while an order model, the USB system service and a location
 * manager come from companion-object factories. Each is created at most once per singleton
 * component and then shared. The location factory picks its implementation once, at first
 * injection, by checking for the Google location API and Play services. If either check fails, it
 * falls back to the platform location service.
 */
package com.fenvevo.merchant.reader.di.hilt

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.usb.UsbManager

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.SettingsClient
import com.fenvevo.base.common.affiliate.AffiliateHelper
import com.fenvevo.base.common.config.ConfigProvider
import com.fenvevo.base.common.location.AndroidLocationManager
import com.fenvevo.base.common.location.GoogleLocationServicesManager
import com.fenvevo.base.common.location.LocationHelper
import com.fenvevo.base.common.location.LocationManager
import com.fenvevo.base.common.location.LocationServicesHealthTracker
import com.fenvevo.merchant.reader.api.ReaderAffiliateHelper
import com.fenvevo.merchant.reader.jsonRpcUtilities.JsonRpcHttpReaderClient
import com.fenvevo.merchant.reader.jsonRpcUtilities.JsonRpcReaderClient
import com.fenvevo.merchant.reader.models.OrderModel

import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@InstallIn(SingletonComponent::class)
@Module
internal interface HiltReaderDependenciesSingletonModule {

    /**
     * Singleton here means every JsonRpcReaderClient injection shares one JsonRpcHttpReaderClient,
     * even if that class is unscoped itself.
     */
    @Binds
    @Singleton
    fun bindJsonRpcReaderClient(jsonRpcReaderClient: JsonRpcHttpReaderClient): JsonRpcReaderClient

    @Binds
    @Singleton
    fun bindAffiliateHelper(affiliateHelper: ReaderAffiliateHelper): AffiliateHelper

    companion object {
        @Provides
        @Singleton
        fun provideOrderModel(): OrderModel {
            return OrderModel.Instance()
        }

        @Provides
        @Singleton
        fun provideUsbManager(@ApplicationContext context: Context): UsbManager {
            // The cast is non-null, so a missing USB service would throw here instead of injecting
            // null.
            return context.getSystemService(Context.USB_SERVICE) as UsbManager
        }

        @SuppressLint("MissingPermission")
        @Provides
        @Singleton
        fun provideLocationManager(
            context: Context,
            locationServicesHealthTracker: LocationServicesHealthTracker,
            configProvider: ConfigProvider
        ): LocationManager {
            val locationManager: android.location.LocationManager =
                context.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager

            // This is the default choice, built from the platform location service and config, and
            // it stays the result unless both checks below pass.
            var merchantLocationManager: LocationManager =
                AndroidLocationManager(locationManager, configProvider)

            if (LocationHelper.hasGoogleLocationServicesAPI()) {
                val availability: GoogleApiAvailability = GoogleApiAvailability.getInstance()
                // For example, if the API is present but Play services report anything other than
                // SUCCESS, the Android manager from above is returned. Because the result is a
                // singleton, this decision is not revisited later in the process.
                if (availability.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
                    val fusedLocationProviderClient: FusedLocationProviderClient =
                        LocationServices.getFusedLocationProviderClient(context)

                    val settingsClient: SettingsClient = LocationServices.getSettingsClient(context)

                    merchantLocationManager = GoogleLocationServicesManager(
                        settingsClient,
                        fusedLocationProviderClient,
                        locationManager,
                        locationServicesHealthTracker
                    )
                }
            }

            return merchantLocationManager
        }
    }
}
