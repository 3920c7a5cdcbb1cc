// Stand-in for the Baidu map SDK's manager, which no registry serves: there is no map engine to start, stop or free.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	public BMapManager(Context context) {
	}

	public void start() {
	}

	public void stop() {
	}

	public void destroy() {
	}
}
