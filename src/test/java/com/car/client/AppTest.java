package com.car.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.car.client.activity.LoginActivity;
import com.car.client.activity.MainActivity;
import com.car.client.activity.SplashActivity;
import com.car.client.view.InputView;
import com.car.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Timer;
import java.util.concurrent.Callable;

/**
 * Base of the tests: a fresh stand-in server on a free loopback port for each test, the app
 * pointed at it through car.server, and helpers to let the paused main looper run until a
 * reply has arrived.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static final String PHONE = "13800138000";
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = new StubServer().start(0);
		System.setProperty("car.server", server.baseUrl());
		// MyOnClickListener drops clicks in the first 500 ms of the (fake) clock
		idleFor(1000);
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty("car.server");
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.nanoTime() + 10_000_000_000L;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.nanoTime() > end) {
				throw new AssertionError("condition not met in 10 s");
			}
			Thread.sleep(20);
		}
	}

	/** Lets the looper run the given time of the fake clock. */
	protected static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		ActivityController<T> c = intent == null ? Robolectric.buildActivity(cls)
				: Robolectric.buildActivity(cls, intent);
		return c.setup().get();
	}

	/** The text the screen shows in the given view. */
	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The next activity the given one started, or null. */
	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * A first launch as the launcher makes it: the splash seeds the default categories and the
	 * airports, then answers where it led.
	 */
	protected static Intent firstLaunch() {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class)
				.setup();
		idleFor(2100);
		Intent next = nextStarted(splash.get());
		splash.pause().stop().destroy();
		return next;
	}

	/** The main screen after a first launch, once the server's categories have arrived. */
	protected static MainActivity openMain() throws Exception {
		firstLaunch();
		final MainActivity main = start(MainActivity.class, null);
		waitFor(() -> "舒适型".equals(text(main, R.id.btn1)));
		return main;
	}

	/** Gives the device a location fix, as a location provider would. */
	protected static void setLocation(double lat, double lng) {
		LocationManager lm = (LocationManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.LOCATION_SERVICE);
		for (String provider : new String[] { LocationManager.NETWORK_PROVIDER,
				LocationManager.GPS_PROVIDER }) {
			Location l = new Location(provider);
			l.setLatitude(lat);
			l.setLongitude(lng);
			l.setTime(System.currentTimeMillis());
			shadowOf(lm).setProviderEnabled(provider, true);
			shadowOf(lm).simulateLocation(l);
		}
	}

	/** Logs in through LoginActivity with the SMS code the server sent. */
	protected LoginActivity login(String phone) throws Exception {
		final LoginActivity login = start(LoginActivity.class, null);
		InputView user = (InputView) login.findViewById(R.id.username_inputview);
		user.getInputEditText().setText(phone);
		login.findViewById(R.id.tvpwd_forget).performClick();
		waitFor(() -> server.lastSmsCode(phone) != null);
		InputView pwd = (InputView) login.findViewById(R.id.pwd_inputview);
		pwd.getInputEditText().setText(server.lastSmsCode(phone));
		idleFor(600);
		login.findViewById(R.id.uc_login_btn).performClick();
		waitFor(() -> login.isFinishing());
		// the code's countdown would tick on for a minute into the tests that follow
		Field countdown = LoginActivity.class.getDeclaredField("timer");
		countdown.setAccessible(true);
		((Timer) countdown.get(login)).cancel();
		return login;
	}
}
