/*
 * Chrome client that answers page geolocation prompts from the app's location permissions, and
 * ties the progress indicator and safe-area updates to load progress.
 */
package com.ixvadex.weatherwebview;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class GeoWebChromeClient extends WebChromeClient {
   public final WeatherWebActivity activity;

   public GeoWebChromeClient(WeatherWebActivity activity) {
      this.activity = activity;
   }

   /**
    * If fine or coarse location is already held, the page is allowed at once without retaining the
    * choice. Otherwise the origin and callback are parked on the activity and both permissions are
    * requested with code 42, which onRequestPermissionsResult must match to answer the page.
    */
   public void onGeolocationPermissionsShowPrompt(@Nullable String origin, @Nullable GeolocationPermissions.Callback callback) {
      boolean fineGranted = ContextCompat.checkSelfPermission(this.activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
      boolean coarseGranted = ContextCompat.checkSelfPermission(this.activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
      if (!fineGranted && !coarseGranted) {
         this.activity.geoOrigin = origin;
         this.activity.geoCallback = callback;
         ActivityCompat.requestPermissions(this.activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 42);
      } else {
         callback.invoke(origin, true, false);
      }

   }

   public void onProgressChanged(WebView view, int newProgress) {
      this.activity.progressView.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
      // Each progress report from 80 upward resends the insets, so the page gets them before the
      // load completes.
      if (newProgress >= 80) {
         this.activity.dispatchSafeAreaInsets();
      }

   }
}
