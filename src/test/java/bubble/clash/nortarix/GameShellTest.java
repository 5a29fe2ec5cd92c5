/*
 * Drives a launched BubbleShooterOriginal through the calls that the native game and the platform
 * make, and checks each effect through Robolectric shadows: system-UI flags, log lines, started
 * intents, dialogs, preferences and counts of native callbacks. Each test gets a fresh TestHost
 * launch with its own MockWebServer, which is shut down afterwards. idle, reconnect and logged are
 * the shared steps.
 */
package bubble.clash.nortarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.quest.Milestone;
import com.google.android.gms.games.quest.Quest;
import com.nortarix.admediation.NortarixAdView;

import java.lang.reflect.Method;
import java.time.Duration;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The game shell's jobs, called as the native game and the host call them.
 */
@RunWith(RobolectricTestRunner.class)
public class GameShellTest {
	/**
	 * The four flags the shell keeps set; each assert masks with them, so other flags on the decor
	 * view do not affect the result.
	 */
	private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

	private final MockWebServer server = new MockWebServer();
	private ActivityController<BubbleShooterOriginal> controller;
	private BubbleShooterOriginal activity;

	@Before
	public void launch() throws Exception {
		controller = TestHost.launch(server, new Intent());
		activity = controller.get();
	}

	@After
	public void stopServer() throws Exception {
		server.shutdown();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/**
	 * Disconnecting and then connecting triggers a fresh connection, and that is where the
	 * activity acts on pending screens; idle lets the connection finish on the main looper.
	 */
	private void reconnect() {
		activity.mGoogleApiClient.disconnect();
		activity.mGoogleApiClient.connect();
		idle();
	}

	private static int logged(String tag, String text) {
		int count = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			if (item.msg.contains(text))
				count++;
		return count;
	}

	@Test
	public void fullScreenIsRestoredOnResumeFocusAndKeys() {
		View decor = activity.getWindow().getDecorView();
		decor.setSystemUiVisibility(0);
		controller.pause().resume();
		assertEquals(IMMERSIVE, decor.getSystemUiVisibility() & IMMERSIVE);
		decor.setSystemUiVisibility(0);
		activity.onWindowFocusChanged(true);
		assertEquals(IMMERSIVE, decor.getSystemUiVisibility() & IMMERSIVE);
		decor.setSystemUiVisibility(0);
		// idle runs the looper before the check, so a restore that is posted to the looper rather
		// than done at once still counts.
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		idle();
		assertEquals(IMMERSIVE, decor.getSystemUiVisibility() & IMMERSIVE);
		// the video-ad agent follows the activity
		assertEquals(1, logged("Supersonic", "paused"));
		// Two resumes, setup's and the one above, against a single pause.
		assertEquals(2, logged("Supersonic", "resumed"));
	}

	@Test
	public void purchaseResultsReachTheHelperUntilDestroy() {
		IabHelper helper = InAppPurchases.mHelper;
		// Only the purchase code's result reaches the helper's log; request 100 is ignored even
		// though its data is null.
		activity.onActivityResult(IabHelper.PURCHASE_REQUEST_CODE, Activity.RESULT_OK, new Intent());
		activity.onActivityResult(100, Activity.RESULT_OK, null);
		assertEquals(1, ShadowLog.getLogsForTag("IabHelper").size());

		// Destroy clears the static mHelper, leaves the old helper refusing results and unbinds
		// the billing service, which gives one unbound connection.
		controller.pause().stop().destroy();
		assertNull(InAppPurchases.mHelper);
		assertFalse(helper.handleActivityResult(IabHelper.PURCHASE_REQUEST_CODE, Activity.RESULT_OK, new Intent()));
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
	}

	@Test
	public void connectingSavesProgressAndOpensOnePendingScreenAtATime() {
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("coins", 120).commit();
		int opened = TestHost.nativeCalls("nativeOpened");
		// All three screens are pending at once: each connection opens only the first one still
		// pending, in the order leaderboard, achievements, quests, and a fourth connection finds
		// nothing left.
		activity.mShowLeaderBoard = activity.mShowAchievements = activity.mShowQuests = true;
		reconnect();
		assertEquals(Long.valueOf(120), Games.Leaderboards.scores.get("leaderboard-coins"));
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", shadowOf(activity).getNextStartedActivity().getAction());
		assertTrue(activity.mShowAchievements);
		reconnect();
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", shadowOf(activity).getNextStartedActivity().getAction());
		reconnect();
		assertEquals("com.google.android.gms.games.SHOW_QUESTS", shadowOf(activity).getNextStartedActivity().getAction());
		reconnect();
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Each opened screen tells the native game once through nativeOpened, three times in all.
		assertEquals(opened + 3, TestHost.nativeCalls("nativeOpened"));
	}

	@Test
	public void connectionFailureIsResolvedOnlyForAnAskedScreen() {
		// Both results carry the same error code; only withResolution has a PendingIntent that can
		// be started.
		ConnectionResult noResolution = new ConnectionResult(ConnectionResult.SERVICE_MISSING, null);
		ConnectionResult withResolution = new ConnectionResult(ConnectionResult.SERVICE_MISSING,
				PendingIntent.getActivity(activity, 0, new Intent("resolve"), PendingIntent.FLAG_IMMUTABLE));
		activity.onConnectionFailed(noResolution);
		assertNull(ShadowDialog.getLatestDialog());

		activity.mShowQuests = true;
		activity.onConnectionFailed(noResolution);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// while the first failure is being resolved, another one starts nothing
		activity.onConnectionFailed(withResolution);
		assertNull(shadowOf(activity).getLastIntentSenderRequest());

		// the resolution's result ends it and reconnects
		activity.mGoogleApiClient.disconnect();
		// The client is disconnected first, so isConnecting can only come from this result; 12321
		// is also the request code under which the resolution is started below.
		activity.onActivityResult(12321, Activity.RESULT_OK, null);
		assertTrue(activity.mGoogleApiClient.isConnecting());
		// With the resolving state cleared and mShowQuests still set, this failure now starts the
		// resolution's intent sender.
		activity.onConnectionFailed(withResolution);
		assertEquals(12321, shadowOf(activity).getLastIntentSenderRequest().requestCode);

		// the games service asks for a reconnection: the client disconnects
		idle();
		// idle first lets the connect started above finish, so the false isConnected that follows
		// comes from this result.
		activity.onActivityResult(0, 10001, null);
		assertFalse(activity.mGoogleApiClient.isConnected());
	}

	@Test
	public void completedQuestAddsItsRewardToTheCoins() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
		// Starting from 120 coins, the reward data's 50 coins give 170.
		preferences.edit().putInt("coins", 120).commit();
		// The handler reads the current milestone's reward as JSON bytes and claims it by quest id
		// and milestone id.
		activity.onQuestCompleted(new Quest() {
			public String getQuestId() {
				return "quest-1";
			}

			public Milestone getCurrentMilestone() {
				return new Milestone() {
					public String getMilestoneId() {
						return "milestone-1";
					}

					public byte[] getCompletionRewardData() {
						return "{\"coins\":50}".getBytes();
					}
				};
			}
		});
		assertEquals(170, preferences.getInt("coins", 0));
		assertTrue(Games.Quests.claims.contains("quest-1/milestone-1"));
	}

	@Test
	public void internetConnectionNeedsAnActiveNetwork() {
		assertTrue(BubbleShooterOriginal.HasInternetConnection());
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(BubbleShooterOriginal.HasInternetConnection());
	}

	@Test
	public void rateUsOpensTheStoreLink() {
		BubbleShooterOriginal.rateUsClicked();
		assertEquals("market://details?id=bubble.clash.nortarix",
				shadowOf(activity).getNextStartedActivityForResult().intent.getDataString());
	}

	@Test
	public void moreGamesIsShownOnceLoaded() {
		int opened = TestHost.nativeCalls("nativeOpened");
		// The more-games screen counts as shown only after idle lets its load finish and
		// nativeOpened is called.
		BubbleShooterOriginal.moreGamesClicked();
		idle();
		assertEquals(opened + 1, TestHost.nativeCalls("nativeOpened"));
	}

	/**
	 * Smart banners are 50 dp tall on screens between 400 and 720 dp high, so a 470 dp screen at 1
	 * pixel per dp gives 50 pixels.
	 */
	@Test
	public void bannerHeightIsTheSmartBannersInPixels() {
		// the default screen is 470 dp high at 1 pixel a dp
		assertEquals(50, BubbleShooterOriginal.getBannerHeight());
	}

	@Test
	public void bannerPopupShowsHidesAndReportsTaps() {
		BubbleShooterOriginal.showAdPopup();
		idle();
		PopupWindow popUp = (PopupWindow) TestHost.field(activity, "popUp");
		NortarixAdView banner = (NortarixAdView) TestHost.field(activity, "adView");
		assertTrue(popUp.isShowing());
		// A tap on the banner logs exactly one Firebase event named banner_tap.
		banner.performClick();
		assertEquals(1, logged("FirebaseAnalytics", "event banner_tap"));

		// removeAds dismisses the popup and sets the banner to INVISIBLE, so the banner keeps its
		// space in the layout.
		BubbleShooterOriginal.removeAds();
		assertFalse(popUp.isShowing());
		assertEquals(View.INVISIBLE, banner.getVisibility());
		// showPopupProgress(true) shows the popup again after removeAds, once the looper has run.
		activity.showPopupProgress(true);
		idle();
		assertTrue(popUp.isShowing());
	}

	@Test
	public void fullScreenAdTellsTheGameWhenItIsOver() {
		int finished = TestHost.nativeCalls("callBackAdFinished");
		// With no ad loaded, showing one reports the ad finished at once, so the game is not left
		// waiting.
		BubbleShooterOriginal.showFullScreenAdPopup();
		assertEquals(finished + 1, TestHost.nativeCalls("callBackAdFinished"));

		BubbleShooterOriginal.loadFullScreenAdPopup();
		idle();
		BubbleShooterOriginal.showFullScreenAdPopup();
		// With an ad loaded, the finish is reported only when the ad's run ends on the looper, not
		// when the ad is shown.
		assertEquals(finished + 1, TestHost.nativeCalls("callBackAdFinished"));
		idle();
		assertEquals(finished + 2, TestHost.nativeCalls("callBackAdFinished"));
	}

	@Test
	public void appFactsForTheGame() throws Exception {
		assertEquals(1, BubbleShooterOriginal.getCurrentAppVersionCode());
		PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
		// Equal install and update times mean a new user; a later update time means the app has
		// been updated since it was installed.
		info.firstInstallTime = info.lastUpdateTime = 1000;
		assertTrue(BubbleShooterOriginal.getIfNewUser());
		info.lastUpdateTime = 2000;
		assertFalse(BubbleShooterOriginal.getIfNewUser());
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
		assertEquals("device-7", BubbleShooterOriginal.getDeviceId_2());

		// Play services count as available once a package named com.google.android.gms is
		// installed.
		assertFalse(activity.isGooglePlayServicesAvailable());
		PackageInfo services = new PackageInfo();
		services.packageName = "com.google.android.gms";
		shadowOf(activity.getPackageManager()).installPackage(services);
		assertTrue(activity.isGooglePlayServicesAvailable());

		// The flag comes from the launching intent's fromNotification extra; it reads true once
		// and false on every read after that.
		assertFalse(BubbleShooterOriginal.getIfFromNotificationOnce());
		TestHost.launch(server, new Intent().putExtra("fromNotification", true));
		assertTrue(BubbleShooterOriginal.getIfFromNotificationOnce());
		assertFalse(BubbleShooterOriginal.getIfFromNotificationOnce());
	}

	@Test
	public void priceMultiplierAppliesInsideTheWindowOnly() throws Exception {
		PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
		info.firstInstallTime = 1000;
		// The window runs from 1000 to 2000 with both ends included: install times of 1000 and
		// 2000 get the 0.5 multiplier, while 999 and 2001 get 1.
		TestHost.setStatic(BubbleShooterOriginal.class, "begin_timestamp", 1000L);
		TestHost.setStatic(BubbleShooterOriginal.class, "end_timestamp", 2000L);
		TestHost.setStatic(BubbleShooterOriginal.class, "price_multiplier", 0.5);
		assertEquals(0.5, BubbleShooterOriginal.getPriceMultiplier(), 0);
		info.firstInstallTime = 2000;
		assertEquals(0.5, BubbleShooterOriginal.getPriceMultiplier(), 0);
		info.firstInstallTime = 2001;
		assertEquals(1, BubbleShooterOriginal.getPriceMultiplier(), 0);
		info.firstInstallTime = 999;
		assertEquals(1, BubbleShooterOriginal.getPriceMultiplier(), 0);

		// the Remote Config defaults give no window
		info.firstInstallTime = 1500;
		// The method is private, so reflection calls it; afterwards an install time of 1500,
		// inside the earlier window, gets a multiplier of 1.
		Method handle = BubbleShooterOriginal.class.getDeclaredMethod("handleFirebaseRemoteConfigValues");
		handle.setAccessible(true);
		handle.invoke(activity);
		assertEquals(1, BubbleShooterOriginal.getPriceMultiplier(), 0);
	}

	@Test
	public void adsAreMutedAndUnmuted() {
		// Muting sets the app volume to 0.0 and unmuting sets it to 1.0, and each change is logged
		// once under Ads.
		BubbleShooterOriginal.setMobileAdsMute(true);
		BubbleShooterOriginal.setMobileAdsMute(false);
		assertEquals(1, logged("Ads", "app volume 0.0"));
		assertEquals(1, logged("Ads", "app volume 1.0"));
	}
}
