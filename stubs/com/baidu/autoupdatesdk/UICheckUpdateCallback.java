package com.baidu.autoupdatesdk;

/**
 * Stand-in for the Baidu autoupdate SDK's UICheckUpdateCallback: told when an update check ends.
 */
public interface UICheckUpdateCallback {

	void onCheckComplete();
}
