/*
 * Exercises the common library's share action, its other-apps dialog and its rating prompt inside
 * Robolectric activities. It checks the intents each one starts and the preference that the rating
 * prompt writes.
 */
package com.ixvadex.mobilerisecommonlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.ixvadex.mobilerisecommonlibrary.givefivestar.ApplicationRater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * Native graphics make the dialog's decor view draw real pixels into the saved PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommonLibraryTest {
    @Test
    public void sharesTheStoreLinkAndOpensTheMakersOtherApps() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The share intent is wrapped in a chooser, so the store link is read from the chooser's
        // EXTRA_INTENT.
        new CommonLibrary().share(activity, new View(activity));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));

        AlertDialog dialog = new CommonLibrary().getDIALOG_OTHERAPP(activity);
        assertTrue(dialog.isShowing());
        // Running the main looper lays the dialog out; without it the decor view could be 0 by 0,
        // and createBitmap would throw.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = dialog.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new android.graphics.Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must exist or
        // opening the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/other-apps-dialog.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The positive button opens a market search for the maker's packages.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://search?q=com.ixvadex",
                shadowOf(activity).getNextStartedActivity().getData().toString());
    }

    @Test
    public void rateNowWithoutAnAppStoreClosesThePromptForGood() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Mode 0 is MODE_PRIVATE; the seeded launch count and first-launch time make
        // ApplicationLaunched show its prompt at once.
        activity.getSharedPreferences("mobilerisecommon_preferences", 0).edit()
                .putLong("launch_count", 5).putLong("date_first_launch", 1).commit();
        ApplicationRater.ApplicationLaunched(activity, activity.getPackageName());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // With activity checking on, starting an intent that no installed activity handles throws,
        // as on a device without an app store. The prompt must still close and set dontshowagain.
        shadowOf(activity.getApplication()).checkActivities(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!dialog.isShowing()
                && activity.getSharedPreferences("mobilerisecommon_preferences", 0).getBoolean("dontshowagain", false));
    }
}
