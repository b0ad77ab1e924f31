package com.qihoo.updatesdk.lib;

import android.content.Context;

/**
 * Stand-in for the qihoo 360 update SDK's UpdateHelper: no update service is reachable here, so
 * no check runs and no update is ever offered.
 */
public class UpdateHelper {

	private static final UpdateHelper INSTANCE = new UpdateHelper();

	private UpdateHelper() {
	}

	public static UpdateHelper getInstance() {
		return INSTANCE;
	}

	/** color is the theme colour of the SDK's update dialog, which never shows. */
	public void init(Context context, int color) {
	}

	public void autoUpdate(String packageName) {
	}

	public void manualUpdate(String packageName) {
	}
}
