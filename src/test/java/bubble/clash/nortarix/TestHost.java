/*
 * Launch runs its steps in order: it queues a 503 for the waterfall request, resets the mediation
 * singleton onto the server, binds the billing intent to a service answering with PRICES, sets up
 * the activity and then runs the looper until the activity's interstitial field is set. The other
 * helpers read native call counts and reach private or static fields through reflection.
 */
package bubble.clash.nortarix;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewRootImpl;

import com.android.vending.billing.BillingServiceStandIn;
import com.nortarix.admediation.NortarixAdMediationManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the game as the phone does: the store's billing service bound, the waterfall server
 * (MockWebServer, in place of the mediation server) answering, the main looper run.
 */
public final class TestHost {
	/**
	 * The prices the bound billing service answers with; LaunchTest expects exactly this map back
	 * in activity.inapp.prices.
	 */
	static final Map<String, String> PRICES = new HashMap<String, String>();
	static {
		PRICES.put("coins_small", "$0.99");
		PRICES.put("remove_ads", "$2.99");
	}

	/** A fresh mediation manager whose waterfall request goes to the server. */
	public static void resetMediation(MockWebServer server) throws Exception {
		// Clearing _instance makes the next Init build a new manager, so waterfalls from an
		// earlier test are not reused.
		setStatic(NortarixAdMediationManager.class, "_instance", null);
		setStatic(NortarixAdMediationManager.class, "WATERFALL_URL", server.url("/b1.0/waterfall").toString());
	}

	/** Launches the activity; the server answers the waterfall request with an error. */
	static ActivityController<BubbleShooterOriginal> launch(MockWebServer server, Intent intent) throws Exception {
		// Queued before setup, because setup sends the request; each further request needs another
		// enqueue.
		server.enqueue(new MockResponse().setResponseCode(503));
		resetMediation(server);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "BillingService"), new BillingServiceStandIn(PRICES));
		final ActivityController<BubbleShooterOriginal> controller =
				Robolectric.buildActivity(BubbleShooterOriginal.class, intent).setup();
		// The window manager tells the window that it shows, as on the phone.
		((ViewRootImpl) controller.get().getWindow().getDecorView().getParent()).dispatchAppVisibility(true);
		idleUntil(new BooleanSupplier() {
			public boolean getAsBoolean() {
				// launch returns only after the activity has set its interstitial field or the
				// wait has run out.
				return field(controller.get(), "interstitial") != null;
			}
		});
		return controller;
	}

	/** Runs the main looper, its clock going on with time, until done; for at most about five seconds. */
	public static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// 500 rounds of 10 ms of looper time plus 10 ms of real sleep cap the wait at about five
		// seconds; the sleep gives other threads, such as the server's, time to answer.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** How often the native game's method was called, as the engine library counts it. */
	static int nativeCalls(String method) {
		// A method that was never called has no property set and counts as 0.
		return Integer.getInteger("cocos2dcpp." + method, 0);
	}

	public static Object field(Object target, String name) {
		try {
			Field f = target.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(target);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	public static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}
}
