// Stand-in for com.larvalabs.svgandroid (svg-android), which is not served with these members:
// a parsed SVG document, rendered by the served com.caverock androidsvg library.
package com.larvalabs.svgandroid;

import android.graphics.drawable.PictureDrawable;

public class SVG {

    private final com.caverock.androidsvg.SVG svg;

    SVG(com.caverock.androidsvg.SVG svg) {
        this.svg = svg;
    }

    /**
     * A drawable of the document recorded as a Picture at its own width and height.
     */
    public PictureDrawable createPictureDrawable() {
        // This records a new Picture on each call, whereas svg-android wraps the one Picture made
        // when parsing.
        return new PictureDrawable(svg.renderToPicture());
    }
}
