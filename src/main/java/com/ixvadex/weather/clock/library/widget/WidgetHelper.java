/*
 * Finds this package's widget providers among those AppWidgetManager has installed, then either
 * reports whether any of them has a placed widget or sends each provider that has some an explicit
 * update broadcast with its widget ids. Both methods read the installed providers afresh on each
 * call.
 */
package com.ixvadex.weather.clock.library.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks AppWidgetManager for the widgets of this package's providers and sends them the standard
 * update broadcast; with no provider in the package both do nothing.
 */
public class WidgetHelper {

	public static boolean isAnyWidgetAdded(Context context) {
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);
		for (ComponentName provider : getProviders(context)) {
			// Stops at the first provider with a placed widget.
			if (appWidgetManager.getAppWidgetIds(provider).length > 0) {
				return true;
			}
		}
		return false;
	}

	public static void refreshAllWidgets(Context context) {
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);
		for (ComponentName provider : getProviders(context)) {
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(provider);
			// Providers with no placed widget get no broadcast.
			if (appWidgetIds.length > 0) {
				Intent intent = new Intent(
						AppWidgetManager.ACTION_APPWIDGET_UPDATE);
				// Explicit component, so only this provider receives the update, with all its ids
				// in one broadcast.
				intent.setComponent(provider);
				intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
						appWidgetIds);
				context.sendBroadcast(intent);
			}
		}
	}

	private static List<ComponentName> getProviders(Context context) {
		List<ComponentName> providers = new ArrayList<ComponentName>();
		for (AppWidgetProviderInfo info : AppWidgetManager.getInstance(
				context).getInstalledProviders()) {
			// Keeps only providers whose package is this app's.
			if (info.provider.getPackageName()
					.equals(context.getPackageName())) {
				providers.add(info.provider);
			}
		}
		return providers;
	}
}
