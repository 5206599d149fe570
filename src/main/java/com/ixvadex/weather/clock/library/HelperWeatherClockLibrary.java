package com.ixvadex.weather.clock.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * The clock app's helpers: the saved locations, the selected one, and the drawing of its texts,
 * icons and clock.
 */
public class HelperWeatherClockLibrary {

	/**
	 * The location id MainFragment.setSelectedWeatherId stored; -1 (the first saved location)
	 * when none.
	 */
	public static int getSelectedWeatherId(Context context) {
		return context.getSharedPreferences(Constants.SHARED_PREFS_NAME,
				Context.MODE_PRIVATE).getInt("selected_weather_id", -1);
	}

	/**
	 * A value given for a medium-density screen, in this screen's pixels.
	 */
	public static int getScaledValue(Context context, int value) {
		return (int) (value
				* context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * The text centred on a canvas of the given size (both scaled for the screen) in the given
	 * font of assets, size and colour, with a glow of the same colour when asked.
	 */
	public Bitmap getBitmapFromText(Context context, String text, int textSize,
			int canvasWidth, int canvasHeight, String fontName,
			boolean isGlowNeeded, int color) {
		Bitmap bitmap = Bitmap.createBitmap(getScaledValue(context, canvasWidth),
				getScaledValue(context, canvasHeight), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setSubpixelText(true);
		if (fontName != null && !fontName.equals(""))
			paint.setTypeface(Typeface.createFromAsset(context.getAssets(),
					fontName));
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(getScaledValue(context, textSize));
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(color);
		if (text == null)
			text = "";
		float x = canvas.getWidth() / 2;
		float y = canvas.getHeight() / 2 - (paint.descent() + paint.ascent()) / 2;
		if (isGlowNeeded) {
			for (int i = 2; i <= 10; i += 4) {
				paint.setShadowLayer(getScaledValue(context, i), 0, 0, color);
				canvas.drawText(text, x, y, paint);
			}
			paint.clearShadowLayer();
		}
		canvas.drawText(text, x, y, paint);
		return bitmap;
	}
}
