/*
 * Robolectric tests of WeatherWebActivity. Each test starts its own activity from an Intent, then
 * reads back through ShadowWebView the URL it loaded, the key its JavaScript bridge hands out, the
 * WebViewClient that serves the page from app assets, and the chrome client's location prompt. The
 * only piece shared by every test is the shadowed ServiceWorkerController, which the Config
 * annotation installs for the whole class.
 */
package com.ixvadex.weatherwebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ServiceWorkerClient;
import android.webkit.ServiceWorkerController;
import android.webkit.ServiceWorkerWebSettings;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Map;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * NATIVE graphics mode makes Bitmap, Canvas and View.draw paint real pixels, which the first test
 * needs to write its screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WeatherWebActivityTest.ShadowServiceWorkerController.class)
public class WeatherWebActivityTest {
    /** Robolectric has no WebView provider, so ServiceWorkerController.getInstance() would throw. */
    @Implements(ServiceWorkerController.class)
    public static class ShadowServiceWorkerController {
        /**
         * Replaces the static factory, so any call to getInstance in these tests gets an anonymous
         * controller instead of reaching a WebView provider.
         */
        @Implementation
        protected static ServiceWorkerController getInstance() {
            return new ServiceWorkerController() {
                // Hands out null instead of a settings object, and the next method drops the
                // client, so nothing set through this controller is kept.
                public ServiceWorkerWebSettings getServiceWorkerWebSettings() { return null; }
                public void setServiceWorkerClient(ServiceWorkerClient c) { }
            };
        }
    }

    /**
     * Base of every URL the tests expect to be loaded; each test appends the query it expects the
     * activity to build.
     */
    private static final String PAGE = "https://appassets.androidplatform.net/assets/weather/test_switch.html";

    /**
     * setup() drives the activity through create, start, resume and visible, so whatever it does
     * in those callbacks has happened before the tests read its WebView.
     */
    private static WeatherWebActivity start(Intent intent) {
        return Robolectric.buildActivity(WeatherWebActivity.class, intent).setup().get();
    }

    /**
     * Reads the key that the page can get from the object the activity registered under the
     * JavaScript name NativeKey.
     */
    private static String key(WeatherWebActivity activity) {
        return ((WeatherWebActivity.JsBridge) shadowOf(activity.webView).getJavascriptInterface("NativeKey")).getMapTilerKey();
    }

    @Test
    public void loadsThePageWithTheExtrasServedByTheAssetLoader() throws Exception {
        // Extras keep their own types (double, int, String). The URL expected below shows that
        // zoom becomes the parameter z and that the key stays out of the query, reaching the page
        // only through the bridge.
        Intent intent = new Intent().putExtra("lat", 47.5).putExtra("lon", 8.25).putExtra("zoom", 7)
                .putExtra("layer", "wind").putExtra("key", "k-123");
        WeatherWebActivity activity = start(intent);
        ShadowWebView web = shadowOf(activity.webView);
        String url = web.getLastLoadedUrl();
        // This is an exact string match, so both the parameter order lat, lon, z, layer and the
        // plain decimal form of the doubles count.
        assertEquals(PAGE + "?lat=47.5&lon=8.25&z=7&layer=wind", url);
        assertEquals("k-123", key(activity));

        // The test calls the client directly because Robolectric's WebView loads nothing itself.
        AssetWebViewClient client = (AssetWebViewClient) web.getWebViewClient();
        // get() fakes a main-frame GET of the loaded URL. The \A delimiter matches only at the
        // start of input, so next() returns the whole page.
        WebResourceResponse page = client.shouldInterceptRequest(activity.webView, get(Uri.parse(url)));
        assertEquals("text/html", page.getMimeType());
        String html = new Scanner(page.getData(), "UTF-8").useDelimiter("\\A").next();
        // The page must mention both hooks this test checks: the key getter, and the
        // androidSafeArea event dispatched at the end.
        assertTrue(html.contains("getMapTilerKey()") && html.contains("androidSafeArea"));
        // A URL outside the asset host must give null, which tells WebView to fetch it itself.
        assertNull(client.shouldInterceptRequest(activity.webView, get(Uri.parse("https://example.org/x.js"))));

        // Until the page is committed, the progress view still shows; the screenshot below records
        // that state.
        assertEquals(View.VISIBLE, activity.progressView.getVisibility());
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws
        // FileNotFoundException if the target folder does not exist.
        try (FileOutputStream out = new FileOutputStream(new File("target/weather_web.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Plays WebView reporting the first visible frame, after which the progress view must be
        // gone and the safe-area event sent.
        client.onPageCommitVisible(activity.webView, url);
        assertEquals(View.GONE, activity.progressView.getVisibility());
        // getLastEvaluatedJavascript keeps only the most recent script, so the safe-area dispatch
        // must be the last thing evaluated.
        assertTrue(web.getLastEvaluatedJavascript().startsWith("window.dispatchEvent(new CustomEvent('androidSafeArea'"));

    }

    @Test
    public void withoutExtrasLoadsTheDefaults() {
        WeatherWebActivity activity = start(new Intent());
        // With no extras, the activity must fall back to these fixed coordinates, zoom 5 and the
        // radar layer.
        assertEquals(PAGE + "?lat=41.015137&lon=28.97953&z=5&layer=radar", shadowOf(activity.webView).getLastLoadedUrl());
        // With no key extra, the bridge returns null.
        assertNull(key(activity));
    }

    @Test
    public void aPageAskingForTheLocationIsAnsweredOnceTheUserGrantsIt() {
        WeatherWebActivity activity = start(new Intent());
        // A one-element array lets the lambda record what it is given, since a lambda can only
        // capture effectively final locals.
        String[] answer = new String[1];
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> answer[0] = origin + " " + allow;
        // Plays the page asking for location through the chrome client the activity set. The
        // activity must first ask Android for the permission rather than answer at once.
        shadowOf(activity.webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://appassets.androidplatform.net", callback);
        assertTrue(shadowOf(activity).getLastRequestedPermission().requestedPermissions[0].endsWith("ACCESS_FINE_LOCATION"));
        // The callback must not be answered before the permission result arrives.
        assertNull(answer[0]);
        // Both results are 0, which equals PackageManager.PERMISSION_GRANTED, so both location
        // permissions count as granted.
        activity.onRequestPermissionsResult(42, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, new int[]{0, 0});
        assertEquals("https://appassets.androidplatform.net true", answer[0]);
    }

    /**
     * Minimal request for the interceptor: a main-frame GET with no headers, no redirect and no
     * user gesture.
     */
    private static WebResourceRequest get(Uri uri) {
        return new WebResourceRequest() {
            public Uri getUrl() { return uri; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
