/*
 * Provides location through Google Play services' fused location provider, using the platform
 * LocationManager only in one fallback check. areLocationServicesEnabled asks the settings client
 * whether the request from buildRequest can be met; on a resolvable failure it shows the system
 * resolution dialog before deciding. requestLocationUpdates registers mLocationCallback, which
 * stores the first result and unregisters at once, so each scan delivers one fix into
 * mLatestLocation. mIsUpdating keeps registration and removal paired. getLatestLocation falls back
 * to the client's last location only while nothing has been stored.
 */
package com.fenvevo.base.common.location;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.IntentSender;
import android.location.Location;
import android.os.Build;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.OnTokenCanceledListener;
import com.google.android.gms.tasks.Task;
import com.fenvevo.android.logging.Log;

import javax.inject.Inject;

public class GoogleLocationServicesManager implements LocationManager {
   /**
    * The two-minute value; buildRequest repeats it as a literal.
    */
   private static final long LOCATION_SCAN_INTERVAL = 120000L;
   private FusedLocationProviderClient mFusedLocationProviderClient;
   private SettingsClient mSettingsClient;
   private Location mLatestLocation;
   private LocationCallback mLocationCallback;
   /**
    * True between requestLocationUpdates and stopLocationUpdates. It prevents a second
    * registration and a removal with nothing registered.
    */
   private boolean mIsUpdating;
   /**
    * Set when the resolution dialog is started. On Android 10 (API 29), the next resolvable
    * failure can then accept enabled platform providers instead of showing the dialog again. It is
    * reset when that path is taken.
    */
   private boolean mHasTriedResolvingLocationServicesFailure;
   private android.location.LocationManager mSystemLocationManager;
   private LocationServicesHealthTracker mLocationServicesHealthTracker;

   @Inject
   public GoogleLocationServicesManager(SettingsClient settingsClient, FusedLocationProviderClient fusedLocationProviderClient, android.location.LocationManager systemLocationManager, LocationServicesHealthTracker locationServicesHealthTracker) {
      this.mSettingsClient = settingsClient;
      this.mFusedLocationProviderClient = fusedLocationProviderClient;
      this.mSystemLocationManager = systemLocationManager;
      this.mLocationServicesHealthTracker = locationServicesHealthTracker;
      // Creates the callback once, so the same object can later be passed to
      // removeLocationUpdates. A newly created callback would not match the registered one.
      this.setLocationCallback();
   }

   /**
    * Used by both the settings check and the update request, so both describe the same priority
    * and two-minute interval.
    */
   private LocationRequest buildRequest() {
      LocationRequest request = new LocationRequest();
      // 104: balanced power accuracy
      request.setPriority(104);
      request.setInterval(120000L);
      return request;
   }

   private void setLocationCallback() {
      this.mLocationCallback = new LocationCallback() {
         @Override
         public void onLocationResult(@NonNull final LocationResult locationResult) {
            if (locationResult != null) {
               GoogleLocationServicesManager.this.mLatestLocation = locationResult.getLastLocation();
               Log.v("onLocationResult() = " + GoogleLocationServicesManager.this.mLatestLocation);
               // Unregisters after the first result, which makes each scan a one-shot fix; a later
               // requestLocationUpdates starts a new one.
               GoogleLocationServicesManager.this.stopLocationUpdates();
            }
         }
      };
   }

   private void stopLocationUpdates() {
      // The flag makes this a no-op when nothing is registered, so endLocationScanning can be
      // called at any time.
      if (this.mIsUpdating) {
         Log.v("stopLocationUpdates()");
         this.mFusedLocationProviderClient.removeLocationUpdates(this.mLocationCallback);
         this.mIsUpdating = false;
      }
   }

   private Location updateLatestLocation() {
      Task<LocationAvailability> locationAvailabilityTask = this.mFusedLocationProviderClient.getLocationAvailability();
      // Reads the tasks only if they have already finished and never waits. A call made before
      // Play services has answered leaves mLatestLocation unchanged.
      if (locationAvailabilityTask.isComplete() && locationAvailabilityTask.getResult().isLocationAvailable()) {
         Task<Location> lastLocationTask = this.mFusedLocationProviderClient.getLastLocation();
         if (lastLocationTask.isSuccessful()) {
            this.mLatestLocation = lastLocationTask.getResult();
         }
      }

      return this.mLatestLocation;
   }

   @SuppressLint("MissingPermission")
   @Override
   public void areLocationServicesEnabled(@NonNull final LocationStatusListener listener, @Nullable final Activity activity) {
      Log.d("Checking if Google location services are enabled");
      // Reports the check to the health tracker before the asynchronous settings request starts.
      this.mLocationServicesHealthTracker.reportCheckingLocationServices();
      LocationSettingsRequest request = new LocationSettingsRequest.Builder().addLocationRequest(this.buildRequest()).build();
      Task<LocationSettingsResponse> checkLocationTask = this.mSettingsClient.checkLocationSettings(request);
      Log.d("Preparing location settings task");
      // On success, the first flag says whether the settings allow location use, and no custom
      // dialog is asked for.
      checkLocationTask.addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
         @SuppressLint("MissingPermission")
         public void onSuccess(final LocationSettingsResponse response) {
            Log.d("Google location settings returned successfully");
            listener.onStatus(response.getLocationSettingsStates().isLocationUsable(), false);
         }
      });
      checkLocationTask.addOnFailureListener(new OnFailureListener() {
         public void onFailure(@NonNull final Exception exception) {
            Log.v("onFailure() " + exception.getMessage());
            // Resolution is tried only for a resolvable failure with an Activity to host the
            // dialog. Every other failure asks the caller to show its own dialog.
            if (activity != null && exception instanceof ResolvableApiException) {
               // This branch covers a resolvable failure after the dialog was already tried, on
               // API 29, with a platform provider enabled. It treats services as usable and clears
               // the flag, so the next failure tries the dialog again.
               if (GoogleLocationServicesManager.this.mHasTriedResolvingLocationServicesFailure && Build.VERSION.SDK_INT == 29 && !SystemLocationServicesUtils.getEnabledProviders(GoogleLocationServicesManager.this.mSystemLocationManager).isEmpty()) {
                  Log.d("Location permissions are granted and services are enabled. Continuing regardless Google Location Services failures");
                  GoogleLocationServicesManager.this.mHasTriedResolvingLocationServicesFailure = false;
                  listener.onStatus(true, false);
                  return;
               }

               // Fall back to the custom dialog only if the resolution dialog could not be shown
               boolean showCustomDialog = false;
               try {
                  Log.v("show dialog");
                  // The flag is set before the resolution starts, so the next failure can take the
                  // API 29 shortcut. The request code passed is 10, the same value as
                  // AndroidLocationManager.LOCATION_RESOLUTION_REQUEST_CODE.
                  GoogleLocationServicesManager.this.mHasTriedResolvingLocationServicesFailure = true;
                  ((ResolvableApiException)exception).startResolutionForResult(activity, 10);
               } catch (IntentSender.SendIntentException e) {
                  Log.e("Could not show dialog " + e.getMessage());
                  showCustomDialog = true;
               } finally {
                  // Runs on both paths: the status is false while the dialog is shown, and the
                  // custom dialog is asked for only if sending the intent failed. Any other
                  // exception still propagates after this line runs.
                  listener.onStatus(false, showCustomDialog);
               }
            } else {
               Log.v("Show custom dialog");
               listener.onStatus(false, true);
            }

         }
      });
   }

   @Override
   public void endLocationScanning() {
      Log.v("endLocationScanning()");
      this.stopLocationUpdates();
   }

   /**
    * Asks the client for a current high-accuracy fix rather than a cached one. The result goes
    * straight to the listener and is not stored in mLatestLocation, so hasRecentLocation is
    * unaffected. A failure passes on only the exception's message.
    */
   @Override
   public void getLastKnownLocation(@NonNull final LocationAvailableListener listener) {
      // 100: high accuracy
      this.mFusedLocationProviderClient.getCurrentLocation(100, new CancellationToken() {
         @Override
         public boolean isCancellationRequested() {
            return false;
         }

         @Override
         public CancellationToken onCanceledRequested(OnTokenCanceledListener listener) {
            return (new CancellationTokenSource()).getToken();
         }
      }).addOnSuccessListener(listener::onLocationSuccess).addOnFailureListener(e -> listener.onLocationFailure(e.getMessage()));
   }

   @Nullable
   @Override
   public Location getLatestLocation() {
      Log.v("getLatestLocation() called with mLatestLocation = " + this.mLatestLocation);
      // A stored fix is returned without checking its age. The client is queried only while
      // mLatestLocation is null.
      return this.mLatestLocation != null ? this.mLatestLocation : this.updateLatestLocation();
   }

   /**
    * Returns the single callback instance. Any results delivered to it update this manager's
    * mLatestLocation and stop updates.
    */
   public LocationCallback getLocationCallback() {
      return this.mLocationCallback;
   }

   @Override
   public boolean hasRecentLocation() {
      Log.v("hasRecentLocation() called");
      return this.mLatestLocation != null;
   }

   @Override
   public void requestLocationUpdates() {
      // Guarded by mIsUpdating, so repeated calls do not register the callback twice.
      if (!this.mIsUpdating) {
         Log.v("requestLocationUpdates()");
         this.mIsUpdating = true;
         LocationRequest request = this.buildRequest();
         // Registers mLocationCallback with the same request the settings check uses. The callback
         // removes itself after its first result.
         this.mFusedLocationProviderClient.requestLocationUpdates(request, this.mLocationCallback, (Looper)null);
      } else {
         Log.v("Already receiving location updates");
      }
   }

   @Override
   public void startLocationScanning(final boolean isMandatory) {
      Log.v("startLocationScanning() called with: isMandatory = [" + isMandatory + "]");
      // Same policy as AndroidLocationManager: a mandatory scan always requests, and an optional
      // one requests only when no fix is stored. Because the callback stops after one result, a
      // mandatory call starts a new one-shot scan.
      if (isMandatory) {
         this.requestLocationUpdates();
      } else if (this.hasRecentLocation()) {
         Log.d("No need to update location");
      } else {
         this.requestLocationUpdates();
      }
   }
}
