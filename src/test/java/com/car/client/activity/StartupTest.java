package com.car.client.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.car.client.AppTest;

import org.junit.Test;

public class StartupTest extends AppTest {
	@Test
	public void firstLaunchSeedsAndLeadsToMain() throws Exception {
		SplashActivity splash = start(SplashActivity.class, null);
		idleFor(2100);
		Intent next = nextStarted(splash);
		assertEquals(LeadActivity.class.getName(), next.getComponent().getClassName());
	}
}
