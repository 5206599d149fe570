/*
 * Shows a widget style loaded from a zip asset as an image, with layout attributes setting its
 * text, text size and box size. The constructor reads the attributes, loads the style and rewrites
 * it, and onMeasure turns the style's stored width and height into pixels. onDraw hands the style
 * to GenerateBitmap to paint. The glow color is a static field, so a change made through any
 * instance is applied to every view constructed afterwards.
 */
package com.ixvadex.widgetdesigncommonlibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ixvadex.widgetdesign.pojo.WidgetStyle;
import com.ixvadex.widgetdesigncommonlibrary2017.R;

public class StyleTextImageView extends ImageView {

    public static int integerPrimaryGlowColor = 2132143243;
    String text;
    int textSize;
    GenerateBitmap generateBitmap;
    private WidgetStyle widgetStyle;
    Context context;

    public StyleTextImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StyleTextImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        generateBitmap = new GenerateBitmap();
        // Clears the will-not-draw flag so that onDraw is called for this view.
        setWillNotDraw(false);

        // In the layout editor no asset is loaded and no style exists, so onDraw falls back to
        // plain ImageView drawing.
        if (!isInEditMode()) {

            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StyleTextImageView);
            if (a != null) {
                String zipName = a.getString(R.styleable.StyleTextImageView_zipName);
                text = a.getString(R.styleable.StyleTextImageView_text);
                float textSize = a.getDimension(R.styleable.StyleTextImageView_textSize, -1);
                float textWidth = a.getDimension(R.styleable.StyleTextImageView_width, -1);
                float textHeight = a.getDimension(R.styleable.StyleTextImageView_height, -1);

                // Without a zip name widgetStyle stays null, and onDraw uses the ImageView drawing
                // instead.
                if (zipName != null) {
                    widgetStyle = GenerateBitmap.getWidgetStyleFromZipByZipName(context, "main", zipName);
                    HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyle, integerPrimaryGlowColor);
                    if (text != null && !text.isEmpty()) {
                        HelperWidgetStyle.changeWidgetStyleFontText(widgetStyle, text);
                    }
                    // Attribute sizes are pixels; the style keeps its sizes in its own units, which
                    // getScaledValue turns back into pixels when it is measured and drawn.
                    if (textSize > 0) {
                        // Adding 0.5 before the int cast rounds to the nearest value: a 48 px size
                        // at density 3 with ratio 2 gives 48*2/3 = 32, plus 0.5 is 32.5, stored as
                        // 32.
                        int scaledSize = (int) (textSize * widgetStyle.getScaleWidgetRatio() / context.getResources().getDisplayMetrics().density + 0.5f);
                        HelperWidgetStyle.changeWidgetStyleFontTextSize(widgetStyle, scaledSize);
                        // The field is set only here; with no textSize attribute it stays 0.
                        this.textSize = scaledSize;
                    }
                    if (textWidth > 0) {
                        int scaledValue = (int) (textWidth * widgetStyle.getScaleWidgetRatio() / context.getResources().getDisplayMetrics().density + 0.5f);
                        // The width goes both to the style's box, which drives onMeasure, and
                        // through HelperWidgetStyle to its font text width.
                        widgetStyle.setWidth(scaledValue);
                        HelperWidgetStyle.changeWidgetStyleFontTextWidth(widgetStyle, scaledValue);
                    }
                    if (textHeight > 0) {
                        int scaledValue = (int) (textHeight * widgetStyle.getScaleWidgetRatio() / context.getResources().getDisplayMetrics().density + 0.5f);
                        widgetStyle.setHeight(scaledValue);
                        HelperWidgetStyle.changeWidgetStyleFontTextHeight(widgetStyle, scaledValue);
                    }
                    // The style now exists and may have a new size, so measurement is redone and a
                    // redraw is posted for the next animation frame.
                    requestLayout();
                    postInvalidateOnAnimation();
                }

                // Returns the TypedArray to the framework; it must not be read after this.
                a.recycle();
            }
        }
    }

    public String getText() {
        return text;
    }

    /**
     * setText, setTextSize and the glow setter change the current style in place and only post a
     * redraw. They do not request layout, so the measured size stays whatever the style's width
     * and height give.
     */
    public void setText(String text) {
        this.text = text;
        HelperWidgetStyle.changeWidgetStyleFontText(widgetStyle, text);
        postInvalidateOnAnimation();
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        HelperWidgetStyle.changeWidgetStyleFontTextSize(widgetStyle, textSize);
        postInvalidateOnAnimation();
    }

    public WidgetStyle getWidgetStyle() {
        return widgetStyle;
    }

    public void setWidgetStyle(WidgetStyle widgetStyle) {
        this.widgetStyle = widgetStyle;
    }

    public void setIntegerPrimaryGlowColor(int integerPrimaryGlowColor) {
        StyleTextImageView.integerPrimaryGlowColor = integerPrimaryGlowColor;
        HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyle, integerPrimaryGlowColor);
        postInvalidateOnAnimation();
    }

    public int getIntegerPrimaryGlowColor() {
        return integerPrimaryGlowColor;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        if (widgetStyle != null) {
            // Stored width and height are in the style's units, turned into pixels here.
            width = WidgetDesignHelper.getScaledValue(getContext(), widgetStyle.getWidth(), widgetStyle.getScaleWidgetRatio());
            height = WidgetDesignHelper.getScaledValue(getContext(), widgetStyle.getHeight(), widgetStyle.getScaleWidgetRatio());
        }
        // Zero or negative sizes, as when the style is null, become 100 pixels each.
        if (height <= 0) {
            height = 100;
        }
        if (width <= 0) {
            width = 100;
        }
        // resolveSize keeps the desired size under UNSPECIFIED, caps it under AT_MOST and takes
        // the spec size under EXACTLY.
        setMeasuredDimension(View.resolveSize(width, widthMeasureSpec), View.resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (generateBitmap != null && widgetStyle != null) {
            int width = getWidth();
            int height = getHeight();
            // Before layout gives the view a size nothing is drawn, and the ImageView content is
            // not drawn either while a style is set.
            if (width > 0 && height > 0) {
                generateBitmap.renderToCanvas(context, canvas, widgetStyle, null);
            }
        } else {
            super.onDraw(canvas);
        }
    }
}
