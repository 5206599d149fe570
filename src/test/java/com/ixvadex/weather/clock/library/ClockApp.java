package com.ixvadex.weather.clock.library;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.SearchView;

import com.ixvadex.weatherlibrary.weatherapi.FetchWeatherTask;
import com.ixvadex.weatherlibrary.weatherapi.GeoPoint;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Starts the app, waits for its background work, and looks at its screens (tests' support). */
class ClockApp {
    final ActivityController<MainFragmentActivity> controller = Robolectric.buildActivity(MainFragmentActivity.class);
    final MainFragmentActivity activity = controller.setup().get();

    /** Runs the main looper until the condition holds (background tasks hand over on it). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 750 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Saves a place with its weather under the id, as the app's fetch does. */
    static void saveCity(Context context, int id, String name, double latitude, double longitude) throws Exception {
        GeoPoint geoPoint = new GeoPoint(latitude, longitude);
        geoPoint.setLocationName(name);
        geoPoint.setAddressShort(name);
        AtomicReference<String> error = new AtomicReference<>();
        new FetchWeatherTask(context, (weatherInfo, errorMessage) -> error.set(errorMessage), id, geoPoint);
        waitFor(() -> error.get() != null);
        assertTrue(error.get(), error.get().isEmpty());
    }

    MainFragment page(int i) {
        return (MainFragment) MainFragmentActivity.adapterViewPager.getItem(i);
    }

    <T extends View> T view(int page, int id) {
        return page(page).getView().findViewById(id);
    }

    SearchView searchView() {
        return view(0, R.id.searchViewSearchLocation);
    }

    void show(int page) throws InterruptedException {
        MainFragmentActivity.viewPagerMainActivity.setCurrentItem(page, false);
        waitFor(() -> true);
    }

    static Bitmap screenshot(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return bitmap;
    }

    void close() {
        controller.pause().stop().destroy();
    }
}
