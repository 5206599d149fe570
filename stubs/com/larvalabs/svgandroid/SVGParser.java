// Stand-in for com.larvalabs.svgandroid (svg-android), which is not served with these members:
// hands the parsing on to the served com.caverock androidsvg library.
package com.larvalabs.svgandroid;

import java.io.InputStream;

public class SVGParser {

    public static SVG getSVGFromInputStream(InputStream svgData) throws SVGParseException {
        try {
            return new SVG(com.caverock.androidsvg.SVG.getFromInputStream(svgData));
        } catch (com.caverock.androidsvg.SVGParseException e) {
            throw new SVGParseException(e);
        }
    }
}
