/*
 * Shows the about_activity layout as a static screen with no further behavior.
 */
package com.ixvadex.weather.clock.library;

import android.app.Activity;
import android.os.Bundle;

public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.about_activity);
        super.onCreate(savedInstanceState);
    }

}
