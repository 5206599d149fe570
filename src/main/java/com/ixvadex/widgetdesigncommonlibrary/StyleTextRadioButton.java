/*
 * Makes a radio button whose background is a state list of three renderings of one zip-asset
 * widget style: a pressed look, a checked look and a default look. The constructor reads the same
 * attributes as StyleTextImageView, adjusts its own style and sets the background. The glow and
 * main colors are static fields shared by every instance. Each color setter stores its colors
 * there and rebuilds only this button's background.
 */
package com.ixvadex.widgetdesigncommonlibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.widget.RadioButton;

import com.ixvadex.widgetdesign.pojo.WidgetStyle;
import com.ixvadex.widgetdesigncommonlibrary2017.R;

public class StyleTextRadioButton extends RadioButton {

    public static int integerPrimaryGlowColor = 2132143243;
    public static int integerPrimaryMainColor = 2132143243;
    public static int integerSecondaryMainColor = 2132143243;
    /**
     * Kept so that the background can be rebuilt from the asset after a color change.
     */
    String zipAssetPath;
    GenerateBitmap generateBitmap;
    Context context;
    private WidgetStyle widgetStyle;

    public StyleTextRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StyleTextRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        generateBitmap = new GenerateBitmap();

        if (!isInEditMode()) {

            // Reads the StyleTextImageView attribute set, so the same zipName, text, textSize,
            // width and height attributes apply to this button.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StyleTextImageView);
            if (a != null) {
                zipAssetPath = a.getString(R.styleable.StyleTextImageView_zipName);
                String text = a.getString(R.styleable.StyleTextImageView_text);
                float textSize = a.getDimension(R.styleable.StyleTextImageView_textSize, -1);
                float textWidth = a.getDimension(R.styleable.StyleTextImageView_width, -1);
                float textHeight = a.getDimension(R.styleable.StyleTextImageView_height, -1);

                if (zipAssetPath != null) {
                    widgetStyle = GenerateBitmap.getWidgetStyleFromZipByZipName(context, "main", zipAssetPath);
                    if (text != null && !text.isEmpty()) {
                        HelperWidgetStyle.changeWidgetStyleFontText(widgetStyle, text);
                    }
                    if (textSize > 0) {
                        // The same rounding as in StyleTextImageView: pixels times ratio over
                        // density, plus 0.5, truncated.
                        int scaledSize = (int) (textSize * widgetStyle.getScaleWidgetRatio() / context.getResources().getDisplayMetrics().density + 0.5f);
                        HelperWidgetStyle.changeWidgetStyleFontTextSize(widgetStyle, scaledSize);
                    }
                    if (textWidth > 0) {
                        int scaledValue = (int) (textWidth * widgetStyle.getScaleWidgetRatio() / context.getResources().getDisplayMetrics().density + 0.5f);
                        widgetStyle.setWidth(scaledValue);
                        HelperWidgetStyle.changeWidgetStyleFontTextWidth(widgetStyle, scaledValue);
                    }
                    if (textHeight > 0) {
                        int scaledValue = (int) (textHeight * widgetStyle.getScaleWidgetRatio() / context.getResources().getDisplayMetrics().density + 0.5f);
                        widgetStyle.setHeight(scaledValue);
                        HelperWidgetStyle.changeWidgetStyleFontTextHeight(widgetStyle, scaledValue);
                    }
                    // 25 is the glow size given to the pressed rendering.
                    setBackground(getStateListDrawablesForRadioButton(context, zipAssetPath, 25));
                }

                a.recycle();
            }
        }
    }

    public WidgetStyle getWidgetStyle() {
        return widgetStyle;
    }

    public void setWidgetStyle(WidgetStyle widgetStyle) {
        this.widgetStyle = widgetStyle;
    }

    public void setIntegerPrimaryGlowColor(int integerPrimaryGlowColor) {
        StyleTextRadioButton.integerPrimaryGlowColor = integerPrimaryGlowColor;
        setBackground(getStateListDrawablesForRadioButton(context, zipAssetPath, 25));
    }

    public int getIntegerPrimaryGlowColor() {
        return integerPrimaryGlowColor;
    }

    /**
     * Builds the three renderings with the current static glow color and wraps them in a state
     * list.
     */
    public StateListDrawable getStateListDrawablesForRadioButton(Context context, String zipAssetPath, int glowSize) {
        return getStateListDrawablesForRadioButton(context, getStateListWidgetDrawablesForRadioButton(context, zipAssetPath, glowSize, StyleTextRadioButton.integerPrimaryGlowColor));
    }
    /**
     * Expects at least three drawables: index 0 for pressed, 1 for checked and 2 for everything
     * else. A StateListDrawable uses the first entry whose states match, so the order matters: a
     * pressed button shows index 0 even when checked, and the wildcard entry, placed last, catches
     * every remaining state.
     */
    public static StateListDrawable getStateListDrawablesForRadioButton(Context context, WidgetDrawable widgetDrawables[]) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed},
                widgetDrawables[0]);
        states.addState(new int[]{android.R.attr.state_checked}, widgetDrawables[1]);
        // A window without focus shows the default image.
        states.addState(new int[]{-android.R.attr.state_window_focused}, widgetDrawables[2]);
        states.addState(StateSet.WILD_CARD,
                widgetDrawables[2]);

        return states;
    }

    /**
     * In the glow path one loaded style is changed step by step, so the glow color set for checked
     * stays in all three. Glow size is 17 for checked, then glowSize for pressed, then 5 for
     * default. deepCopy snapshots each step so later changes do not reach drawables already built.
     */
    public static WidgetDrawable[] getStateListWidgetDrawablesForRadioButton(Context context, String zipAssetPath, int glowSize, int glowColor) {
        GenerateBitmap generateBitmap = new GenerateBitmap();

        WidgetDrawable widgetDrawables[] = new WidgetDrawable[3];

        WidgetStyle widgetStyle = GenerateBitmap.getWidgetStyleFromZipByZipName(context, "main", zipAssetPath);
        int primaryColor = StyleTextRadioButton.integerPrimaryMainColor;
        int secondaryColor = StyleTextRadioButton.integerSecondaryMainColor;
        String packageName = context.getApplicationContext().getPackageName();
        // These apps recolor the main text instead of changing the glow.
        boolean recolorsText = false;
        // A package name containing any of these fragments selects the recolor path. That path
        // calls the main-color change with the colors given below and leaves the glow alone.
        if (packageName.contains("weather.clock.free") || packageName.contains("weatherriseclock") || packageName.contains("skyblue") || packageName.contains("live.animated") || packageName.contains("animated3d") || packageName.contains("nature")) {
            recolorsText = true;
            if (packageName.contains("weatherriseclock")) {
                // Only for this one fragment is the stroke color changed as well, using the
                // primary main color.
                HelperWidgetStyle.changeWidgetStyleFontStrokeColor(widgetStyle, 0xFF000001, StyleTextRadioButton.integerPrimaryMainColor);
            }
            HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyle, 0xFF0084D0, secondaryColor);
        } else {
            HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyle, glowColor);
            HelperWidgetStyle.changeWidgetStyleFontGlowSize(widgetStyle, 17);
        }
        widgetDrawables[1] = new WidgetDrawable(context, generateBitmap, widgetStyle.deepCopy());

        if (recolorsText) {
            // Reloaded so the pressed style starts from the asset rather than from the checked
            // style's colors.
            widgetStyle = GenerateBitmap.getWidgetStyleFromZipByZipName(context, "main", zipAssetPath);
            HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyle, 0xFF0084D0, 0xFFFFBA00);
        } else {
            HelperWidgetStyle.changeWidgetStyleFontGlowSize(widgetStyle, glowSize);
        }
        widgetDrawables[0] = new WidgetDrawable(context, generateBitmap, widgetStyle.deepCopy());

        if (recolorsText) {
            widgetStyle = GenerateBitmap.getWidgetStyleFromZipByZipName(context, "main", zipAssetPath);
            // For the same single fragment, the default rendering also gets the stroke change and
            // uses black in place of the primary color.
            if (packageName.contains("weatherriseclock")) {
                HelperWidgetStyle.changeWidgetStyleFontStrokeColor(widgetStyle, 0xFF000001, StyleTextRadioButton.integerPrimaryMainColor);
                primaryColor = Color.BLACK;
            }
            HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyle, 0xFF0084D0, primaryColor);
        } else {
            HelperWidgetStyle.changeWidgetStyleFontGlowSize(widgetStyle, 5);
        }
        widgetDrawables[2] = new WidgetDrawable(context, generateBitmap, widgetStyle.deepCopy());

        return widgetDrawables;
    }

    public int getIntegerPrimaryMainColor() {
        return integerPrimaryMainColor;
    }

    /**
     * Both colors are static, so every StyleTextRadioButton built afterwards also uses them, while
     * only this button's background is rebuilt now.
     */
    public void setColorsAndDraw(int integerPrimaryMainColor, int integerSecondaryMainColor) {
        StyleTextRadioButton.integerPrimaryMainColor = integerPrimaryMainColor;
        StyleTextRadioButton.integerSecondaryMainColor = integerSecondaryMainColor;
        setBackground(getStateListDrawablesForRadioButton(context, zipAssetPath, 25));
    }
}
