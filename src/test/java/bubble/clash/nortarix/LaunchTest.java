/*
 * Launches the activity through TestHost and checks what the launch leaves running: keep-screen-on
 * and immersive flags, the banner, the prices from the billing service, a connected Play Games
 * client that saved 0 coins, the video-ad agent, one waterfall request and app-event logging. A
 * second test checks that a later activity in the same process starts its own ad setup.
 */
package bubble.clash.nortarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.games.Games;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The launch, as the phone makes it. Also the README's start: it prints what the launch set going.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	private final MockWebServer server = new MockWebServer();

	@After
	public void stopServer() throws Exception {
		server.shutdown();
	}

	@Test
	public void launchSetsEverythingGoing() throws Exception {
		BubbleShooterOriginal activity = TestHost.launch(server, new Intent()).get();

		// The state is printed before the asserts, so a failing run still shows all of it.
		int windowFlags = activity.getWindow().getAttributes().flags;
		int uiFlags = activity.getWindow().getDecorView().getSystemUiVisibility();
		System.out.println("Launched " + activity.getLocalClassName()
				+ "\n  keep screen on: " + ((windowFlags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0)
				+ "\n  immersive system UI flags on the decor view: 0x" + Integer.toHexString(uiFlags)
				+ "\n  waterfall request sent: " + server.getRequestCount()
				+ "\n  Initialized reached; banner: " + TestHost.field(activity, "adView")
				+ "\n  interstitial: " + TestHost.field(activity, "interstitial")
				+ "\n  billing service bound: " + (BubbleShooterOriginal.mService != null)
				+ "\n  prices fetched: " + activity.inapp.prices
				+ "\n  Play Games connected: " + activity.mGoogleApiClient.isConnected()
				+ ", progress saved: " + Games.Leaderboards.scores
				+ "\n  video-ad agent: " + (activity.mMediationAgent != null)
				+ "\n  price multiplier: " + BubbleShooterOriginal.getPriceMultiplier());

		assertTrue((windowFlags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		// Only the three immersive flags are masked and compared; LAYOUT_STABLE is not checked
		// here.
		assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN, uiFlags & (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN));
		assertNotNull(TestHost.field(activity, "adView"));
		assertEquals(TestHost.PRICES, activity.inapp.prices);
		assertTrue(activity.mGoogleApiClient.isConnected());
		assertEquals(Long.valueOf(0), Games.Leaderboards.scores.get("leaderboard-coins"));
		assertNotNull(activity.mMediationAgent);
		assertEquals(1, server.getRequestCount());
		// Lines under AppEventsLogger show that the launch logged app events.
		assertTrue(ShadowLog.getLogsForTag("AppEventsLogger").size() > 0);
	}

	@Test
	public void aNewActivityInTheSameProcessGetsItsOwnAds() throws Exception {
		// The first activity is destroyed, but the process's static state stays behind for the
		// next one.
		TestHost.launch(server, new Intent()).pause().stop().destroy();
		// A second 503 answers the new activity's waterfall request, because launch queued only
		// one response.
		server.enqueue(new MockResponse().setResponseCode(503));
		// The activity is built directly rather than through TestHost.launch, so the mediation
		// manager is not reset and the new activity must make its own ad request.
		final BubbleShooterOriginal next = Robolectric.buildActivity(BubbleShooterOriginal.class).setup().get();
		TestHost.idleUntil(() -> TestHost.field(next, "adView") != null);
		assertNotNull(TestHost.field(next, "adView"));
		// Two requests in all: the new activity asked the server again instead of reusing the
		// first activity's ads.
		assertEquals(2, server.getRequestCount());
	}
}
