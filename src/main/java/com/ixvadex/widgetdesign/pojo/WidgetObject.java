/*
 * Base of the font, image, font image and weather objects, giving each a position, alignment,
 * layer order, rotation, hue and text. Only rotation, outer rotation and text have setters; the
 * rest come from the style's JSON or keep their defaults.
 */
package com.ixvadex.widgetdesign.pojo;

import android.graphics.Paint;

import java.io.Serializable;

/**
 * What every object of a widget style has. Field names are those of the style's JSON.
 */
public class WidgetObject implements Serializable {
    private static final long serialVersionUID = 1L;

    private int x;
    private int y;
    private Paint.Align align = Paint.Align.LEFT;
    private int zIndex;
    /**
     * -1 means no rotation.
     */
    private int rotation = -1;
    /**
     * -1 means no outer rotation.
     */
    private int rotateOut = -1;
    private int colorHue;
    private int typeFontObject;
    /**
     * Starts empty rather than null; GenerateFontBitmap still turns a null text, which setItemText
     * can store, into an empty one.
     */
    private String itemText = "";

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public Paint.Align getAlign() {
        return align;
    }

    public int getzIndex() {
        return zIndex;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getRotateOut() {
        return rotateOut;
    }

    public void setRotateOut(int rotateOut) {
        this.rotateOut = rotateOut;
    }

    public int getColorHue() {
        return colorHue;
    }

    public int getTypeFontObject() {
        return typeFontObject;
    }

    public String getItemText() {
        return itemText;
    }

    public void setItemText(String itemText) {
        this.itemText = itemText;
    }
}
