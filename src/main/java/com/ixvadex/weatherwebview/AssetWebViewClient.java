/*
 * WebView client that serves requests through a WebViewAssetLoader. Once the page first becomes
 * visible, it hides the activity's progress view and sends the page the current safe-area insets.
 */
package com.ixvadex.weatherwebview;

import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.webkit.WebViewAssetLoader;

public final class AssetWebViewClient extends WebViewClient {
   public final WebViewAssetLoader assetLoader;
   public final WeatherWebActivity activity;

   public AssetWebViewClient(WeatherWebActivity activity, WebViewAssetLoader loader) {
      this.activity = activity;
      this.assetLoader = loader;
   }

   @Nullable
   public WebResourceResponse shouldInterceptRequest(@NonNull WebView view, @NonNull WebResourceRequest request) {
      // The loader returns null for URLs outside its host and path handlers, which lets WebView
      // fetch those normally.
      return this.assetLoader.shouldInterceptRequest(request.getUrl());
   }

   public void onPageCommitVisible(WebView view, String url) {
      super.onPageCommitVisible(view, url);
      this.activity.progressView.setVisibility(View.GONE);
      long ttfvMs = System.currentTimeMillis() - this.activity.startTime;
      this.activity.dispatchSafeAreaInsets();
   }
}
