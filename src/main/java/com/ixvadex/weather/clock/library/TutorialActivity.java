/*
 * Shows a help screen. onCreate loads the layout, sets a raw image as the background of one
 * LinearLayout, and renders two string resources into bitmaps that two ImageViews display.
 * getBitmapTutorialText draws each message centred on a fixed 900 by 100 canvas and stacks
 * repeated draws with growing shadow radii to build a glow. getTypeFace fetches the font from
 * TypefaceFactory, and getBitmapConfig picks the pixel format. The static helpers keep no state,
 * so other classes can call them without an activity.
 */
package com.ixvadex.weather.clock.library;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class TutorialActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById, otherwise the lookups below return null.
		setContentView(R.layout.tutorial_activity);
		LinearLayout linearLayoutHelpScreenImage = (LinearLayout) findViewById(R.id.linearLayoutHelpScreenImage);
		
		HelperWeatherClockLibrary.setBackgroundBitmap(
				getApplicationContext(), linearLayoutHelpScreenImage,
				R.raw.thermometer_help_screen);

		String tutorialMessage1 = getString(R.string.tutorial_message_1);
		String tutorialMessage2 = getString(R.string.tutorial_message_2);

		int color = Color.WHITE;
		int glowColor = 0xffffac51;
		int glowRadius = 15;
		Bitmap bitmapTutorialText1 = getBitmapTutorialText(
				getApplicationContext(), tutorialMessage1, color, glowColor,
				glowRadius);

		Bitmap bitmapTutorialText2 = getBitmapTutorialText(
				getApplicationContext(), tutorialMessage2, color, glowColor,
				glowRadius);

		ImageView imageViewTutorialText1 = (ImageView) findViewById(R.id.imageViewTutorialText1);
		imageViewTutorialText1.setImageBitmap(bitmapTutorialText1);
		ImageView imageViewTutorialText2 = (ImageView) findViewById(R.id.imageViewTutorialText2);
		imageViewTutorialText2.setImageBitmap(bitmapTutorialText2);

	}

	public static Bitmap getBitmapTutorialText(Context context,
			String bitmapText, int color, int glowColor, int glowRadius)
	{
		int width = 900;
		int height = 100;
		int textSize = 40;
		// x is half of the 900 pixel width, so with centre alignment the text sits in the middle
		// horizontally; y is the baseline, 65 of 100 pixels down.
		int xBitmapText = 450;
		int yBitmapText = 65;
		Align align = Align.CENTER;
		String typeFaceString = "ARIAL.TTF";
		String emptyText = "";
		int steps = 2;
		int maxGlowSize = 20;

		Bitmap myBitmap = Bitmap.createBitmap(width, height, getBitmapConfig());
		Canvas myCanvas = new Canvas(myBitmap);
		Paint paint = new Paint();
		Typeface typeface = getTypeFace(context, typeFaceString);
		paint.setAntiAlias(true);
		paint.setSubpixelText(true);
		paint.setTypeface(typeface);
		paint.setStyle(Style.FILL_AND_STROKE);
		paint.setTextSize(textSize);
		paint.setTextAlign(align);
		paint.setColor(color);

		myCanvas.drawText(emptyText, xBitmapText, yBitmapText, paint);

		if (glowRadius > 0)
		{
			// redraw the text with a growing shadow radius to build up the glow
			for (int i = 0; i < maxGlowSize && i <= maxGlowSize; i += steps)
			{
				paint.setShadowLayer(i, 0, 0, glowColor);
				myCanvas.drawText(bitmapText, xBitmapText, yBitmapText, paint);
			}
		} else
		{
			myCanvas.drawText(bitmapText, xBitmapText, yBitmapText, paint);
		}

		return myBitmap;
	}

	private static Typeface getTypeFace(Context context, String mainTypeFaceString)
	{
		TypefaceFactory typefaceFactory = TypefaceFactory.getInstance();
		return typefaceFactory.getFont(context, mainTypeFaceString);
	}
	
	public static Bitmap.Config getBitmapConfig()
	{
		// ARGB_8888 keeps an alpha channel, so a new bitmap starts transparent and only the text
		// and glow cover the background.
		return Bitmap.Config.ARGB_8888;
	}
}
