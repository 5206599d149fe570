package com.ixvadex.widgetdesign.pojo;

import java.io.Serializable;

/**
 * An analog clock of a widget style.
 */
public class AnalogClockObject extends WidgetObject implements Serializable {
    /**
     * Changing this id makes analog clocks serialized before the change unreadable.
     */
    private static final long serialVersionUID = 1L;
}
