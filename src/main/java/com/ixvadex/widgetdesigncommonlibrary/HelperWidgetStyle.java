/*
 * Edits every font object of a style in place: each public method gathers the font objects of all
 * layers through getFontObjects and sets one field on each. The gathered list is new, but its
 * elements are the style's own objects, so the change shows up in the style. The two colour
 * methods replace only an exact match, so with oldColor white only the white texts take newColor.
 */
package com.ixvadex.widgetdesigncommonlibrary;

import com.ixvadex.widgetdesign.pojo.FontObject;
import com.ixvadex.widgetdesign.pojo.LayerObject;
import com.ixvadex.widgetdesign.pojo.WidgetStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Changes applied to every font object of a style; a null style is left as it is.
 */
public class HelperWidgetStyle {

    /**
     * Every font object gets the same text, replacing whatever each one held before.
     */
    public static void changeWidgetStyleFontText(WidgetStyle widgetStyle, String text) {
        for (FontObject fontObject : getFontObjects(widgetStyle)) {
            fontObject.setItemText(text);
        }
    }

    public static void changeWidgetStyleFontTextSize(WidgetStyle widgetStyle, int textSize) {
        for (FontObject fontObject : getFontObjects(widgetStyle)) {
            fontObject.setTextSize(textSize);
        }
    }

    public static void changeWidgetStyleFontTextWidth(WidgetStyle widgetStyle, int width) {
        for (FontObject fontObject : getFontObjects(widgetStyle)) {
            fontObject.setWidth(width);
        }
    }

    public static void changeWidgetStyleFontTextHeight(WidgetStyle widgetStyle, int height) {
        for (FontObject fontObject : getFontObjects(widgetStyle)) {
            fontObject.setHeight(height);
        }
    }

    public static void changeWidgetStyleFontGlowColor(WidgetStyle widgetStyle, int glowColor) {
        for (FontObject fontObject : getFontObjects(widgetStyle)) {
            fontObject.setGlowColor(glowColor);
        }
    }

    public static void changeWidgetStyleFontGlowSize(WidgetStyle widgetStyle, int glowSize) {
        for (FontObject fontObject : getFontObjects(widgetStyle)) {
            fontObject.setGlowSize(glowSize);
        }
    }

    /**
     * The main colour of the font objects drawn in oldColor becomes newColor.
     */
    public static void changeWidgetStyleFontMainColor(WidgetStyle widgetStyle, int oldColor, int newColor) {
        for (FontObject fontObject : getFontObjects(widgetStyle)) {
            // The check compares whole ARGB values, so a colour that differs only in alpha is left
            // alone.
            if (fontObject.getMainColor() == oldColor) {
                fontObject.setMainColor(newColor);
            }
        }
    }

    /**
     * The stroke colour of the font objects stroked in oldColor becomes newColor.
     */
    public static void changeWidgetStyleFontStrokeColor(WidgetStyle widgetStyle, int oldColor, int newColor) {
        for (FontObject fontObject : getFontObjects(widgetStyle)) {
            if (fontObject.getStrokeColor() == oldColor) {
                fontObject.setStrokeColor(newColor);
            }
        }
    }

    /**
     * Builds a fresh list on every call, and a null style gives an empty list, so the loops above
     * do nothing. Font objects appear in layer order, then in their order within each layer.
     */
    private static List<FontObject> getFontObjects(WidgetStyle widgetStyle) {
        List<FontObject> listFontObject = new ArrayList<FontObject>();
        if (widgetStyle != null) {
            for (LayerObject layerObject : widgetStyle.getListLayerObject()) {
                listFontObject.addAll(layerObject.getListFontObject());
            }
        }
        return listFontObject;
    }
}
