package com.ixvadex.weather.clock.library;

import android.content.res.Configuration;
import android.content.res.Resources;

public class AppUtils {

    /**
     * True when the device is in night (dark) mode.
     */
    public static boolean isDarkMode() {
        // Reads the system-wide configuration, not an activity's.
        return (Resources.getSystem().getConfiguration().uiMode
                        & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
