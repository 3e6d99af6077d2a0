/*
 * Provides the shared base for the app's screens: a four-button bottom tab bar, navigation between
 * the tabs, and helpers for toasts, alert dialogs, connectivity checks and hiding the keyboard. A
 * subclass calls super.onCreate, sets its own layout, then must call initComponents, addListener
 * and setDefault again in that order, because the first pass bound the buttons to the base layout
 * that was just replaced. Tab navigation relies on ConstantCodes.current_class, which screens set
 * to identify themselves, and the static isRunning flag tracks whether a subclass is in the
 * foreground.
 */
package com.dorvaza.pelmeno;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import com.dorvaza.application.MyApplication;
import com.dorvaza.custome.ConstantCodes;

@SuppressLint("Registered") public class BaseActivity extends Activity implements View.OnClickListener {

	public Button btn_search, btn_favourite, btn_more, btn_suggeststation;
	/**
	 * Shared by all subclasses: when moving between screens the old screen's onPause clears it and
	 * the new screen's onResume sets it again.
	 */
	public static boolean isRunning 				= false;
	/**
	 * Placeholder bitmap shared by all screens, decoded again from img_not_av_big on every
	 * initComponents call.
	 */
	public static Bitmap DEFAULT_IMAGE;
	/**
	 * Per-instance guards that stop showMessage and showConnectionMessage from opening a second
	 * dialog while one is open; the dialog's buttons reset the flag.
	 */
	public boolean isMessageShowing 				= false;
	public boolean isConnectionMessageShowing 		= false;
	Context context = null;

	/** Called when the activity is first created. */

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Layout holding only the tab bar; the subclasses shown here replace it with their own
		// layout right after this returns.
		setContentView(R.layout.bottombar_layout);

		initComponents();
		addListener();
		setDefault();

	}

	@Override
	protected void onResume()
	{
		super.onResume();

		isRunning = true;
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		isRunning = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Looks up the tab buttons in whatever layout is current; if that layout lacks these ids the
	 * fields are null and addListener then fails.
	 */
	public void initComponents() {
		btn_search = (Button) findViewById(R.id.btnSearch);
		btn_favourite = (Button) findViewById(R.id.btnFavourite);
		btn_more = (Button) findViewById(R.id.btnMore);
		btn_suggeststation = (Button) findViewById(R.id.btnSuggestStation);
		DEFAULT_IMAGE = BitmapFactory.decodeResource(getResources(),R.drawable.img_not_av_big);
	}

	public void addListener() {
		btn_search.setOnClickListener(this);
		btn_favourite.setOnClickListener(this);
		btn_more.setOnClickListener(this);
		btn_suggeststation.setOnClickListener(this);
	}

	/**
	 * Puts every tab back to its normal image; callers then highlight their own tab.
	 */
	protected void setDefault() {
		btn_search.setBackgroundResource(R.drawable.search);
		btn_favourite.setBackgroundResource(R.drawable.bookmark);
		btn_more.setBackgroundResource(R.drawable.more);
		btn_suggeststation.setBackgroundResource(R.drawable.suggeststation);
	}

	public void ShowToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Not cancelable, so only the OK button closes it, and unlike showMessage it has no guard, so
	 * repeated calls stack dialogs.
	 */
	public void ShowAlert(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.msg_header));
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setNegativeButton(getString(R.string.msg_btnok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		final AlertDialog alert = builder.create();

		alert.show();
	}

	@Override
	public void onClick(View v) {

		final int id = v.getId();

		// Every tap first resets all tabs; a tab that already names the current screen is only
		// re-highlighted, otherwise the application's stack is cleared and the tab's screen
		// started with CLEAR_TOP.
		setDefault();
		if (id == R.id.btnSearch) {
			// For example, on HomeScreenActivity current_class is "Search", so tapping Search only
			// restores the hover image, while from AboutUsActivity tapping Search opens
			// HomeScreenActivity.
			if (!ConstantCodes.current_class.equalsIgnoreCase("Search")) {
				((MyApplication) getApplicationContext()).clearStack();
				Intent intent = new Intent(v.getContext(),
						HomeScreenActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else {
				btn_search.setBackgroundResource(R.drawable.searchhover);
			}
		} else if (id == R.id.btnFavourite) {
			if (!ConstantCodes.current_class.equalsIgnoreCase("Favorite")) {
				((MyApplication) getApplicationContext()).clearStack();
				Intent intent = new Intent(v.getContext(),
						FavoriteActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else {
				btn_favourite.setBackgroundResource(R.drawable.bookmarkhover);
			}

		} else if (id == R.id.btnMore) {
			if (!ConstantCodes.current_class.equalsIgnoreCase("More")) {
				((MyApplication) getApplicationContext()).clearStack();
				Intent intent = new Intent(v.getContext(), MoreActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else {
				btn_more.setBackgroundResource(R.drawable.morehover);
			}

		} else if (id == R.id.btnSuggestStation) {
			// The match includes the space, so the suggest screen has to set current_class to this
			// text, ignoring case, or tapping its own tab relaunches it.
			if (!ConstantCodes.current_class.equalsIgnoreCase("Suggest Station")) {
				((MyApplication) getApplicationContext()).clearStack();

				Intent intent = new Intent(v.getContext(), SuggestStationActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			} else {
				btn_suggeststation.setBackgroundResource(R.drawable.suggeststationhover);
			}
		}
	}

	public boolean CheckConnectivity() {
		context = null;
		context = this;

		ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// True only when an active network exists and reports both available and connected; no
		// active network gives false.
		return (mConnectivityManager.getActiveNetworkInfo() != null
				&& mConnectivityManager.getActiveNetworkInfo() .isAvailable() && mConnectivityManager
				.getActiveNetworkInfo().isConnected());

	}

	public void showMessage(final String message) {
		context = null;
		context = this;

		// Posting to the UI thread lets background work call this; null, empty or whitespace-only
		// messages, and calls made while a message dialog is open, are dropped.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				try
				{
					if (!isMessageShowing && message != null &&  message.trim().trim().length() > 0)
					{
						isMessageShowing = true;
						AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(BaseActivity.this);
						myAlertDialog.setTitle("Message");
						myAlertDialog.setMessage(message);
						myAlertDialog.setCancelable(false);
						myAlertDialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface arg0, int arg1)
							{
								isMessageShowing = false;
							}
						});
						myAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

							public void onCancel(DialogInterface dialog)
							{
								isMessageShowing = false;
							}
						});
						myAlertDialog.show();
					}
				} catch (Exception e) {
							e.printStackTrace();
				}
			}
		});
	}
				
	/**
	 * action is an intent action string opened by the settings button, and msg is a string resource id.
	 * The activity parameter is only used to build the dialog.
	 */
	void EnableAlert(String action, int msg,final Activity activity)
	{
		// Cancelable dialog whose settings button starts an activity for the given action in a new
		// task; cancel only dismisses, and no flag guards against repeats.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		
		builder.setTitle(R.string.alertDialogTitle);
		builder.setMessage(msg);
		
		builder.setPositiveButton(getString(R.string.msg_btnsetting),new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				final Intent intent = new Intent(action);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		builder.setNegativeButton(getString(R.string.msg_btncancel),new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	public void showConnectionMessage() {
		runOnUiThread(new Runnable() {
					@Override
					public void run() {

						try
						{
							// Same guard as showMessage: either button or cancelling with back
							// clears the flag, and the settings button opens the system wireless
							// settings in a new task.
							if (!isConnectionMessageShowing)
									{
								isConnectionMessageShowing = true;
								DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										switch (which) {
										case DialogInterface.BUTTON_POSITIVE:
											Intent intent = new Intent(
													Settings.ACTION_WIRELESS_SETTINGS);
											intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											startActivity(intent);
											isConnectionMessageShowing = false;
											break;

										case DialogInterface.BUTTON_NEGATIVE:
											isConnectionMessageShowing = false;
											break;
										}
									}
								};

								AlertDialog.Builder builder = new AlertDialog.Builder(
										BaseActivity.this);
								builder.setTitle("Message");
								builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

											@Override
											public void onCancel(
													DialogInterface arg0) {
												isConnectionMessageShowing = false;
											}
										});
								builder.setMessage(
												getString(R.string.NoInternet))
										.setPositiveButton("Setting",
												dialogClickListener)
										.setNegativeButton("cancel",
												dialogClickListener).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	public void hideKeyboard(Activity activity)
	{
		try
		{
			// Hides the soft keyboard for the focused view, doing nothing when no view has focus,
			// the view has no window token or no input method service is returned.
			InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);


            if(activity.getCurrentFocus() != null)
            {
                IBinder iBinder = activity.getCurrentFocus().getWindowToken();

                if(iBinder != null)
                {

                    if(keyboard!=null)
                        keyboard.hideSoftInputFromWindow(iBinder, 0);
                }
            }
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
