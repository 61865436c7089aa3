// Stand-in for the Baidu map SDK's manager: no map engine or key check exists here, so init
// accepts any key and reports success without calling the listener.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	public BMapManager(Context context) {
	}

	public boolean init(String key, MKGeneralListener listener) {
		return true;
	}
}
