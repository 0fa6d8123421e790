/*
 * Tracks the best known device location through the platform LocationManager. The constructor
 * seeds mLatestLocation from every provider's last known fix. isBetterLocation then decides
 * whether each later fix, from getLastKnownLocation, getLatestLocation or onLocationChanged,
 * replaces it. requestLocationUpdates registers this object with every enabled provider and uses
 * an AtomicBoolean so a second call during a scan does not register again. Updates stop after more
 * callbacks than there are enabled providers, or when endLocationScanning posts a delayed message;
 * a new requestLocationUpdates removes that pending message.
 */
package com.fenvevo.base.common.location;

import android.app.Activity;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvevo.android.logging.Log;
import com.fenvevo.base.common.config.ConfigProvider;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

public class AndroidLocationManager implements LocationManager, LocationListener {
   public static final int LOCATION_RESOLUTION_REQUEST_CODE = 10;
   /**
    * This two-minute value appears as a literal in isBetterLocation and as the minimum update time
    * in requestLocationUpdates.
    */
   public static final long LOCATION_SCAN_INTERVAL = 120000L;
   public static final int MSG_ID_STOP = 0;
   /**
    * The same 3000 ms appears as a literal delay in endLocationScanning.
    */
   private static final long END_SCANNING_GRACE_PERIOD = 3000L;
   /**
    * True while this object is registered for updates. requestLocationUpdates sets it and
    * stopLocationUpdates clears it.
    */
   private final AtomicBoolean mLocationScanningEnabled;
   private final AndroidLocationManagerHandler mHandler;
   private android.location.LocationManager mLocationManager;
   private Location mLatestLocation;
   private ConfigProvider mConfigProvider;
   /**
    * Counts onLocationChanged callbacks since the last registration; requestLocationUpdates resets
    * it to zero.
    */
   private int mLocationUpdateCount;

   @Inject
   public AndroidLocationManager(android.location.LocationManager locationManager, ConfigProvider configProvider) {
      this.mLocationManager = locationManager;
      this.mConfigProvider = configProvider;
      this.mLocationScanningEnabled = new AtomicBoolean();
      // Seeds mLatestLocation so hasRecentLocation can already be true before any update has been
      // requested.
      this.fetchBestLastKnownLocation();
      Log.d(String.format("Starting up with initial location: %s", this.mLatestLocation));
      this.mHandler = new AndroidLocationManagerHandler(this);
   }

   /**
    * Returns true when location should replace currentBestLocation. A null current fix always
    * loses. Otherwise time decides first, with two minutes as the threshold, and accuracy (smaller
    * is better) decides inside that window.
    */
   private static boolean isBetterLocation(@Nullable final Location location, @Nullable final Location currentBestLocation) {
      if (currentBestLocation == null) {
         return true;
      } else {
         // Example: a new fix at 300000 ms against a current one at 100000 ms gives a delta of
         // 200000. That is over 120000, so the new fix wins whatever its accuracy.
         long timeDelta = location.getTime() - currentBestLocation.getTime();
         boolean isSignificantlyNewer = timeDelta > 120000L;
         boolean isSignificantlyOlder = timeDelta < -120000L;
         boolean isNewer = timeDelta > 0L;
         if (isSignificantlyNewer) {
            return true;
         } else if (isSignificantlyOlder) {
            return false;
         } else {
            // The float difference is cast to int, which truncates toward zero. Accuracies 20.7
            // and 20.2 give 0, so the fix counts as neither more nor less accurate.
            int accuracyDelta = (int)(location.getAccuracy() - currentBestLocation.getAccuracy());
            boolean isLessAccurate = accuracyDelta > 0;
            boolean isMoreAccurate = accuracyDelta < 0;
            boolean isSignificantlyLessAccurate = accuracyDelta > 200;
            boolean isFromSameProvider = currentBestLocation.getProvider().equals(location.getProvider());
            if (isMoreAccurate) {
               return true;
            } else if (isNewer && !isLessAccurate) {
               return true;
            } else {
               // Example: newer by 10 s, with accuracy 50 against 20, gives a delta of 30. That is
               // less accurate but not by more than 200, so the fix wins only when both come from
               // the same provider.
               return isNewer && !isSignificantlyLessAccurate && isFromSameProvider;
            }
         }
      }
   }

   /**
    * Walks every provider that getAllProviders returns and keeps the best last known fix. It never
    * clears mLatestLocation, so an earlier fix survives when every provider returns null.
    */
   private Location fetchBestLastKnownLocation() {
      for (String provider : SystemLocationServicesUtils.getAllProviders(this.mLocationManager)) {
         Location location = this.mLocationManager.getLastKnownLocation(provider);
         if (location != null && isBetterLocation(location, this.mLatestLocation)) {
            this.mLatestLocation = location;
         }
      }

      return this.mLatestLocation;
   }

   @Override
   public void areLocationServicesEnabled(@NonNull final LocationStatusListener listener, @Nullable Activity owner) {
      // When isRegisterApp() is true, services are reported usable and no dialog is asked for,
      // without looking at any provider.
      if (this.mConfigProvider.isRegisterApp()) {
         listener.onStatus(true, false);
      } else {
         // Enabled here means at least one provider is enabled. The second flag is true in both
         // outcomes.
         listener.onStatus(!SystemLocationServicesUtils.getEnabledProviders(this.mLocationManager).isEmpty(), true);
      }
   }

   @Override
   public void endLocationScanning() {
      // Message 0 stops the updates once the grace period has passed
      this.mHandler.sendEmptyMessageDelayed(0, 3000L);
   }

   @Override
   public void getLastKnownLocation(@NonNull final LocationAvailableListener listener) {
      // Refreshes from all providers first, so the listener gets the best stored fix. That fix is
      // null if no provider has ever had one.
      listener.onLocationSuccess(this.fetchBestLastKnownLocation());
   }

   @Nullable
   @Override
   public Location getLatestLocation() {
      return this.fetchBestLastKnownLocation();
   }

   @Override
   public boolean hasRecentLocation() {
      Log.v("hasRecentLocation() called");
      // Checks only that a fix exists, not how old it is; the constructor alone may have set it.
      return this.mLatestLocation != null;
   }

   @Override
   public void onLocationChanged(@NonNull final Location location) {
      Log.v(String.format("Location changed! %s", location));
      if (isBetterLocation(location, this.mLatestLocation)) {
         Log.v("-- and it's better than the previous one");
         this.mLatestLocation = location;
      }

      // The pre-increment counts this update before the comparison, so with two enabled providers
      // the third callback stops updates. The provider list is read again on every call, so
      // enabling or disabling a provider moves the limit.
      if (++this.mLocationUpdateCount > SystemLocationServicesUtils.getEnabledProviders(this.mLocationManager).size()) {
         Log.d("Stopping location updates, as we have been listening for long enough");
         this.stopLocationUpdates();
      }
   }

   @Override
   public void onProviderDisabled(@NonNull final String provider) {
   }

   @Override
   public void onProviderEnabled(@NonNull final String provider) {
      Log.d("New provider available: " + provider);
   }

   @Override
   public void onStatusChanged(final String provider, int status, @NonNull final Bundle extras) {
   }

   @Override
   public void requestLocationUpdates() {
      Log.v("requestLocationUpdates() called");
      // Removes a pending delayed stop from endLocationScanning, so a scan requested within the 3
      // s grace period keeps running.
      this.mHandler.removeMessages(0);
      // getAndSet lets registration happen once per scanning session. If a scan is already active,
      // the call returns without registering again or resetting the count.
      if (!this.mLocationScanningEnabled.getAndSet(true)) {
         if (!this.mLocationScanningEnabled.get()) {
            throw new IllegalStateException("Location scanning was not started");
         }

         Log.d("Starting location updates...");
         this.mLocationUpdateCount = 0;

         for (String provider : SystemLocationServicesUtils.getEnabledProviders(this.mLocationManager)) {
            Log.v(String.format("> provider: %s", provider));
            // Asks for updates at least two minutes apart with no minimum distance. Callbacks
            // arrive in onLocationChanged on this object.
            this.mLocationManager.requestLocationUpdates(provider, 120000L, 0.0F, this);
         }
      }
   }

   @Override
   public void startLocationScanning(final boolean isMandatory) {
      Log.v("startLocationScanning() called with: isMandatory = [" + isMandatory + "]");
      // A mandatory scan always requests updates. An optional one skips the request when a fix is
      // already held.
      if (isMandatory) {
         this.requestLocationUpdates();
      } else if (this.hasRecentLocation()) {
         Log.d("No need to update location");
      } else {
         this.requestLocationUpdates();
      }
   }

   /**
    * Clears the flag after removing updates, so the next requestLocationUpdates registers again.
    * onLocationChanged calls this once enough updates have arrived.
    */
   public void stopLocationUpdates() {
      Log.d("Stopping location updates...");
      this.mLocationManager.removeUpdates(this);
      this.mLocationScanningEnabled.set(false);
   }
}
