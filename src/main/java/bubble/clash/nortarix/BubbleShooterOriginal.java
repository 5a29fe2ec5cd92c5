/*
 * Hosts the game's native engine, loaded when the class loads, and connects it to Android
 * services. The static `_activity` reference lets static entry points reach this instance, and
 * most of them switch to the UI thread. `onCreate` builds the helper objects, binds the in-app
 * billing service, builds a Google Play Games client, reads Firebase Remote Config values and
 * starts the ad mediation manager, whose callback creates the banner view and the interstitial.
 * The Games client connects in `onStart` and disconnects in `onStop`, and any leaderboard,
 * achievements or quests request recorded in the show flags is handled in `onConnected`.
 * Interstitial outcomes go back to the engine through the native `callBackAdFinished`.
 */
package bubble.clash.nortarix;

import android.app.Dialog;
import android.app.NativeActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresApi;
import android.util.JsonReader;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import bolts.AppLinks;

import com.android.vending.billing.IInAppBillingService;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.QuestUpdateListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.nortarix.admediation.NortarixAdMediationManager;
import com.nortarix.admediation.NortarixAdType;
import com.nortarix.admediation.NortarixAdView;
import com.nortarix.admediation.NortarixInterstitial;
import com.nortarix.admediation.NortarixInterstitialListner;
import com.nortarix.admediation.NortarixManagerInitializerListner;
import com.nortarix.crosspromotion.CrossPromotion;
import com.nortarix.crosspromotion.CrossPromotionTracker;
import com.nortarix.crosspromotion.PromotionalAd;
import com.supersonic.mediationsdk.sdk.Supersonic;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity registers itself with the Games client as both its connection listener and its
 * quest update listener.
 */
public class BubbleShooterOriginal extends NativeActivity implements
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, QuestUpdateListener , CrossPromotionTracker {
	public static GameProgress progress;
	/**
	 * Set at the start of `onCreate`, and every static method here dereferences it, so none may
	 * run before the activity is created.
	 */
	public static BubbleShooterOriginal _activity;
	public GameCenter gameCenter;
	public InAppPurchases inapp;

	/**
	 * Holds the app link target from the launching intent, or null when the intent carries none.
	 */
	public static Uri target;

	static {
		// `callBackAdFinished`, declared native at the end of the class, resolves against this
		// library.
		System.loadLibrary("cocos2dcpp"); // loads libcocos2dcpp.so from the libs directory
	}

	/**
	 * Created in `onCreate`; `onActivityResult` forwards to it only when it exists and the result
	 * carries data.
	 */
	public static CallbackManager callbackManager;

	/**
	 * Stays null until the ad mediation manager reports initialised, so every user of `adView` and
	 * `interstitial` checks for null first.
	 */
	private NortarixAdView adView;
	private NortarixInterstitial interstitial;
	/**
	 * Built lazily on the first `_showAdPopup` call and reused afterwards; `_removeAds` dismisses
	 * it but keeps the object.
	 */
	private PopupWindow popUp;
	private LinearLayout layout;
	private LinearLayout mainLayout;

	private GooglePlayServices googlePlay;

	public Facebook facebook;

	/**
	 * Lifecycle events are forwarded to it only when it is non-null.
	 */
	public Supersonic mMediationAgent;

	private static final String M_RATE_LINK = "market://details?id=bubble.clash.nortarix";

	/**
	 * Set when the billing service connects and cleared when it disconnects. Being static, it is
	 * shared across instances.
	 */
	public static IInAppBillingService mService;

	private Intent serviceIntent;
	/**
	 * Stores the result of `bindService`, so `onDestroy` unbinds only a binding that succeeded.
	 */
	private boolean mServiceBound;

	/**
	 * True while an error dialog or resolution flow is pending. It blocks a second one and is
	 * cleared on dialog dismiss, on a failed send, or when the 12321 result returns.
	 */
	private boolean mResolvingError;

	protected GoogleApiClient mGoogleApiClient;

	/**
	 * Requests to open a Games screen once the client connects; `onConnected` serves and clears
	 * them.
	 */
	public boolean mShowLeaderBoard = false;
	public boolean mShowAchievements = false;
	public boolean mShowQuests = false;
	/**
	 * Tracks whether the more-games interstitial is on screen, so a late load does not show a
	 * second one.
	 */
	private boolean isMoreGamesOpened;
	/**
	 * Read once from the launching intent and consumed by `getIfFromNotificationOnce`.
	 */
	private static boolean isFromNotification = false;
	/**
	 * Window of install times, taken from Remote Config, during which `price_multiplier` applies;
	 * zero in either bound turns the window off.
	 */
	private static long begin_timestamp = 0;
	private static long end_timestamp = 0;

	private static double price_multiplier = 1;
	private static String user_property = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Keeps the display awake for as long as this window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Must come first, because the next line and the Games client builder both go through
		// `_activity`.
		_activity = this;
		_activity.facebook = new Facebook();

		FacebookSdk.sdkInitialize(getApplicationContext());
		AppEventsLogger.activateApp(this);
		target = AppLinks.getTargetUrlFromInboundIntent(this, getIntent());
		progress = new GameProgress();
		gameCenter = new GameCenter();
		// The explicit package makes the bind go to the Play Store's billing service.
		serviceIntent = new Intent(
				"com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		inapp = new InAppPurchases();
		// Binds only after `inapp` exists, because `onServiceConnected` immediately calls
		// `inapp.GetAllPrices`.
		bindServiceCon();

		FacebookSdk.sdkInitialize(_activity.getApplicationContext());
		new VideoAds();

		Uri targetUrl = AppLinks.getTargetUrlFromInboundIntent(this, getIntent());
        if (targetUrl != null) {
            Log.i("Activity", "App Link Target URL: " + targetUrl.toString());
        } else {
            // Only when the intent has no app link target does it ask for deferred app link data;
            // the completion handler ignores the result.
            AppLinkData.fetchDeferredAppLinkData(_activity,
                    new AppLinkData.CompletionHandler() {
                        @Override
                        public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                        }
                    });
        }

		callbackManager = CallbackManager.Factory.create();
		googlePlay = new GooglePlayServices();
		// Built here but not connected; `onStart` connects it on every start and `onStop`
		// disconnects it.
		_activity.mGoogleApiClient = new GoogleApiClient.Builder(_activity)
				.addConnectionCallbacks(_activity)
				.addOnConnectionFailedListener(_activity).addApi(Games.API)
				.addScope(Games.SCOPE_GAMES).build();
		setupMainWindowDisplayMode();
		FirebaseApp.initializeApp(this);
		// Defaults are set before the values are read, so `handleFirebaseRemoteConfigValues`
		// always finds at least these defaults; no fetch is started here.
		FirebaseRemoteConfig.getInstance().setDefaults(R.xml.remote_config_defaults);
		handleFirebaseRemoteConfigValues();

		CrossPromotion.initCrossPromotion(_activity);
		if (getIntent().getExtras() != null) {
			// `getBoolean` returns false when the extra is absent.
			isFromNotification = getIntent().getExtras().getBoolean("fromNotification");
		}
		// Initialisation reports back through the listener, and ad ids are registered for two
		// slots, 0 and 1, each with its own ids per network.
		NortarixAdMediationManager.Init(this, new NortarixManagerInitializerListner() {
			@Override
			public void Initialized() {
				NortarixAdMediationManager.SetBannerId(NortarixAdType.Admob, getResources().getString(R.string.admob_banner_ad_unit_id), 0);
				NortarixAdMediationManager.SetBannerId(NortarixAdType.Facebook, getResources().getString(R.string.facebook_banner_ad_unit_id), 0);
				NortarixAdMediationManager.SetInterstitialId(NortarixAdType.Admob, getResources().getString(R.string.admob_interstitial_ad_unit_id), 0);
                NortarixAdMediationManager.SetInterstitialId(NortarixAdType.Facebook, getResources().getString(R.string.facebook_interstitial_ad_unit_id), 0);

                NortarixAdMediationManager.SetBannerId(NortarixAdType.Admob, getResources().getString(R.string.admob_banner_ad_unit_id_2), 1);
				NortarixAdMediationManager.SetBannerId(NortarixAdType.Facebook, getResources().getString(R.string.facebook_banner_ad_unit_id_2), 1);
				NortarixAdMediationManager.SetInterstitialId(NortarixAdType.Admob, getResources().getString(R.string.admob_interstitial_ad_unit_id_2), 1);
				NortarixAdMediationManager.SetInterstitialId(NortarixAdType.Facebook, getResources().getString(R.string.facebook_interstitial_ad_unit_id_2), 1);

				// Only after this point do banner and interstitial calls have an effect; before
				// it, `_showFullScreenAdPopup` reports the ad as finished at once.
				adView = new NortarixAdView(_activity);
				interstitial = new NortarixInterstitial(_activity);
			}
		});

	}

	void bindServiceCon() {
		mServiceBound = bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
	}

	/**
	 * mService is null while the service is disconnected, but the binding lasts until onDestroy
	 * unbinds it.
	 */
	ServiceConnection mServiceConn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Wraps the binder as the billing interface and asks `inapp` to fetch prices as soon
			// as billing is reachable.
			mService = IInAppBillingService.Stub.asInterface(service);
			inapp.GetAllPrices();
			JSONObject json = new JSONObject();
			try {
				json.put("sign_up_method", "google_loggin");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		if (mMediationAgent != null) {
			mMediationAgent.onPause(_activity);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mMediationAgent != null) {
			mMediationAgent.onResume(_activity);
		}
		// Re-applies the immersive flags on every resume.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			_activity.setSystemUiVisilityMode();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Re-applies immersive mode whenever the window regains focus, for example after a dialog
		// closes.
		if (hasFocus) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				_activity.setSystemUiVisilityMode();
			}
		}
	}

	private void setupMainWindowDisplayMode() {
		setSystemUiVisilityMode();
	}

	/**
	 * Combines layout, hide-navigation, fullscreen and sticky immersive flags, so a swipe only
	 * reveals the system bars for a moment. It returns the decor view it changed.
	 */
	private View setSystemUiVisilityMode() {
		View decorView = getWindow().getDecorView();
		decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		return decorView;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back and volume keys can bring the system bars back, so the flags are set again 500 ms
		// later. The key still goes to `super` for normal handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				|| (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
				|| (keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					BubbleShooterOriginal.this.setSystemUiVisilityMode();
				}
			}, 500);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Clears pending leaderboard and achievement requests before connecting, so a plain start
		// does not open those screens; `mShowQuests` is left as it is.
		_activity.mShowLeaderBoard = false;
		_activity.mShowAchievements = false;
		_activity.mGoogleApiClient.connect();
	}

	@Override
	protected void onStop() {
		super.onStop();
		_activity.mGoogleApiClient.disconnect();
	}

	@Override
	protected void onDestroy() {
		// The banner is destroyed before `super.onDestroy()`. Afterwards the static purchase
		// helper is disposed and cleared, and the billing service is unbound only if the bind
		// succeeded.
		if (adView != null) {
			adView.OnDestroy();
		}
		super.onDestroy();
		if (InAppPurchases.mHelper != null)
			InAppPurchases.mHelper.dispose();
		InAppPurchases.mHelper = null;
		if (mServiceBound) {
			unbindService(mServiceConn);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A result code of 10001, whatever the request, disconnects the Games client.
		if (resultCode == 10001) {
			mGoogleApiClient.disconnect();
		}

		// 12321 is the request code passed to `startResolutionForResult` in `onConnectionFailed`.
		// On success it reconnects, unless a connection is already under way or done.
		if (requestCode == 12321) {
			_activity.mResolvingError = false;
			if (resultCode == RESULT_OK) {
				if (!mGoogleApiClient.isConnecting()
						&& !mGoogleApiClient.isConnected()) {
					CrossPromotion.nativeOpened();
					mGoogleApiClient.connect();
				}
			}
		}

		// Gives the purchase helper the first chance at the result, and calls `super` when the
		// helper does not handle it.
		if (!InAppPurchases.mHelper.handleActivityResult(requestCode,
				resultCode, data))
			super.onActivityResult(requestCode, resultCode, data);

		if (data != null && callbackManager != null)
			callbackManager.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);

	}

	public static boolean HasInternetConnection() {
		ConnectivityManager cm = (ConnectivityManager) _activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// A missing active network counts as offline; otherwise the network must be both connected
		// and available.
		boolean isConnected = activeNetwork != null
				&& activeNetwork.isConnected() && activeNetwork.isAvailable();
		return (isConnected);
	}

	public static void rateUsClicked() {
		_activity._rateUsClicked();
	}

	/**
	 * Opens the store page with request code 100 on the UI thread, after calling
	 * `CrossPromotion.nativeOpened` as the class does before each outside screen.
	 */
	public void _rateUsClicked() {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CrossPromotion.nativeOpened();
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,	Uri.parse(M_RATE_LINK));
				startActivityForResult(browserIntent, 100);
			}
		});
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// Acts only when no resolution is pending and the user asked for a Games screen;
		// background connection failures are otherwise ignored.
		if (!_activity.mResolvingError) {
			if (_activity.mShowLeaderBoard || _activity.mShowAchievements || _activity.mShowQuests) {
				CrossPromotion.nativeOpened();
				// Without a resolution it shows Play Services' error dialog and keeps
				// `mResolvingError` set until the dialog is dismissed.
				if (!result.hasResolution()) {
					_activity.mResolvingError = true;
					Dialog dialog = GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(),
							_activity, 0);
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialogInterface) {
							_activity.mResolvingError = false;
						}
					});
					dialog.show();
				} else {
					try {
						_activity.mResolvingError = true;
						// If the resolution intent cannot be sent, the flag is reset so a later
						// failure can try again.
						result.startResolutionForResult(_activity, 12321);
					} catch (IntentSender.SendIntentException e) {
						_activity.mResolvingError = false;
					}

				}
			}
		}
	}

	@Override
	public void onConnected(Bundle arg0) {
		// Passes the connected client to `googlePlay.progress.Save` on every connection, before
		// any pending screen opens.
		googlePlay.progress.Save(_activity.mGoogleApiClient);
		// Serves one request per connection, in the order leaderboard, achievements, quests. If
		// both the leaderboard and quests flags are set, the leaderboard opens and `mShowQuests`
		// stays true until a later connection.
		if (_activity.mShowLeaderBoard) {
			CrossPromotion.nativeOpened();
			googlePlay._showLeaderBoard();
			_activity.mShowLeaderBoard = false;
		} else if (_activity.mShowAchievements) {
			CrossPromotion.nativeOpened();
			googlePlay._showAchievements();
			_activity.mShowAchievements = false;
		} else if (_activity.mShowQuests) {
			CrossPromotion.nativeOpened();
			googlePlay._showQuests();
			_activity.mShowQuests = false;
		}
		// Registers again on every connection, so quest completions reach `onQuestCompleted` while
		// the client is connected.
		Games.Quests.registerQuestUpdateListener(mGoogleApiClient, this);

	}

	@Override
	public void onConnectionSuspended(int arg0) {
	}

	@Override
	@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
	public void onQuestCompleted(Quest quest) {
		// Claims the current milestone first, then credits its reward locally.
		Games.Quests.claim(mGoogleApiClient, quest.getQuestId(), quest.getCurrentMilestone().getMilestoneId());
		// The reward data is a JSON object whose first value is the coin amount
		String reward = new String(quest.getCurrentMilestone().getCompletionRewardData(), Charset.forName("UTF-8"));
		// Only the first name/value pair is read. For `{"coins":50}` with 120 coins stored, the
		// new total is 170.
		JsonReader r = new JsonReader(new InputStreamReader(new ByteArrayInputStream(reward.getBytes())));
		try {
			r.beginObject();
			r.nextName();
			int amount = r.nextInt();

			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(_activity);
			// A player with no saved coins starts from 0.
			int am = preferences.getInt("coins", 0);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("coins", am + amount);
			// The new total is committed before `endObject`, so the credit is kept even if a later
			// parsing step throws.
			editor.commit();
			r.endObject();
			r.close();

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Switches to the UI thread, and `_moreGamesClicked` posts again from there.
	 */
	public static void moreGamesClicked() {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_activity._moreGamesClicked();
			}
		});

	}

	public void _moreGamesClicked() {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Builds and loads a fresh interstitial on every call and shows it from
				// `onAdLoaded`, not right away.
				final InterstitialAd moreGames = new InterstitialAd(_activity);
				moreGames.setAdUnitId(getResources().getString(
						R.string.more_games_ad_unit_id));
				moreGames.setAdListener(new AdListener() {
					@Override
					public void onAdOpened() {
						// Set on open and cleared on close, load failure or leaving the app. A
						// load that finishes while another ad is open is therefore not shown.
						_activity.isMoreGamesOpened = true;
					}

					@Override
					public void onAdClosed() {
						_activity.isMoreGamesOpened = false;
						super.onAdClosed();
					}

					@Override
					public void onAdFailedToLoad(int errorCode) {
						_activity.isMoreGamesOpened = false;
						super.onAdFailedToLoad(errorCode);
					}

					@Override
					public void onAdLeftApplication() {
						_activity.isMoreGamesOpened = false;
						super.onAdLeftApplication();
					}

					@Override
					public void onAdLoaded() {
						_activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Shows the ad only if it is still loaded and no more-games ad is
								// open at that moment.
								if (moreGames != null && moreGames.isLoaded() && !_activity.isMoreGamesOpened) {
									CrossPromotion.nativeOpened();
									moreGames.show();
								}

							}
						});
					}
				});
				AdRequest adRequest = new AdRequest.Builder().build();
				moreGames.loadAd(adRequest);
			}

		});

	}

	public static int getBannerHeight() {
		return _activity._getBannerHeight();
	}

	public int _getBannerHeight() {
		// Returns the smart banner height in pixels for this device; `_showAdPopup` uses the same
		// value to place the banner.
		return AdSize.SMART_BANNER.getHeightInPixels(_activity);
	}

	public static void removeAds() {
		_activity._removeAds();
	}

	public void _removeAds() {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Hides the banner and dismisses the popup but keeps both objects, so a later
				// `_showAdPopup` shows them again without rebuilding.
				if (_activity.adView != null) {
					_activity.adView.setEnabled(false);
					_activity.adView.setVisibility(View.INVISIBLE);
				}
				if (_activity.popUp != null)
					_activity.popUp.dismiss();

			}
		});

	}

	public static void showAdPopup() {
		_activity._showAdPopup();
	}

	public static void showFullScreenAdPopup() {
		_activity._showFullScreenAdPopup();
	}

	public void _showFullScreenAdPopup() {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// Shows the interstitial only when one is loaded, after adding a listener that
				// reports a close or load failure back to the engine.
				if (_activity.interstitial != null && _activity.interstitial.isLoaded()) {
					NortarixAdMediationManager
							.AddInterstitialListner(new NortarixInterstitialListner() {

								@Override
								public void onAdOpened() {
								}

								@Override
								public void onAdLoaded() {
								}

								@Override
								public void onAdLeftApplication() {
								}

								@Override
								public void onAdFailedToLoad() {
									callBackAdFinished();
								}

								@Override
								public void onAdClosed() {
									callBackAdFinished();
								}
							});

					CrossPromotion.nativeOpened();
					_activity.interstitial.ShowInterstitial();
				} else {
					// With no ad ready the engine is told at once, so the game does not wait for
					// an ad that will never appear.
					callBackAdFinished();
				}

			}
		});
	}

	public void _showAdPopup() {
		// Does nothing until the mediation callback has created `adView`.
		if (adView != null) {
			_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The first call builds the popup and its layouts, and later calls only show
					// the existing popup again.
					if (popUp == null) {
						popUp = new PopupWindow(_activity);
						popUp.setWidth(320);
						popUp.setHeight(50);
						popUp.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						popUp.setBackgroundDrawable(new ColorDrawable(
								Color.TRANSPARENT));
						popUp.setClippingEnabled(false);
						layout = new LinearLayout(_activity);
						mainLayout = new LinearLayout(_activity);

						Rect r = new Rect();
						popUp.getBackground().getPadding(r);
						// Negative padding cancels the background drawable's padding, so the
						// banner sits flush with the popup's edges.
						layout.setPadding(-r.left, -r.top, -r.right, -r.bottom);
						ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						params.setMargins(0, 0, 0, 0);
						layout.addView(adView, params);
						layout.setOrientation(LinearLayout.VERTICAL);

						popUp.setContentView(layout);
						// Makes the empty `mainLayout` the activity's content view, giving the
						// popup an anchor window.
						_activity.setContentView(mainLayout, params);
						// Starts the banner only once, when the popup is first built.
						adView.ShowBanner();
					}
					adView.setEnabled(true);
					adView.setVisibility(View.VISIBLE);
					adView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Reports each banner tap as `banner_tap` through
							// `Analytics.firebaseEvent`.
							Analytics.firebaseEvent("banner_tap", null);
						}
					});
					if (mainLayout != null) {
						// Places the popup at the bottom by subtracting the banner height from the
						// decor height. A 1920 px decor with a 150 px banner gives y = 1770.
						popUp.showAtLocation(
								mainLayout,
								Gravity.NO_GRAVITY,
								0,
								getWindow().getDecorView()
										.getHeight()
										- AdSize.SMART_BANNER
												.getHeightInPixels(_activity));

						popUp.update();
					}

				}
			});
		}
	}

	public void showPopupProgress(final boolean isOnTop) {
		Handler handler = new Handler();
		// Posts to the current thread's looper and posts itself again while the decor view is
		// `GONE`. Both `popUp` and `mainLayout` must already exist.
		handler.post(new Runnable() {
			public void run() {
				// Retry until the window is visible
				if (getWindow().getDecorView().getWindowVisibility() == View.GONE) {
					showPopupProgress(isOnTop);
				} else {
					popUp.showAtLocation(mainLayout, Gravity.BOTTOM, 0, 0);
					popUp.update();
				}
			}

		});
	}

	public static void loadFullScreenAdPopup() {
		_activity._loadFullScreenAdPopup();
	}

	public void _loadFullScreenAdPopup() {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Loads only when no interstitial is ready, and does nothing before mediation
				// initialisation.
				if (interstitial != null && !interstitial.isLoaded())
					interstitial.LoadInterstitial();
			}
		});
	}

	@Override
	public void adDissmissed(PromotionalAd ad) {
	}

	public boolean isGooglePlayServicesAvailable() {
		GoogleApiAvailability googleApiAvailability = GoogleApiAvailability
				.getInstance();
		int resultCode = googleApiAvailability
				.isGooglePlayServicesAvailable(_activity);
		// Any status other than `SUCCESS` counts as unavailable.
		if (resultCode == ConnectionResult.SUCCESS) {
			return true;
		} else {
			return false;
		}
	}

	public static int getCurrentAppVersionCode() {
		// Returns 0 when the package lookup fails.
		int currentVersionNumber = 0;
		PackageInfo pInfo = null;
		try {

			pInfo = _activity.getPackageManager().getPackageInfo(
					_activity.getPackageName(), 0);
			Log.i("Quillan", "pInfo.versionCode : " + pInfo.versionCode);
			currentVersionNumber = pInfo.versionCode;
		} catch (Exception e) {
		}

		return currentVersionNumber;
	}

	public static boolean getIfNewUser() {
		boolean isNewUser = false;
		PackageInfo pInfo = null;

		try {

			pInfo = _activity.getPackageManager().getPackageInfo(
			_activity.getPackageName(), 0);
			Log.i("Quillan", "pInfo.firstInstallTime : " + pInfo.firstInstallTime);
			Log.i("Quillan", "pInfo.lastUpdateTime : " + pInfo.lastUpdateTime);

			// Counts as new when the first install time equals the last update time, meaning the
			// app has not been updated since install; a failed lookup gives false.
			isNewUser = (pInfo.firstInstallTime == pInfo.lastUpdateTime);
			
		} catch (Exception e) {
		}


		return isNewUser;
	}

	public static boolean getIfFromNotificationOnce() {
		boolean toReturn = false;
		// Returns true at most once per launch flag, because it clears the flag as it reads it.
		if (isFromNotification) {
			toReturn = true;
			isFromNotification = false;
		}

		return toReturn;
	}

	private void handleFirebaseRemoteConfigValues() {
		FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
		// Fills the static fields that `getPriceMultiplier` reads later.
		begin_timestamp = config.getLong("begin_timestamp");
		end_timestamp = config.getLong("end_timestamp");
		price_multiplier = config.getDouble("price_multiplier");
		user_property = config.getString("user_property");
	}

	public static double getPriceMultiplier() {
		double mul = 1;
		// Both bounds are inclusive and compared with the install time. With begin 1000, end 2000
		// and an install time of 1500, `price_multiplier` applies; at 2500 the result is 1.
		if (begin_timestamp != 0 && end_timestamp != 0) {
			PackageInfo pInfo = null;
			try {
				pInfo = _activity.getPackageManager().getPackageInfo(
						_activity.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				// A failed package lookup falls back to a multiplier of 1.
				return mul;
			}
			if (pInfo.firstInstallTime >= begin_timestamp
					&& pInfo.firstInstallTime <= end_timestamp)
				mul = price_multiplier;
		}
		return mul;
	}

	public static void setMobileAdsMute(boolean is_muted) {
		Log.i("Quillan", "Quillan value of is_muted :" + is_muted);
		// Sets Google Mobile Ads app volume to 0 when muted and to full volume otherwise.
		if (is_muted){
			com.google.android.gms.ads.MobileAds.setAppVolume(0.0f);
		}
		else {
			com.google.android.gms.ads.MobileAds.setAppVolume(1.0f);
		}
	}

	public static String getDeviceId_2(){
		String device_id="";

		// Returns the platform's `ANDROID_ID` from `Settings.Secure` and logs it.
		device_id = android.provider.Settings.Secure.getString(_activity.getApplicationContext().getContentResolver(),
				 android.provider.Settings.Secure.ANDROID_ID);

		Log.i("Quillan", "Quillan value of DeviceId :" + device_id);
		return device_id;
	}

	/**
	 * Implemented in the native library loaded by the static block; it runs after an interstitial
	 * closes or fails to load, or when none is ready.
	 */
	public static native void callBackAdFinished();
}
