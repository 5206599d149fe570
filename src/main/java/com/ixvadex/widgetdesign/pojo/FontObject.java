/*
 * Holds the settings that GenerateFontBitmap reads to record one text as a picture, and that
 * HelperWidgetStyle rewrites across all layers of a style. Unset fields keep the defaults below:
 * white text in the named asset font at size 20, with no stroke and no glow, because a stroke or
 * glow size of 0 makes the drawing skip that pass.
 */
package com.ixvadex.widgetdesign.pojo;

import android.graphics.Color;

import java.io.Serializable;

/**
 * A text of a widget style, drawn with a font from the assets. Sizes are in the style's units;
 * width and height of 0 let the text take its own size.
 */
public class FontObject extends WidgetObject implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * There is no setter here, so the font stays this default unless the style's JSON gives one.
     */
    private String fontName = "ARIAL.TTF";
    private int textSize = 20;
    private int width;
    private int height;
    private int mainColor = Color.WHITE;
    private int strokeColor;
    /**
     * There is no setter here; GenerateFontBitmap draws the stroke pass only when this value, once
     * scaled, is above 0.
     */
    private int strokeSize;
    private int glowColor;
    private int glowSize;

    public String getFontName() {
        return fontName;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getMainColor() {
        return mainColor;
    }

    public void setMainColor(int mainColor) {
        this.mainColor = mainColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public int getStrokeSize() {
        return strokeSize;
    }

    public int getGlowColor() {
        return glowColor;
    }

    public void setGlowColor(int glowColor) {
        this.glowColor = glowColor;
    }

    public int getGlowSize() {
        return glowSize;
    }

    public void setGlowSize(int glowSize) {
        this.glowSize = glowSize;
    }
}
