/*
 * Listener set on the WebView that calls enterImmersiveMode again on every system UI visibility
 * change, whatever the new flags are.
 */
package com.ixvadex.weatherwebview;

import android.view.View;

public final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
   public final WeatherWebActivity activity;

   public SystemUiVisibilityListener(WeatherWebActivity activity) {
      this.activity = activity;
   }

   public final void onSystemUiVisibilityChange(int visibility) {
      this.activity.enterImmersiveMode();
   }
}
