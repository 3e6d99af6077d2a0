/*
 * Keeps an install date, a launch count and an opt-out flag in a private preferences file. onStart
 * runs on each launch and builds up the counts; showRateDialogIfNeeded checks them and, when due,
 * shows a three-way dialog. Rating or refusing sets the opt-out flag for good, while backing out
 * resets the date and count so the wait starts over. All writes use commit, so they are stored
 * before the call returns.
 */
package com.dorvaza.pelmeno;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks the user to rate the app once it has been launched often enough over enough days.
 * Launches and the install date are counted in their own preferences file.
 */
public class RateThisApp {

	private static final String PREF_NAME = "RateThisApp";
	private static final String KEY_INSTALL_DATE = "rta_install_date";
	private static final String KEY_LAUNCH_TIMES = "rta_launch_times";
	private static final String KEY_OPT_OUT = "rta_opt_out";

	// Both must be reached before the dialog shows
	private static final int INSTALL_DAYS = 7;
	private static final int LAUNCH_TIMES = 10;

	// Called on every launch: records the first launch date and counts launches
	public static void onStart(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// 0 means the date was never recorded, so only the first launch sets it.
		if (pref.getLong(KEY_INSTALL_DATE, 0) == 0) {
			editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
		}
		// For example, the tenth call stores 10, which is enough for LAUNCH_TIMES.
		editor.putInt(KEY_LAUNCH_TIMES, pref.getInt(KEY_LAUNCH_TIMES, 0) + 1);
		editor.commit();
	}

	// Shows the dialog when due and not opted out; returns whether it was shown
	public static boolean showRateDialogIfNeeded(Context context) {
		if (shouldShowRateDialog(context)) {
			showRateDialog(context);
			return true;
		}
		return false;
	}

	private static boolean shouldShowRateDialog(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		if (pref.getBoolean(KEY_OPT_OUT, false)) {
			return false;
		}
		long installDate = pref.getLong(KEY_INSTALL_DATE, 0);
		// Counts whole days by integer division, so 6.9 days since install counts as 6 and is not
		// yet enough.
		long days = (System.currentTimeMillis() - installDate) / (24L * 60 * 60 * 1000);
		// An installDate of 0 means onStart never ran, which would otherwise count as decades
		// since install.
		return installDate > 0 && days >= INSTALL_DAYS
				&& pref.getInt(KEY_LAUNCH_TIMES, 0) >= LAUNCH_TIMES;
	}

	// Rate opens the store page and stops asking, no thanks stops asking, back starts the count again
	private static void showRateDialog(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.rta_dialog_title);
		builder.setMessage(R.string.rta_dialog_message);
		builder.setPositiveButton(R.string.rta_dialog_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + context.getPackageName()));
				context.startActivity(intent);
				setOptOut(context);
			}
		});
		builder.setNegativeButton(R.string.rta_dialog_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setOptOut(context);
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling by back or an outside tap starts a fresh wait of INSTALL_DAYS days
				// and LAUNCH_TIMES launches.
				clearCounts(context);
			}
		});
		builder.show();
	}

	private static void clearCounts(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE).edit();
		// Storing the current time rather than 0 makes the next check count days from this moment.
		editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
		editor.putInt(KEY_LAUNCH_TIMES, 0);
		editor.commit();
	}

	private static void setOptOut(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE).edit();
		editor.putBoolean(KEY_OPT_OUT, true);
		editor.commit();
	}
}
