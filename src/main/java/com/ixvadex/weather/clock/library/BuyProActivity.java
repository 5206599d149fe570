/*
 * Shows the purchase layout. Each tap on its button asks the billing check about the pro product
 * and records a purchase only when it is paid.
 */
package com.ixvadex.weather.clock.library;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import billingstandin.StoreBilling;

/**
 * The pro purchase screen. The purchase is recorded only when the store's billing answers that it
 * is paid; Constants.isBuyProPurchased reads that record.
 */
public class BuyProActivity extends Activity {

	/**
	 * The product id sent to the billing check.
	 */
	static final String PRODUCT_ID_PRO = "weather_clock_pro";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_pro_activity);

		Button buttonBuyProPurchase = (Button) findViewById(R.id.buttonBuyProPurchase);
		buttonBuyProPurchase.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StoreBilling.isPaid(PRODUCT_ID_PRO)) {
					// commit writes synchronously. Constants.isBuyProPurchased reads this same key
					// and file, so it returns true as soon as this call returns.
					getSharedPreferences(Constants.SHARED_PREFS_NAME,
							Context.MODE_PRIVATE).edit()
							.putBoolean("is_buy_pro_purchased", true).commit();
					Toast.makeText(BuyProActivity.this,
							R.string.buy_pro_purchased, Toast.LENGTH_LONG).show();
					// The screen closes only after a recorded purchase; otherwise it stays open
					// for another try.
					finish();
				} else {
					Toast.makeText(BuyProActivity.this,
							R.string.buy_pro_not_paid, Toast.LENGTH_LONG).show();
				}
			}
		});
	}
}
