/*
 * Keeps one process-wide TypefaceFactory whose map caches each asset font by its file name, so a
 * font file is loaded from the assets once and the same Typeface is returned afterwards. Both
 * getInstance and getFont are synchronized, so callers on different threads share one instance and
 * one map.
 */
package com.ixvadex.weather.clock.library;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * One Typeface per font file of the assets (e.g. "ARIAL.TTF"), read once and kept.
 */
public class TypefaceFactory {

    private static TypefaceFactory instance;

    /**
     * Keyed by the exact name given; two spellings of one path are cached as two entries.
     */
    private final Map<String, Typeface> fonts = new HashMap<String, Typeface>();

    public static synchronized TypefaceFactory getInstance() {
        if (instance == null) {
            instance = new TypefaceFactory();
        }
        return instance;
    }

    public synchronized Typeface getFont(Context context, String fontName) {
        Typeface typeface = fonts.get(fontName);
        if (typeface == null) {
            // Only the first request for a name reads the asset; the context is not kept.
            typeface = Typeface.createFromAsset(context.getAssets(), fontName);
            fonts.put(fontName, typeface);
        }
        return typeface;
    }
}
