package com.ixvadex.weatherwebview;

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

   public void onGeolocationPermissionsShowPrompt(@Nullable String origin, @Nullable GeolocationPermissions.Callback callback) {
      boolean fineGranted = ContextCompat.checkSelfPermission(this.activity, "android.permission.ACCESS_FINE_LOCATION") == 0;
      boolean coarseGranted = ContextCompat.checkSelfPermission(this.activity, "android.permission.ACCESS_COARSE_LOCATION") == 0;
      if (!fineGranted && !coarseGranted) {
         this.activity.geoOrigin = origin;
         this.activity.geoCallback = callback;
         ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, 42);
      } else {
         callback.invoke(origin, true, false);
      }

   }

   public void onProgressChanged(WebView view, int newProgress) {
      this.activity.progressView.setVisibility(newProgress < 100 ? 0 : 8);
      if (newProgress >= 80) {
         this.activity.dispatchSafeAreaInsets();
      }

   }
}
