/*
 * Starts AboutActivity and checks that the first view of its layout root is a TextView showing
 * "Weather Clock".
 */
package com.ixvadex.weather.clock.library;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsItsLayoutWithTheAppName() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content frame's first child is the root of the inflated layout.
        ViewGroup root = (ViewGroup) content.getChildAt(0);
        assertEquals("Weather Clock", ((TextView) root.getChildAt(0)).getText().toString());
    }
}
