// Stand-in for the Baidu location SDK's client: hands on to Android's LocationManager (network
// provider, plus GPS when the option opens it) and reports each fix to the registered
// BDLocationListeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static final long MIN_INTERVAL_MS = 1000;

	private final LocationManager manager;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final LocationListener systemListener = new LocationListener() {
		public void onLocationChanged(Location location) {
			report(location);
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
		if (started) {
			manager.removeUpdates(systemListener);
			requestUpdates();
		}
	}

	public void start() {
		if (!started) {
			started = true;
			requestUpdates();
		}
	}

	public void stop() {
		if (started) {
			started = false;
			manager.removeUpdates(systemListener);
		}
	}

	public boolean isStarted() {
		return started;
	}

	/** Reports the newest fix the providers already hold, if any. */
	public void requestLocation() {
		if (!started)
			return;
		Location best = null;
		for (String provider : providers()) {
			Location last = manager.getLastKnownLocation(provider);
			if (last != null && (best == null || last.getTime() > best.getTime()))
				best = last;
		}
		final Location fix = best;
		if (fix != null) {
			mainHandler.post(new Runnable() {
				public void run() {
					report(fix);
				}
			});
		}
	}

	private void requestUpdates() {
		long interval = Math.max(option.scanSpan, MIN_INTERVAL_MS);
		for (String provider : providers())
			manager.requestLocationUpdates(provider, interval, 0, systemListener, Looper.getMainLooper());
	}

	private List<String> providers() {
		List<String> all = manager.getAllProviders();
		List<String> used = new ArrayList<String>();
		if (option.openGps && all.contains(LocationManager.GPS_PROVIDER))
			used.add(LocationManager.GPS_PROVIDER);
		if (all.contains(LocationManager.NETWORK_PROVIDER))
			used.add(LocationManager.NETWORK_PROVIDER);
		return used;
	}

	private void report(Location location) {
		if (!started)
			return;
		// The fix keeps the coordinates as Android's providers give them (WGS-84), unlike the
		// Baidu SDK, which reports them converted to its own coordinate systems (GCJ-02 unless
		// another type is set).
		BDLocation fix = new BDLocation(location);
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners))
			listener.onReceiveLocation(fix);
	}
}
