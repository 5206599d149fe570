/*
 * Watches system UI visibility on the window's decor view. Whenever the fullscreen flag is clear,
 * it schedules hideSystemUi on that window three seconds later through DelayedImmersiveRunnable.
 */
package com.ixvadex.weatherwebview;

import android.view.View;
import android.view.Window;

public final class DecorVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
   public final WeatherWebActivity activity;
   public final View decorView;
   public final Window window;

   public DecorVisibilityListener(WeatherWebActivity activity, View decorView, Window window) {
      this.activity = activity;
      this.decorView = decorView;
      this.window = window;
   }

   public final void onSystemUiVisibilityChange(int vis) {
      if ((vis & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
         this.decorView.postDelayed(new DelayedImmersiveRunnable(this), 3000L);
      }
   }
}
