// Stand-in for com.larvalabs.svgandroid (svg-android), which is not served with these members:
// the unchecked error of a document that cannot be parsed.
package com.larvalabs.svgandroid;

public class SVGParseException extends RuntimeException {

    public SVGParseException(Throwable cause) {
        super(cause);
    }
}
