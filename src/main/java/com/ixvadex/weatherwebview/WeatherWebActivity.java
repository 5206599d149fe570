/*
 * Full-screen activity hosting a WebView weather map page, served from app assets unless the
 * intent gives another base URL. onCreate sets immersive window flags, WebView settings, the
 * JavaScript bridge and helper clients. It then loads the page with lat, lon, zoom and layer from
 * the intent in the query string. The helper classes share this activity's public fields: progress
 * view, start time, pending geolocation prompt, and the map key the page reads through JsBridge.
 * Safe-area insets are pushed to the page as a JavaScript event from several triggers.
 */
package com.ixvadex.weatherwebview;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Insets;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsets.Type;
import android.view.WindowInsetsController;
import android.view.WindowManager.LayoutParams;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.ServiceWorkerController;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.webkit.WebViewAssetLoader;

public class WeatherWebActivity extends AppCompatActivity {
   public WebView webView;
   public View progressView;
   public long startTime;
   /**
    * Reported to the page as edgeToEdge in each safe-area event; set true by enterImmersiveMode.
    */
   public boolean edgeToEdge = true;
   public String mapTilerKey;
   /**
    * Pending geolocation prompt stored by GeoWebChromeClient while permissions are requested; the
    * callback is answered and cleared in onRequestPermissionsResult.
    */
   public String geoOrigin;
   public GeolocationPermissions.Callback geoCallback;

   /**
    * The first call replaces all flags with layout-stable plus layout-fullscreen. The second reads
    * them back, clears the light-status-bar bit and reapplies the same two, so content lays out
    * behind the bars with light status icons. DecorVisibilityListener then calls this again three
    * seconds after any visibility change that leaves the fullscreen flag clear.
    */
   public final void hideSystemUi(Window w) {
      View decorView = w.getDecorView();
      if (decorView != null) {
         decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
         decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
         decorView.setOnSystemUiVisibilityChangeListener(new DecorVisibilityListener(this, decorView, w));
      }
   }

   /**
    * Called more than once: onCreate runs it before and after page setup, and
    * SystemUiVisibilityListener runs it on each visibility change.
    */
   public final void enterImmersiveMode() {
      this.edgeToEdge = true;
      Window w = this.getWindow();
      if (w != null) {
         // Drawing bar backgrounds, with the translucent flags cleared below, is what lets the
         // status and navigation bar colors set here take effect.
         w.addFlags(LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
         w.addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
         w.addFlags(LayoutParams.FLAG_LAYOUT_NO_LIMITS);
         w.addFlags(LayoutParams.FLAG_HARDWARE_ACCELERATED);
         w.clearFlags(LayoutParams.FLAG_TRANSLUCENT_STATUS);
         w.clearFlags(LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
         w.clearFlags(LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
         w.setStatusBarColor(Color.TRANSPARENT);
         // Black at alpha 120 of 255, about 47% opaque.
         w.setNavigationBarColor(Color.argb(120, 0, 0, 0));
         LayoutParams lp = w.getAttributes();
         lp.layoutInDisplayCutoutMode = LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
         // Below API 30 the system UI flags are used; from API 30 the insets controller is used,
         // falling back to the flags if it throws.
         if (VERSION.SDK_INT < VERSION_CODES.R) {
            this.hideSystemUi(w);
         } else {
            try {
               WindowInsetsController insetsController = w.getInsetsController();
               if (insetsController != null) {
                  insetsController.hide(Type.captionBar());
                  // A zero value under the light-status-bars mask clears that appearance, giving
                  // light status bar icons.
                  insetsController.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                  // Lets the window lay content under the system bars; the page learns how much to
                  // pad from dispatchSafeAreaInsets.
                  w.setDecorFitsSystemWindows(false);
               }
            } catch (Exception e) {
               this.hideSystemUi(w);
            }

         }
      }
   }

   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The layout must be set before the findViewById calls below.
      this.setContentView(R$layout.activity_weather_web);
      this.enterImmersiveMode();
      WebView.setWebContentsDebuggingEnabled(false);
      this.webView = this.findViewById(R$id.webView);
      this.progressView = this.findViewById(R$id.progress);
      this.webView.postDelayed(() -> {
         this.dispatchSafeAreaInsets();
      }, 100L);
      // Every insets change resends them to the page; the insets are returned unchanged, so the
      // view's own handling is not altered.
      this.webView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
         public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
            WeatherWebActivity.this.dispatchSafeAreaInsets();
            return insets;
         }
      });

      try {
         this.mapTilerKey = new String(Base64.decode("UkVQTEFDRV9NRV9GT1JfTE9DQUxfREVW", Base64.NO_WRAP));
      } catch (Throwable e) {
         this.mapTilerKey = "";
      }

      // Start of the load timing that AssetWebViewClient reads when the page first becomes
      // visible.
      this.startTime = System.currentTimeMillis();
      WebSettings settings = this.webView.getSettings();
      settings.setJavaScriptEnabled(true);
      settings.setDomStorageEnabled(true);
      settings.setDatabaseEnabled(true);
      settings.setGeolocationEnabled(true);
      settings.setSupportZoom(false);
      settings.setUseWideViewPort(true);
      settings.setLoadWithOverviewMode(true);
      settings.setCacheMode(WebSettings.LOAD_DEFAULT);
      settings.setSafeBrowsingEnabled(true);
      // HTTP subresources are never loaded into the page.
      settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
      // Prefixes an app token and the SDK level to WebView's default user agent string.
      String ua = "IxvadexWeather/1.0 (Android " + VERSION.SDK_INT + ") " + settings.getUserAgentString();
      settings.setUserAgentString(ua);
      this.webView.setBackgroundColor(Color.BLACK);
      this.webView.addJavascriptInterface(new WeatherWebActivity.JsBridge(), "Native");
      this.webView.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this));
      // Maps the /assets/ path on the loader's default host to the APK's assets folder, so the
      // default page resolves to the asset weather/test_switch.html.
      WebViewAssetLoader loader = (new WebViewAssetLoader.Builder()).addPathHandler("/assets/", new WebViewAssetLoader.AssetsPathHandler(this)).build();
      this.webView.setWebViewClient(new AssetWebViewClient(this, loader));
      // Service worker settings are process-wide, so this affects every WebView in the app.
      ServiceWorkerController.getInstance().setServiceWorkerClient(new NullServiceWorkerClient());
      this.webView.setWebChromeClient(new GeoWebChromeClient(this));
      String base = this.getIntent().getStringExtra("baseUrl");
      // A missing or empty baseUrl falls back to the bundled test page served by the asset loader.
      if (base == null || base.isEmpty()) {
         base = "https://appassets.androidplatform.net/assets/weather/test_switch.html";
      }

      double lat = this.getIntent().getDoubleExtra("lat", 41.015137);
      double lon = this.getIntent().getDoubleExtra("lon", 28.979530);
      int zoom = this.getIntent().getIntExtra("zoom", 5);
      // Overwrites the key set above with the intent's key extra; getStringExtra gives null when
      // the extra is absent, and JsBridge then returns null.
      this.mapTilerKey = this.getIntent().getStringExtra("key");  //Pass Map Tiler Key Here
      String layer = this.getIntent().getStringExtra("layer");
      if (layer == null || layer.isEmpty()) {
         layer = "radar";
      }

      // The same bridge class is exposed under two names, so the page can call either
      // Native.getMapTilerKey() or NativeKey.getMapTilerKey().
      this.webView.addJavascriptInterface(new WeatherWebActivity.JsBridge(), "NativeKey");
      // Values are appended as they are. With no extras the query is
      // ?lat=41.015137&lon=28.97953&z=5&layer=radar, since Double.toString drops the trailing
      // zero.
      String url = base + "?lat=" + lat + "&lon=" + lon + "&z=" + zoom + "&layer=" + layer;
      this.webView.loadUrl(url);
      // Immersive mode is applied again after all setup.
      this.enterImmersiveMode();
   }

   public final void onDestroy() {
      if (this.webView != null) {
         // Detaches the WebView from its parent before destroying it; a failure there, such as a
         // missing parent, is ignored so destroy still runs.
         try {
            ((ViewGroup)this.webView.getParent()).removeView(this.webView);
         } catch (Throwable e) {
         }

         this.webView.removeAllViews();
         this.webView.destroy();
      }

      super.onDestroy();
   }

   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      // Answers the page only for the code used by GeoWebChromeClient and only while a prompt is
      // pending. The result is granted when any entry is granted, so fine denied with coarse
      // granted gives true; an empty array gives false.
      if (requestCode == 42 && this.geoCallback != null) {
         boolean granted = false;
         for (int r : grantResults) {
            granted |= r == PackageManager.PERMISSION_GRANTED;
         }
         this.geoCallback.invoke(this.geoOrigin, granted, false);
         // Cleared so the stored prompt is answered only once.
         this.geoCallback = null;
      }
   }

   public final void onWindowFocusChanged(boolean hasFocus) {
      super.onWindowFocusChanged(hasFocus);
      if (hasFocus) {
         this.dispatchSafeAreaInsets();
      }

   }

   /**
    * Sends the status bar top and navigation bar bottom, read in pixels from the root insets, as
    * an androidSafeArea CustomEvent on the page's window. Values are clamped at zero and stay 0
    * when no insets are available. From API 30 the typed insets are used; earlier, the system
    * window insets. Example: top 96, bottom 48 in edge-to-edge mode gives detail
    * {unit:'px',edgeToEdge:true,top:96,bottom:48}.
    */
   public final void dispatchSafeAreaInsets() {
      if (this.webView != null) {
         Window w = this.getWindow();
         View decor = w.getDecorView();
         int top = 0;
         int bottom = 0;
         if (decor != null) {
            WindowInsets wi;
            if (VERSION.SDK_INT >= VERSION_CODES.R) {
               wi = decor.getRootWindowInsets();
               if (wi != null) {
                  Insets sys = wi.getInsets(Type.statusBars());
                  Insets nav = wi.getInsets(Type.navigationBars());
                  top = Math.max(0, sys.top);
                  bottom = Math.max(0, nav.bottom);
               }
            } else {
               wi = decor.getRootWindowInsets();
               if (wi != null) {
                  top = Math.max(0, wi.getSystemWindowInsetTop());
                  bottom = Math.max(0, wi.getSystemWindowInsetBottom());
               }
            }
         }

         String js = "window.dispatchEvent(new CustomEvent('androidSafeArea',{detail:{unit:'px',edgeToEdge:" + (this.edgeToEdge ? "true" : "false") + ",top:" + top + ",bottom:" + bottom + "}}));";
         // WebView calls must run on the UI thread; runOnUiThread posts there, or runs at once
         // when already on it.
         this.runOnUiThread(() -> {
            this.webView.evaluateJavascript(js, null);
         });
      }
   }

   public class JsBridge {
      private JsBridge() {
      }

      @JavascriptInterface
      public String getMapTilerKey() {
         return WeatherWebActivity.this.mapTilerKey;
      }
   }
}
