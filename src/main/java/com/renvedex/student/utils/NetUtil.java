/*
 * Reports whether the system ConnectivityManager has an active network that is connected; having
 * no active network at all counts as not connected.
 */
package com.renvedex.student.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Class Name: NetUtil
 * 网络状态
 *
 * @PackAge: com.renvedex.student.utils
 */
public class NetUtil {

	/** 是否有可用网络 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
