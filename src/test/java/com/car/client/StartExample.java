package com.car.client;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.car.client.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start: launches the app as the launcher would, against the stand-in server, and prints the
 * screens it reaches with what they show. Run with: mvn -q test -Dtest=StartExample
 */
public class StartExample extends AppTest {
	@Test
	public void start() throws Exception {
		setLocation(40.0799, 116.6031);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		idleFor(2100);
		Intent next = nextStarted(splash);
		Activity screen = open(next);
		print(screen);
		View enter = screen.findViewById(R.id.btn_enter);
		if (enter != null) {
			idleFor(600);
			enter.performClick();
			final Activity main = open(nextStarted(screen));
			waitFor(() -> !"舒适车型".equals(((TextView) main.findViewById(R.id.btn1)).getText()));
			print(main);
		}
	}

	private static Activity open(Intent intent) throws ClassNotFoundException {
		return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
				intent);
	}

	private static void print(Activity screen) {
		StringBuilder out = new StringBuilder("== " + screen.getClass().getSimpleName() + " ==\n");
		texts(screen.getWindow().getDecorView(), out);
		System.out.println(out);
	}

	private static void texts(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append("  ").append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
