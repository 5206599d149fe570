package com.ixvadex.weather.clock.library;

import android.content.Context;

/**
 * Told when the user deletes a saved location from a list, with the location's id.
 */
public interface OnItemDeletedListener {
	/**
	 * appWidgetId carries the id of the deleted location.
	 */
	public void onItemDeleted(Context context, int appWidgetId);
}
