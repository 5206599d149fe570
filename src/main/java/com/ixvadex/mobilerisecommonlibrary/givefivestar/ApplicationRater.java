/*
 * Decides on each app launch whether to ask the user to rate the app, and shows that prompt.
 * ApplicationLaunched counts launches and records the first-launch time in a private
 * SharedPreferences file. Once both thresholds are met, it calls showRateDialog. The dialog
 * buttons reuse the same editor, either to stop further prompts or to restart the count. A stored
 * dontshowagain flag ends all counting.
 */
package com.ixvadex.mobilerisecommonlibrary.givefivestar;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.ixvadex.mobilerisecommonlibrary.CommonLibrary;
import com.ixvadex.mobilerisecommonlibrary2.R;

public class ApplicationRater {

	/**
	 * Set by ApplicationLaunched; showRateDialog reads APP_TITLE for the dialog title.
	 */
	private static String APP_PACKAGE_NAME;
	private static String APP_TITLE;

	private static final int DAYS_UNTIL_PROMPT = 3;
	/**
	 * The prompt needs both conditions: at least six launches, and at least three days since the
	 * first recorded launch.
	 */
	private static final int LAUNCH_UNTIL_PROMPT = 6;

	public static void ApplicationLaunched(final Context mContext, String INTENT_link) {
		// INTENT_link is appended to a market details URI as the package id to open.
		String iLink = "market://details?id=" + INTENT_link;
		Log.d("COMMONLIBRARY", "ApplicationRater ApplicationLaunched");
		APP_PACKAGE_NAME = mContext.getApplicationInfo().packageName;
		APP_TITLE = mContext.getString(R.string.app_name);
		final SharedPreferences.Editor editor;

		SharedPreferences prefs = mContext.getSharedPreferences("mobilerisecommon_preferences", Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false)) { return ; }

		editor = prefs.edit();

		// Increment launch counter
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		Log.d("COMMONLIBRARY", "ApplicationRater ApplicationLaunched launch_count="+launch_count);

		editor.putLong("launch_count", launch_count);

		// Get date of first launch
		Long date_firstLaunch = prefs.getLong("date_first_launch", 0);
		// Zero means no first launch has been stored yet, so this launch starts the waiting
		// period.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_first_launch", date_firstLaunch);
		}

		// Wait at least n days before opening
		if (launch_count >= LAUNCH_UNTIL_PROMPT) {
			// Three days is 3*24*60*60*1000 = 259,200,000 ms, which still fits in an int.
			if (System.currentTimeMillis() >= date_firstLaunch + 
					(DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
				showRateDialog(mContext, editor, iLink);
			}
		}
		// Commits the launch count even when the dialog is shown. The dialog does not block, so
		// its button handlers commit their own changes later.
		editor.commit();            
	}   

	public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor, final String iLink) {			
		Log.d("COMMONLIBRARY", "ApplicationRater showRateDialog");
		Dialog dialog = new Dialog(mContext);
		final String linkGooglePlay = iLink;

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				mContext);

		// set dialog message
		alertDialogBuilder
		.setMessage(mContext.getString(R.string.give_five_star_message_1)+mContext.getString(R.string.give_five_star_message_2))
		.setTitle(mContext.getString(R.string.give_five_star_rate) + " " + APP_TITLE)
		.setIcon(mContext.getApplicationInfo().icon)
		.setCancelable(false)
		.setPositiveButton(mContext.getString(R.string.give_five_star_rate_now),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {					
				// The flag is set before leaving the app, so the prompt never returns, even if no
				// store app handles the market link.
				editor.putBoolean("dontshowagain", true);
				editor.commit();
				CommonLibrary cl = new CommonLibrary();		                
				try {
					mContext.startActivity(
							new Intent(
									Intent.ACTION_VIEW, 
									Uri.parse(linkGooglePlay)));                
				} catch (ActivityNotFoundException e) {
					Log.d("COMMONLIBRARY", "ApplicationRater no app store for " + linkGooglePlay);
				}
				dialog.dismiss();
			}
		})
		.setNeutralButton(mContext.getString(R.string.give_five_star_later), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				if (editor != null) {
					// restart the launch count and waiting period
					editor.putLong("date_first_launch", System.currentTimeMillis());
					editor.putLong("launch_count", 0);
					editor.commit();
				}
			}
		})
		.setNegativeButton(mContext.getString(R.string.give_five_star_no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				if (editor != null) {
					editor.putBoolean("dontshowagain", true);
					editor.commit();
				}
				dialog.dismiss();
			}
		});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();        
	}

	/**
	 * Reads the same counter that the later choice resets to zero; it stops growing once
	 * dontshowagain is set.
	 */
	public static long getLaunchCount(Context context) {
		SharedPreferences prefs = 
				context.getSharedPreferences(
						"mobilerisecommon_preferences",
						Context.MODE_PRIVATE);
		return prefs.getLong("launch_count", 0);
	}
}
