/*
 * Deferred task posted by DecorVisibilityListener that reapplies the activity's hideSystemUi to
 * the listener's window.
 */
package com.ixvadex.weatherwebview;

public final class DelayedImmersiveRunnable implements Runnable {
   public final DecorVisibilityListener listener;

   public DelayedImmersiveRunnable(DecorVisibilityListener listener) {
      this.listener = listener;
   }

   public final void run() {
      this.listener.activity.hideSystemUi(this.listener.window);
   }
}
