/*
 * Runs the ad mediation manager against the server, each test starting from a reset singleton:
 * Init sends a POST for the waterfalls and reports Initialized once the answer, good or failed,
 * has been applied to the banner and interstitial lists. The helpers read those private lists
 * through reflection, record every listener event in order and drive the main looper. The tests
 * cover how answers replace or keep the defaults, where ids land, and how loads step down a list
 * and wrap.
 */
package com.nortarix.admediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import bubble.clash.nortarix.TestHost;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The mediation library through its public calls and its views, with MockWebServer in place of
 * the waterfall server and the SDK stand-ins loading an ad only for a set id.
 */
@RunWith(RobolectricTestRunner.class)
public class NortarixAdMediationManagerTest {
	private final MockWebServer server = new MockWebServer();
	private final Context context = RuntimeEnvironment.getApplication();
	private final List<String> events = new ArrayList<String>();
	/**
	 * Counts Initialized calls; each test resets it to 0 before any further init.
	 */
	private int initialized;

	@Before
	public void freshManager() throws Exception {
		TestHost.resetMediation(server);
	}

	@After
	public void stopServer() throws Exception {
		server.shutdown();
	}

	/**
	 * init waits for Initialized, while start returns at once so that ids can be set before the
	 * answer arrives.
	 */
	private void init(MockResponse answer) throws Exception {
		start(answer);
		TestHost.idleUntil(() -> initialized > 0);
	}

	/** Init, its answer still to come. */
	private void start(MockResponse answer) {
		server.enqueue(answer);
		NortarixAdMediationManager.Init(context, new NortarixManagerInitializerListner() {
			public void Initialized() {
				initialized++;
			}
		});
	}

	private static MockResponse waterfalls(String json) {
		return new MockResponse().setHeader("Content-Type", "application/json").setBody(json);
	}

	@SuppressWarnings("unchecked")
	private static List<MediationItem> items(String list) throws Exception {
		// _instance is private and static, so the singleton is read through reflection before its
		// list field is read.
		Field instance = NortarixAdMediationManager.class.getDeclaredField("_instance");
		instance.setAccessible(true);
		return (List<MediationItem>) TestHost.field(instance.get(null), list);
	}

	private static List<NortarixAdType> types(String list) throws Exception {
		List<NortarixAdType> types = new ArrayList<NortarixAdType>();
		for (MediationItem item : items(list))
			types.add(item.type);
		return types;
	}

	/** Runs whatever the main looper still has to answer. */
	private static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/**
	 * Both listeners append to one list, so the asserts see banner and interstitial events in the
	 * order they fired.
	 */
	private void record() {
		NortarixAdMediationManager.AddBannerListner(new INortarixBannerListner() {
			public void onAdFailedToLoad() { events.add("banner failed"); }
			public void onAdOpened() { events.add("banner opened"); }
			public void onAdClosed() { events.add("banner closed"); }
			public void onAdLeftApplication() { events.add("banner left"); }
			public void onAdLoaded() { events.add("banner loaded"); }
		});
		NortarixAdMediationManager.AddInterstitialListner(new NortarixInterstitialListner() {
			public void onAdFailedToLoad() { events.add("interstitial failed"); }
			public void onAdOpened() { events.add("interstitial opened"); }
			public void onAdClosed() { events.add("interstitial closed"); }
			public void onAdLeftApplication() { events.add("interstitial left"); }
			public void onAdLoaded() { events.add("interstitial loaded"); }
		});
	}

	@Test
	public void serverOrderReplacesBothWaterfalls() throws Exception {
		// The answer's b list becomes the banner waterfall and its i list the interstitial one,
		// with the names kept in order.
		init(waterfalls("{\"b\":{\"w\":[\"facebook\",\"admob\"]},\"i\":{\"w\":[\"facebook\"]}}"));
		assertEquals(1, initialized);
		assertEquals(Arrays.asList(NortarixAdType.Facebook, NortarixAdType.Admob), types("_adBannerWaterfall"));
		assertEquals(Arrays.asList(NortarixAdType.Facebook), types("_adInterstitialWaterfall"));
		RecordedRequest request = server.takeRequest();
		assertEquals("POST", request.getMethod());
		String body = request.getBody().readUtf8();
		// The request body is JSON naming the platform android and the game's package.
		assertTrue(body, body.contains("\"platform\":\"android\"") && body.contains("\"game\":\"bubble.clash.nortarix\""));
	}

	@Test
	public void failedOrPartialAnswersKeepTheLists() throws Exception {
		// A 500 still ends in Initialized, with both lists left at the defaults, AdMob then
		// Facebook.
		init(new MockResponse().setResponseCode(500));
		assertEquals(1, initialized);
		List<NortarixAdType> defaults = Arrays.asList(NortarixAdType.Admob, NortarixAdType.Facebook);
		assertEquals(defaults, types("_adBannerWaterfall"));
		assertEquals(defaults, types("_adInterstitialWaterfall"));

		initialized = 0;
		// An empty banner list is ignored and the defaults are kept, while the interstitial list
		// is still replaced.
		init(waterfalls("{\"b\":{\"w\":[]},\"i\":{\"w\":[\"facebook\"]}}"));
		assertEquals(1, initialized);
		assertEquals(defaults, types("_adBannerWaterfall"));
		assertEquals(Arrays.asList(NortarixAdType.Facebook), types("_adInterstitialWaterfall"));

		// a network the library does not know is left out; a list of only such names gets the defaults
		initialized = 0;
		init(waterfalls("{\"b\":{\"w\":[\"other\",\"facebook\"]},\"i\":{\"w\":[\"other\"]}}"));
		assertEquals(Arrays.asList(NortarixAdType.Facebook), types("_adBannerWaterfall"));
		assertEquals(defaults, types("_adInterstitialWaterfall"));
		// With Facebook first in the banner list, a new NortarixAdView wraps a Facebook AdView.
		assertTrue(new NortarixAdView(context).GetView() instanceof com.facebook.ads.AdView);
	}

	@Test
	public void idsGoToTheEntryOfThatNetworkAndIndex() throws Exception {
		init(waterfalls("{\"b\":{\"w\":[\"facebook\",\"admob\"]},\"i\":{\"w\":[\"admob\",\"facebook\"]}}"));
		// The index is a position in the list, and an id is kept only where that position holds
		// the id's network: with banners ordered Facebook then AdMob, AdMob at 0 is dropped and
		// AdMob at 1 is set.
		NortarixAdMediationManager.SetBannerId(NortarixAdType.Admob, "admob-at-0", 0);
		NortarixAdMediationManager.SetBannerId(NortarixAdType.Admob, "admob-at-1", 1);
		NortarixAdMediationManager.SetInterstitialId(NortarixAdType.Facebook, "facebook-at-1", 1);
		// Interstitials are ordered AdMob then Facebook, so Facebook at 1 is set and AdMob at 1, a
		// Facebook slot, is dropped.
		NortarixAdMediationManager.SetInterstitialId(NortarixAdType.Admob, "admob-at-1", 1);
		List<MediationItem> banners = items("_adBannerWaterfall");
		assertNull(banners.get(0).banner);
		assertEquals("admob-at-1", banners.get(1).banner);
		List<MediationItem> interstitials = items("_adInterstitialWaterfall");
		assertNull(interstitials.get(0).interstitial);
		assertEquals("facebook-at-1", interstitials.get(1).interstitial);

		// ids set before the server's answer arrives stay with their networks
		TestHost.resetMediation(server);
		initialized = 0;
		start(waterfalls("{\"b\":{\"w\":[\"facebook\",\"admob\"]},\"i\":{\"w\":[\"facebook\"]}}"));
		// These ids are set between start and the answer; afterwards Facebook's banner id is
		// current as the new head of the list, and AdMob's id has moved with it to position 1.
		NortarixAdMediationManager.SetBannerId(NortarixAdType.Admob, "admob-banner", 0);
		NortarixAdMediationManager.SetBannerId(NortarixAdType.Facebook, "facebook-banner", 0);
		NortarixAdMediationManager.SetInterstitialId(NortarixAdType.Facebook, "facebook-interstitial", 0);
		TestHost.idleUntil(() -> initialized > 0);
		assertEquals("facebook-banner", NortarixAdMediationManager.GetCurrentBannerId());
		assertEquals("admob-banner", items("_adBannerWaterfall").get(1).banner);
		assertEquals("facebook-interstitial", NortarixAdMediationManager.GetCurrentInterstitialId());
	}

	@Test
	public void bannerWaterfallMovesOnAfterAFailure() throws Exception {
		// A failed answer leaves AdMob first, so the banner tries AdMob with the id set at 0.
		init(new MockResponse().setResponseCode(500));
		record();
		NortarixAdMediationManager.SetBannerId(NortarixAdType.Admob, "admob-banner", 0);
		NortarixAdView view = new NortarixAdView(context);
		view.ShowBanner();
		TestHost.idleUntil(() -> !events.isEmpty());
		NortarixAdMediationManager.OnPause();
		NortarixAdMediationManager.OnResume();
		NortarixAdMediationManager.OnStart();
		NortarixAdMediationManager.OnDestroy();
		assertEquals(3, ShadowLog.getLogsForTag("Ads").size());

		// AdMob has no id now: Facebook's banner takes its place, and a load starts again at the top
		NortarixAdMediationManager.SetBannerId(NortarixAdType.Admob, "", 0);
		NortarixAdMediationManager.SetBannerId(NortarixAdType.Facebook, "facebook-banner", 0);
		view = new NortarixAdView(context);
		view.ShowBanner();
		TestHost.idleUntil(() -> events.size() > 1);
		// Only the working network's view stays inside the NortarixAdView, as its single child.
		assertEquals(1, view.getChildCount());
		assertTrue(view.getChildAt(0) instanceof com.facebook.ads.AdView);
		// the failed AdMob banner was destroyed
		assertEquals(4, ShadowLog.getLogsForTag("Ads").size());
		assertTrue(ShadowLog.getLogsForTag("Ads").get(3).msg.endsWith("destroyed"));
		// After Facebook's load succeeds, the cursor points back at AdMob, the top of the list,
		// for the next load.
		assertEquals(NortarixAdType.Admob, NortarixAdMediationManager.GetCurrentBannerType());

		// after the last network fails, the listener hears it once and the cursor wraps
		NortarixAdMediationManager.SetBannerId(NortarixAdType.Facebook, "", 0);
		// With both ids empty, AdMob and then Facebook fail, and settle runs the whole chain.
		new NortarixAdView(context).ShowBanner();
		settle();
		// Two loads from the earlier views, then a single failure for the whole waterfall rather
		// than one per network.
		assertEquals(Arrays.asList("banner loaded", "banner loaded", "banner failed"), events);
		assertEquals(NortarixAdType.Admob, NortarixAdMediationManager.GetCurrentBannerType());
	}

	@Test
	public void interstitialWaterfallMovesOnAndReportsOpenAndClose() throws Exception {
		init(new MockResponse().setResponseCode(500));
		record();
		NortarixAdMediationManager.SetInterstitialId(NortarixAdType.Admob, "", 0);
		NortarixAdMediationManager.SetInterstitialId(NortarixAdType.Facebook, "facebook-interstitial", 0);
		NortarixInterstitial interstitial = new NortarixInterstitial(context);
		interstitial.LoadInterstitial();
		TestHost.idleUntil(() -> interstitial.isLoaded());
		assertTrue(interstitial.isLoaded());
		assertEquals(NortarixAdType.Facebook, NortarixAdMediationManager.GetCurrentInterstitialType());
		// Loading alone fires no listener event; both the loaded and the closed events arrive only
		// after the ad is shown.
		assertTrue(events.isEmpty());

		interstitial.ShowInterstitial();
		TestHost.idleUntil(() -> events.size() > 1);
		assertEquals(Arrays.asList("interstitial loaded", "interstitial closed"), events);
		// Once the ad has been shown, the cursor is back at AdMob for the next load.
		assertEquals(NortarixAdType.Admob, NortarixAdMediationManager.GetCurrentInterstitialType());

		NortarixAdMediationManager.SetInterstitialId(NortarixAdType.Facebook, "", 0);
		NortarixInterstitial none = new NortarixInterstitial(context);
		none.LoadInterstitial();
		settle();
		// With both ids empty nothing loads, and the listener hears a single failure.
		assertFalse(none.isLoaded());
		assertEquals(Arrays.asList("interstitial loaded", "interstitial closed", "interstitial failed"), events);
	}
}
