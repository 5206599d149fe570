package com.ixvadex.weather.clock.library;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixvadex.weather.clock.library.widget.WidgetHelper;

import billingstandin.StoreBilling;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class BuyProAndWidgetTest {

    @After
    public void unpaid() {
        StoreBilling.setPaidForTest(BuyProActivity.PRODUCT_ID_PRO, false);
    }

    @Test
    public void buyProRecordsThePurchaseOnlyWhenTheStoreAnswersPaid() {
        BuyProActivity activity = Robolectric.buildActivity(BuyProActivity.class).setup().get();
        activity.findViewById(R.id.buttonBuyProPurchase).performClick();
        assertFalse(Constants.isBuyProPurchased(activity));
        assertFalse(activity.isFinishing());

        StoreBilling.setPaidForTest(BuyProActivity.PRODUCT_ID_PRO, true);
        activity.findViewById(R.id.buttonBuyProPurchase).performClick();
        assertTrue(Constants.isBuyProPurchased(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void widgetRefreshWithNoProviderSendsNothing() {
        Application context = RuntimeEnvironment.getApplication();
        assertFalse(WidgetHelper.isAnyWidgetAdded(context));
        WidgetHelper.refreshAllWidgets(context);
        assertTrue(Shadows.shadowOf(context).getBroadcastIntents().isEmpty());
    }
}
