/*
 * Shows the tell-a-friend screen with Facebook, Twitter and e-mail share buttons, plus the same
 * banner-ad fallback rotation as the suggest-station screen. Each share button first checks
 * connectivity through MyApplication and offers the wireless settings when offline. Facebook
 * authorizes when no valid session exists, then posts a fixed message to the user's feed on a
 * worker thread. Twitter sends from a worker thread when the stored credentials authenticate;
 * otherwise it opens TwitterActivity and retries after a successful login. E-mail opens a mailto
 * composer, and results are shown on the UI thread.
 */
package com.dorvaza.pelmeno;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dorvaza.application.MyApplication;
import com.dorvaza.custome.ConstantCodes;
import com.dorvaza.facebookApi.DialogError;
import com.dorvaza.facebookApi.Facebook;
import com.dorvaza.facebookApi.FacebookError;
import com.dorvaza.twitter.TweetListner;
import com.dorvaza.twitter.TwitterActivity;
import com.dorvaza.twitter.TwitterUtils;

import java.util.Timer;
import java.util.TimerTask;

import twitter4j.User;

/**
 * The Class TellaFriendMore lets the user share the app on Facebook, Twitter
 * or by e-mail.
 */
public class TellaFriendMore extends BaseActivity {

	/** The txt header. */
	private TextView txtHeader;
	/**
	 * Banner view whose background MyTimerTask rotates when no ad loads.
	 */
	private AdView adView;
	/**
	 * Non-null only while the fallback rotation runs; it also guards against starting a second
	 * timer.
	 */
	private Timer mTimer;
	private MyTimerTask myTask;

	/** The token. */
	String token;

	/** The prefs. */
	private SharedPreferences prefs;

	/** The share buttons. */
	private TextView btnFacebook, btnTwitter, btnEmail;

	/** The m twitter handler. */
	private final Handler mTwitterHandler = new Handler();
	/**
	 * Set by the ad callbacks; fallback pages open on click only while it is false.
	 */
	private boolean isAdLoaded = false;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.dorvaza.pelmeno.BaseActivity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int itemId = item.getItemId();
		boolean captured = true;
		// The home or up item and item id 0 return false so they fall through to default handling.
		// Every other item returns true, consumed with no action; for example, id 5 returns true.
		if (itemId == android.R.id.home || itemId == 0) {
			captured = false;
		}

		return captured;
	};

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dorvaza.pelmeno.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tellafriend_layout);
		// The BaseActivity versions are called explicitly, before InitialiseVariables binds this
		// screen's views.
		super.initComponents();
		super.addListener();
		setDefault();
		InitialiseVariables();
		btn_more.setBackgroundResource(R.drawable.morehover);

		// Default preferences, which sendTweet passes to TwitterUtils; postOnTwiiter reads the
		// TwitterUtils.PREFERENCE_NAME file instead.
		prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		((MyApplication) getApplicationContext()).addActivity(this);
		adView = (AdView) findViewById(R.id.MyAdView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				Log.e("Error", errorCode + "");
				isAdLoaded = false;
				// fall back to rotating the built-in banners
				if (mTimer == null) {
					myTask = new MyTimerTask();
					mTimer = new Timer();
					// Runs immediately, then every 10 s on the Timer thread.
					mTimer.scheduleAtFixedRate(myTask, 0, 10000);
				}
			}

			@Override
			public void onAdLoaded() {
				Log.e("loaded", "loaded");
				isAdLoaded = true;
				if (mTimer != null) {
					// A cancelled Timer cannot be reused, so the references are cleared for a
					// possible later failure.
					mTimer.cancel();
					mTimer = null;
					myTask = null;
				}
			}

			@Override
			public void onAdOpened() {
				Log.e("opened", "opened");

				super.onAdOpened();
			}

		});
		adView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isAdLoaded) {
					Log.e("onclick_addview", "onclick_addview");
					// adposition is the field declared near the end of the class and advanced by
					// MyTimerTask.
					if (adposition == 1) {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://www.vendor.example/cityguide"));
						startActivity(intent);
					} else if (adposition == 2) {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://www.vendor.example/mynino"));
						startActivity(intent);
					} else if (adposition == 0 || adposition == 3) {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://www.vendor.example/"));
						startActivity(intent);
					}
				}

			}
		});

	}

	/**
	 * Initialise variables.
	 */
	private void InitialiseVariables() {
		btn_more.setBackgroundResource(R.drawable.morehover);
		txtHeader = (TextView) findViewById(R.id.txtHeader);
		txtHeader.setText(getString(R.string.titletellafriends));
		btnFacebook = (TextView) findViewById(R.id.btnFacebook);
		btnTwitter = (TextView) findViewById(R.id.btnTwitter);
		btnEmail = (TextView) findViewById(R.id.btnEmail);

		btnFacebook.setOnClickListener(this);
		btnTwitter.setOnClickListener(this);
		btnEmail.setOnClickListener(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		btn_more.setBackgroundResource(R.drawable.morehover);
		if (v.getId() == R.id.btnFacebook) {

			// Each share path is gated on reachability; offline, the user is sent toward the
			// wireless settings instead.
			if (((MyApplication) getApplicationContext())
					.checkNetworkRechability()) {
				FacebookMessageSubmition();
			} else {
				EnableAlert(android.provider.Settings.ACTION_WIRELESS_SETTINGS,
						R.string.NoInternet, this);
			}
		} else if (v.getId() == R.id.btnTwitter) {

			if (((MyApplication) getApplicationContext())
					.checkNetworkRechability()) {
				TwitterMessageSubmition();
			} else {
				EnableAlert(android.provider.Settings.ACTION_WIRELESS_SETTINGS,
						R.string.NoInternet, this);
			}
		} else if (v.getId() == R.id.btnEmail) {
			// If no app handles the mailto intent, startActivity throws, and the user is told that
			// sharing failed.
			try {

				if (((MyApplication) getApplicationContext())
						.checkNetworkRechability()) {
					SendingMail();
				} else {
					EnableAlert(
							android.provider.Settings.ACTION_WIRELESS_SETTINGS,
							R.string.NoInternet, this);
				}

			} catch (Exception e) {
				e.printStackTrace();
				ShowAlert(getString(R.string.msg_sharing_failed));
			}
		}

	}

	/**
	 * Opens a mail composer prefilled with the share message.
	 */
	private void SendingMail() {
		// Uri.encode escapes spaces, newlines and the characters & and ? in the subject and body
		// so they stay inside their query parameters. ACTION_SENDTO with a mailto URI targets mail
		// apps.
		Intent intent = new Intent(Intent.ACTION_SENDTO,
				Uri.parse("mailto:"
						+ "?subject="
						+ Uri.encode(getResources().getString(
								R.string.app_name))
						+ "&body="
						+ Uri.encode("I am using this great application PelmeNo and would like you "
								+ "to try it !\n\n"
								+ "Download from:  http://short.example/12l1y \n"
								+ "More information:  http://short.example/12ky5 \n")));

		startActivity(intent);
	}

	/**
	 * It Sends message to twitter.
	 */
	private void TwitterMessageSubmition() {
		// Repeats the reachability check, so the method behaves the same when called without
		// onClick's check.
		if (((MyApplication) getApplicationContext()).checkNetworkRechability()) {
			postOnTwiiter();

		} else {

			EnableAlert(android.provider.Settings.ACTION_WIRELESS_SETTINGS,
					R.string.NoInternet, this);

		}

	}

	private void FacebookMessageSubmition() {

		// Without a valid session, authorize shows the login flow and posting continues from
		// onComplete. Error and cancel callbacks are empty, so nothing is posted and no message
		// appears.
		if (!MyApplication.facebook.isSessionValid()) {

			MyApplication.facebook.authorize(this, new String[] {
					"publish_stream", "read_stream", "offline_access" }, -1,
					new Facebook.DialogListener() {

						@Override
						public void onComplete(Bundle values) {
							token = MyApplication.facebook.getAccessToken();

							fbMessageSubmit();
						}

						@Override
						public void onFacebookError(FacebookError e) {
						}

						@Override
						public void onError(DialogError e) {
						}

						@Override
						public void onCancel() {
						}
					});
		} else {
			fbMessageSubmit();
		}

	}

	/**
	 * It Sends message to facebook.
	 */
	private void fbMessageSubmit() {

		// The feed request is network I/O, so it runs on a new thread; only the toast is posted
		// back to the UI thread.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {

				// The session is checked again on the worker thread; without a valid one the
				// thread ends with no post and no message.
				if (MyApplication.facebook != null
						&& MyApplication.facebook.isSessionValid()) {
					try {

						Bundle parameters = new Bundle();

						String msg = "Try PelmeNo on your Android today !\n http://short.example/12l1y";

						parameters.putString("message", msg);

						MyApplication.facebook.request("/me/feed",
								parameters, "POST");
						// The toast is shown whenever request returns without throwing; its
						// response is not inspected.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								Toast.makeText(
										getApplicationContext(),
										"Message Uploaded Successfully",
										Toast.LENGTH_LONG).show();
							}
						});

					} catch (Exception e) {
						// Failures are only printed, and the user sees no message.
						e.printStackTrace();
					}

				}

			}
		});
		thread.start();

	}

	/** The m update twitter notification. */
	final Runnable mUpdateTwitterNotification = new Runnable() {
		// Posted through mTwitterHandler after sendTweet; it shows a toast and closes this screen.
		public void run() {
			Toast.makeText(getBaseContext(), "Tweet sent !", Toast.LENGTH_LONG)
					.show();

			finish();
		}
	};

	/**
	 * Send tweet.
	 */
	public void sendTweet() {
		// Runs TwitterUtils.sendTweet on the UI thread with the default preferences, then queues
		// mUpdateTwitterNotification; an exception skips the notification.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					TwitterUtils.sendTweet(prefs, getTweetMsg());
					mTwitterHandler.post(mUpdateTwitterNotification);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

		});
	}

	/**
	 * Post on twiiter.
	 */
	private void postOnTwiiter() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The UI-thread hop only starts this worker thread, and the tweet itself is sent
				// from the worker.
				Thread thread = new Thread() {

					public void run() {
						try {
							final SharedPreferences prefs = getApplicationContext()
									.getSharedPreferences(
											TwitterUtils.PREFERENCE_NAME,
											MODE_PRIVATE);
							// Authenticated credentials send the tweet at once; otherwise
							// twitterLogin opens the login screen.
							if (TwitterUtils.isAuthenticated(prefs)) {
								try {
									Boolean isStatusChange = TwitterUtils
											.sendTweet(prefs, getTweetMsg());
									// sendTweet's Boolean result selects the success or the
									// failure text.
									if (isStatusChange)
										showMessage(getString(R.string.msg_tweetsend));
									else
										showMessage(getString(R.string.msg_sharing_failed));

								} catch (Exception e) {
									System.out.println(e.getMessage());
									// String.valueOf turns a null message into the text "null", so
									// the contains check cannot throw. A message containing
									// msg_status_duplicate is reported as already sent, and any
									// other error as a failed share.
									if (String.valueOf(e.getMessage())
											.contains(
													getString(R.string.msg_status_duplicate)))
										showMessage(getString(R.string.msg_tweet_allready_sent));
									else
										showMessage(getString(R.string.msg_sharing_failed));
									e.printStackTrace();
								}

							} else {

								twitterLogin();

							}

						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							Message progressMsg = new Message();
							progressMsg.arg1 = 1;
						}
					}
				};
				thread.start();
			}
		});
	}

	/**
	 * Twitter login.
	 */
	private void twitterLogin() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The listener is attached through a new TwitterActivity object; a successful
				// login calls postOnTwiiter again, so the tweet is retried after login.
				TwitterActivity twitterActivity = new TwitterActivity();
				twitterActivity.setTweetListner(new TweetListner() {

					@Override
					public void onTwitterLogin(User user) {
					}

					@Override
					public void isLoginSuccussfull(boolean isLoginSuccussfull) {

						if (isLoginSuccussfull) {
							postOnTwiiter();
						}

					}
				}, true);

				Intent intent = new Intent(getApplicationContext(),
						twitterActivity.getClass());
				intent.putExtra("isTweet", true);
				startActivity(intent);
			}
		});
	}

	/**
	 * Gets the tweet msg.
	 * 
	 * @return the tweet msg
	 */
	private String getTweetMsg() {
		// Shared by sendTweet and postOnTwiiter so both send identical text; the Facebook post
		// builds the same text separately.
		return "Try PelmeNo on your Android today !\n http://short.example/12l1y";
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.d(getClass().getSimpleName(), "onNewIntent");

		// Passing zero for both resources turns off the transition animation when the activity is
		// reused with a new intent.
		overridePendingTransition(0, 0);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the fallback timer so it no longer touches this activity's views after
		// destruction.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
			myTask = null;
		}
		if (adView != null) {
			adView.destroy();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		adView.resume();

		overridePendingTransition(0, 0);
		// Records this screen as current, using the simple class name "TellaFriendMore".
		ConstantCodes. current_class = TellaFriendMore.class.getSimpleName();
		btn_more.setBackgroundResource(R.drawable.morehover);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// finish is called explicitly after the default back handling.
		finish();
	}

	@Override
	public void onPause() {
		// The ad is paused before super.onPause, the reverse of onResume.
		adView.pause();
		super.onPause();
	}

	/**
	 * Read by the ad click handler and advanced by MyTimerTask; volatile because the timer thread
	 * writes it and the UI thread reads it.
	 */
	volatile int adposition = 0;

	// timer work for admob banner ad depending on timer
	class MyTimerTask extends TimerTask {
		final int baner[] = { R.drawable.admob_1, R.drawable.admob_2,
				R.drawable.admob_3 };

		@Override
		public void run() {

			// The index is read before it is advanced. For example, at 2 this shows admob_3, then
			// 3 exceeds length - 1 = 2 and adposition wraps to 0.
			final int banner_id = baner[adposition];

			if (adView != null) {
				// TimerTask.run is off the UI thread, so the background change is posted with
				// runOnUiThread.
				runOnUiThread(new Runnable() {
					public void run() {

						adView.setBackgroundResource(banner_id);
					}
				});
			}
			adposition++;
			if (adposition > baner.length - 1) {
				adposition = 0;
			}
		}
	}

}
