package com.ixvadex.weather.clock.free;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
