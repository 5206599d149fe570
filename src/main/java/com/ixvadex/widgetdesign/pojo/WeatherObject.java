package com.ixvadex.widgetdesign.pojo;

import java.io.Serializable;

/**
 * A weather icon of a widget style: the condition of the day dayId (0 is the current weather).
 */
public class WeatherObject extends WidgetObject implements Serializable {
    private static final long serialVersionUID = 1L;

    private int dayId;
    private String weatherIconCode;
    private int additionalTolerance;

    public int getDayId() {
        return dayId;
    }

    public String getWeatherIconCode() {
        return weatherIconCode;
    }

    /**
     * The only setter of this class; dayId and additionalTolerance keep their initial values.
     */
    public void setWeatherIconCode(String weatherIconCode) {
        this.weatherIconCode = weatherIconCode;
    }

    public int getAdditionalTolerance() {
        return additionalTolerance;
    }
}
