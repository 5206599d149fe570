/*
 * Three readings are fixed by the constructor and there are no setters, so a changed reading needs
 * a new instance and one instance can be shared without its values changing.
 */
package com.ixvadex.widgetdesign.pojo;

import java.io.Serializable;

/**
 * Values of the device's sensors that a widget style shows.
 */
public class SensorData implements Serializable {
    private static final long serialVersionUID = 1L;

    private float temperature;
    private float humidity;
    private float pressure;

    public SensorData(float temperature, float humidity, float pressure) {
        this.temperature = temperature;
        this.humidity = humidity;
        this.pressure = pressure;
    }

    public float getTemperature() {
        return temperature;
    }

    public float getHumidity() {
        return humidity;
    }

    public float getPressure() {
        return pressure;
    }
}
