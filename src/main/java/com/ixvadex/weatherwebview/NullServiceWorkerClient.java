/*
 * Service worker client whose interception always returns null, so service worker fetches bypass
 * the asset loader and use WebView's normal loading.
 */
package com.ixvadex.weatherwebview;

import android.webkit.ServiceWorkerClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class NullServiceWorkerClient extends ServiceWorkerClient {
   @Nullable
   public WebResourceResponse shouldInterceptRequest(@NonNull WebResourceRequest request) {
      return null;
   }
}
