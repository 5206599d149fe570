package com.ixvadex.widgetdesign.pojo;

import java.io.Serializable;

/**
 * A battery indicator of a widget style.
 */
public class BatteryObject extends WidgetObject implements Serializable {
    /**
     * Changing this id makes batteries serialized before the change unreadable.
     */
    private static final long serialVersionUID = 1L;
}
