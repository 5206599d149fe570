/*
 * Turns a FontObject into a recorded Picture, and then that picture into a bitmap.
 * getPictureByFontObjects scales every size from style units to pixels with
 * WidgetDesignHelper.getScaledValue, measures the text, sizes the picture and draws up to three
 * passes on one baseline. pictureDrawable2Bitmap then rasterises the result at the picture's own
 * size.
 */
package com.ixvadex.widgetdesigncommonlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;

import com.ixvadex.weather.clock.library.TypefaceFactory;
import com.ixvadex.widgetdesign.pojo.FontObject;

/**
 * Records the text of a font object, with its font, size, colour, stroke and glow, as a Picture.
 */
public class GenerateFontBitmap {

    /**
     * The picture is the text's size plus its glow and stroke on every side, or the object's
     * width and height when set; the text is centred in it.
     */
    public Picture getPictureByFontObjects(Context context, FontObject fontObject, float scaleWidgetRatio) {
        String text = fontObject.getItemText() == null ? "" : fontObject.getItemText();
        int glowSize = WidgetDesignHelper.getScaledValue(context, fontObject.getGlowSize(), scaleWidgetRatio);
        int strokeSize = WidgetDesignHelper.getScaledValue(context, fontObject.getStrokeSize(), scaleWidgetRatio);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(TypefaceFactory.getInstance().getFont(context, fontObject.getFontName()));
        paint.setTextSize(WidgetDesignHelper.getScaledValue(context, fontObject.getTextSize(), scaleWidgetRatio));
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float textWidth = paint.measureText(text);
        float textHeight = fontMetrics.descent - fontMetrics.ascent;

        // The margin leaves room for the glow and the stroke on each side; for example, a 100 px
        // wide text with glow 3 and stroke 2 gives a width of 100 + 2 * 5 = 110.
        int margin = glowSize + strokeSize;
        int width = (int) Math.ceil(textWidth) + 2 * margin;
        int height = (int) Math.ceil(textHeight) + 2 * margin;
        // A set width or height replaces the measured size, margin included, and the text is still
        // centred in it.
        if (fontObject.getWidth() > 0) {
            width = WidgetDesignHelper.getScaledValue(context, fontObject.getWidth(), scaleWidgetRatio);
        }
        if (fontObject.getHeight() > 0) {
            height = WidgetDesignHelper.getScaledValue(context, fontObject.getHeight(), scaleWidgetRatio);
        }

        Picture picture = new Picture();
        // Each side is at least 1 pixel, so an empty text still records a picture.
        Canvas canvas = picture.beginRecording(Math.max(width, 1), Math.max(height, 1));
        float x = (width - textWidth) / 2;
        // The ascent is negative, so subtracting it moves the baseline down: height 40, text
        // height 30 and ascent -24 give y = 5 + 24 = 29.
        float y = (height - textHeight) / 2 - fontMetrics.ascent;

        // The glow is drawn first, then the stroke, then the fill, so the main colour ends up on
        // top.
        if (glowSize > 0) {
            Paint paintGlow = new Paint(paint);
            paintGlow.setColor(fontObject.getGlowColor());
            paintGlow.setShadowLayer(glowSize, 0, 0, fontObject.getGlowColor());
            canvas.drawText(text, x, y, paintGlow);
        }
        if (strokeSize > 0) {
            Paint paintStroke = new Paint(paint);
            paintStroke.setStyle(Paint.Style.STROKE);
            paintStroke.setStrokeWidth(strokeSize);
            paintStroke.setColor(fontObject.getStrokeColor());
            canvas.drawText(text, x, y, paintStroke);
        }
        paint.setColor(fontObject.getMainColor());
        canvas.drawText(text, x, y, paint);
        picture.endRecording();
        return picture;
    }

    public static Bitmap pictureDrawable2Bitmap(Picture picture) {
        Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawPicture(picture);
        return bitmap;
    }
}
