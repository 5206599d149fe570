/*
 * Walks the pro purchase from the settings offer through BuyProActivity, checking that only a paid
 * answer from StoreBilling records the purchase and hides the offer. It also checks that
 * refreshing widgets with none added broadcasts nothing.
 */
package com.ixvadex.weather.clock.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import com.ixvadex.weather.clock.library.widget.WidgetHelper;

import billingstandin.StoreBilling;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class BuyProAndWidgetTest {
    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * The paid flag is set through a static test hook, so it is cleared after each test to keep
     * the next one unpaid.
     */
    @After
    public void unpaid() {
        StoreBilling.setPaidForTest(BuyProActivity.PRODUCT_ID_PRO, false);
    }

    @Test
    public void buyProIsRecordedOnlyWhenTheStoreAnswersPaidAndThenTheSettingsHideIt() throws Exception {
        ClockApp app = new ClockApp();
        app.show(4);
        View offer = app.activity.findViewById(R.id.linearLayoutSettingsBuyProContainer);
        assertEquals(View.VISIBLE, offer.getVisibility());
        app.activity.findViewById(R.id.buttonBuyPro).performClick();
        // BuyProActivity is built from the intent that the button started, so it sees the same
        // extras.
        BuyProActivity buyPro = Robolectric.buildActivity(BuyProActivity.class,
                shadowOf(app.activity).getNextStartedActivity()).setup().get();
        ClockApp.screenshot(buyPro, "buy-pro");

        // While unpaid, nothing is recorded, the activity stays open and a not-paid toast shows.
        buyPro.findViewById(R.id.buttonBuyProPurchase).performClick();
        assertFalse(Constants.isBuyProPurchased(context));
        assertFalse(buyPro.isFinishing());
        assertEquals(context.getString(R.string.buy_pro_not_paid), ShadowToast.getTextOfLatestToast());

        StoreBilling.setPaidForTest(BuyProActivity.PRODUCT_ID_PRO, true);
        buyPro.findViewById(R.id.buttonBuyProPurchase).performClick();
        assertTrue(Constants.isBuyProPurchased(context));
        assertTrue(buyPro.isFinishing());
        // Pausing and resuming the main activity makes the settings read the purchase again and
        // hide the offer.
        app.controller.pause().resume();
        assertEquals(View.GONE, offer.getVisibility());
        app.close();
    }

    @Test
    public void widgetRefreshWithNoProviderSendsNothing() {
        assertFalse(WidgetHelper.isAnyWidgetAdded(context));
        // With no widget added there is no provider to notify, so no broadcast goes out.
        WidgetHelper.refreshAllWidgets(context);
        assertTrue(shadowOf(context).getBroadcastIntents().isEmpty());
    }
}
