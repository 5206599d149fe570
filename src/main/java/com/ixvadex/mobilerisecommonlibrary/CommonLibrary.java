/*
 * Lets any Activity share its app or link to its maker's store listings. Both build implicit
 * intents from the running package's name.
 */
package com.ixvadex.mobilerisecommonlibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class CommonLibrary
{
	/**
	 * Opens a share chooser with the app's name and its store link.
	 */
	public void share(Activity activity, View view)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// The subject is the application label from the package manager.
		intent.putExtra(Intent.EXTRA_SUBJECT, activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
		intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="
				+ activity.getPackageName());
		activity.startActivity(Intent.createChooser(intent, "Share"));
	}

	/**
	 * Shows a dialog that opens the store page with the maker's other apps.
	 */
	public AlertDialog getDIALOG_OTHERAPP(final Activity activity)
	{
		String packageName = activity.getPackageName();
		// Keeps the package name up to its second dot, so com.ixvadex.weather.clock becomes
		// com.ixvadex. A name with fewer than two dots makes substring throw.
		final String maker = packageName.substring(0, packageName.indexOf('.', packageName.indexOf('.') + 1));
		AlertDialog alertDialog = new AlertDialog.Builder(activity).setTitle("Other Apps")
				.setMessage("See our other apps in the store?")
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						// Opens the store's search for that package prefix.
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + maker)));
					}
				}).setNegativeButton(android.R.string.cancel, null).create();
		// The dialog is shown before it is returned, so callers get one that is already visible.
		alertDialog.show();
		return alertDialog;
	}
}
