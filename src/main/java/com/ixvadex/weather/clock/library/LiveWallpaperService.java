/*
 * Draws the clock wallpaper: each engine paints a frame when it becomes visible or its surface
 * changes, then posts itself on the main looper to paint again at the next whole minute, and drops
 * the pending post when hidden or destroyed. drawClock takes the location and weather from two
 * static fields shared by every engine; a null field is filled from shared preferences on the next
 * frame, and the static setters let other code replace them. Without both values, or without a
 * rendered clock bitmap, the frame stays black.
 */
package com.ixvadex.weather.clock.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.ixvadex.weatherlibrary.weatherapi.GeoPoint;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;
import com.ixvadex.weatherlibrary.weatherapi.WeatherInfo;

/**
 * The live wallpaper: the analog clock of the selected location, drawn again at the start of each
 * minute while it is visible. The location and weather it draws are held here; null makes the next
 * frame read them again from storage.
 */
public class LiveWallpaperService extends WallpaperService {

	/**
	 * Shared by every engine of the process; once read from storage it is kept until setGeoPoint
	 * replaces it, so a new selected location shows only after the setter is called with the new
	 * point or null.
	 */
	private static GeoPoint geoPoint;
	/**
	 * Read only once geoPoint is known, and kept like it until setWeatherInfo replaces it, so new
	 * weather appears only after that setter is called.
	 */
	private static WeatherInfo weatherInfo;

	public static void setGeoPoint(GeoPoint geoPoint) {
		LiveWallpaperService.geoPoint = geoPoint;
	}

	public static void setWeatherInfo(WeatherInfo weatherInfo) {
		LiveWallpaperService.weatherInfo = weatherInfo;
	}

	@Override
	public Engine onCreateEngine() {
		return new ClockEngine();
	}

	class ClockEngine extends Engine {

		/**
		 * Posts to the main looper, so every scheduled drawFrame runs on the main thread.
		 */
		private final Handler handler = new Handler(Looper.getMainLooper());
		private boolean isVisible;
		/**
		 * One instance for the engine's life, so removeCallbacks can find and drop the pending
		 * post.
		 */
		private final Runnable drawRunnable = new Runnable() {
			@Override
			public void run() {
				drawFrame();
			}
		};

		@Override
		public void onVisibilityChanged(boolean visible) {
			isVisible = visible;
			if (visible) {
				// Drawing at once shows the current time instead of waiting for the next minute.
				drawFrame();
			} else {
				handler.removeCallbacks(drawRunnable);
			}
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			drawFrame();
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			// Cleared together with the removal below, so no further minute is scheduled for a
			// surface that is gone.
			isVisible = false;
			handler.removeCallbacks(drawRunnable);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			handler.removeCallbacks(drawRunnable);
		}

		private void drawFrame() {
			SurfaceHolder holder = getSurfaceHolder();
			// lockCanvas can return null when the surface is not ready; the frame is then skipped,
			// but the next minute is still scheduled below.
			Canvas canvas = holder.lockCanvas();
			if (canvas != null) {
				try {
					drawClock(canvas);
				} finally {
					holder.unlockCanvasAndPost(canvas);
				}
			}
			// Drops any post still pending, so a frame forced by visibility or a surface change
			// leaves one scheduled frame instead of two.
			handler.removeCallbacks(drawRunnable);
			if (isVisible) {
				// Delay to the next whole minute: at 45,000 ms past the minute it is 60,000 -
				// 45,000 = 15,000 ms; exactly on the minute it is a full 60,000 ms.
				handler.postDelayed(drawRunnable,
						60000 - System.currentTimeMillis() % 60000);
			}
		}

		void drawClock(Canvas canvas) {
			Context context = LiveWallpaperService.this;
			HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();
			if (geoPoint == null) {
				geoPoint = helperWeatherLibrary.readGeoPointFromSharedPreferences(
						context,
						HelperWeatherClockLibrary.getSelectedWeatherId(context));
			}
			// Weather is looked up by the point, so it is only read once a point is known.
			if (weatherInfo == null && geoPoint != null) {
				weatherInfo = helperWeatherLibrary
						.readWeatherInfoFromSharedPreferences(context, geoPoint);
			}

			// Cleared first, so a frame without data is plain black instead of keeping the
			// previous picture.
			canvas.drawColor(Color.BLACK);
			if (geoPoint == null || weatherInfo == null) {
				return;
			}
			Bitmap bitmap = HelperWeatherClockLibrary
					.getAnalogClockWithMinutesBitmap(context, weatherInfo,
							geoPoint, true, false);
			if (bitmap == null) {
				return;
			}
			// The clock fills the canvas as far as its shape allows, centred.
			float scale = Math.min((float) canvas.getWidth() / bitmap.getWidth(),
					(float) canvas.getHeight() / bitmap.getHeight());
			// E.g. a 1080 x 1920 canvas and a 500 x 500 clock: scale is min(2.16, 3.84) = 2.16, so
			// the clock is 1080 x 1080 at left 0, top (1920 - 1080) / 2 = 420.
			int width = (int) (bitmap.getWidth() * scale);
			int height = (int) (bitmap.getHeight() * scale);
			int left = (canvas.getWidth() - width) / 2;
			int top = (canvas.getHeight() - height) / 2;
			// A null source rect takes the whole bitmap; the filter flag smooths the scaling.
			canvas.drawBitmap(bitmap, null, new Rect(left, top, left + width,
					top + height), new Paint(Paint.FILTER_BITMAP_FLAG));
		}
	}
}
