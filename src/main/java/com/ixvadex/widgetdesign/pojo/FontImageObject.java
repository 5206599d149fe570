package com.ixvadex.widgetdesign.pojo;

import java.io.Serializable;

/**
 * A font image of a widget style (ImageDynamicObject holds a list of them).
 */
public class FontImageObject extends WidgetObject implements Serializable {
    /**
     * No fields of its own; it carries only what WidgetObject has.
     */
    private static final long serialVersionUID = 1L;
}
