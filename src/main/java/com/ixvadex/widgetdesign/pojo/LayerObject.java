/*
 * Groups a layer's objects into one list per kind, and each list starts empty so a layer without
 * some kind still yields a list to loop over. The getters hand out the lists themselves, not
 * copies, so HelperWidgetStyle collects the font objects of every layer and its edits land in the
 * style.
 */
package com.ixvadex.widgetdesign.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A layer of a widget style: its objects, by kind.
 */
public class LayerObject implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The layer's own z-index, kept apart from the zIndex that each WidgetObject carries.
     */
    private int zIndex;
    private List<FontObject> listFontObject = new ArrayList<>();
    private List<ImageObject> listImageObject = new ArrayList<>();
    private List<AnalogClockObject> listAnalogClockObject = new ArrayList<>();
    private List<BatteryObject> listBatteryObject = new ArrayList<>();
    private List<FontImageObject> listFontImageObject = new ArrayList<>();
    private List<WeatherObject> listWeatherObject = new ArrayList<>();

    public int getzIndex() {
        return zIndex;
    }

    public List<FontObject> getListFontObject() {
        return listFontObject;
    }

    public List<ImageObject> getListImageObject() {
        return listImageObject;
    }

    public List<AnalogClockObject> getListAnalogClockObject() {
        return listAnalogClockObject;
    }

    public List<BatteryObject> getListBatteryObject() {
        return listBatteryObject;
    }

    public List<FontImageObject> getListFontImageObject() {
        return listFontImageObject;
    }

    public List<WeatherObject> getListWeatherObject() {
        return listWeatherObject;
    }
}
