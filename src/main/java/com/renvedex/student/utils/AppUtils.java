/*
 * Reads the installed versionCode of the app's own package from PackageManager, falling back to 1
 * when the lookup throws NameNotFoundException.
 */
package com.renvedex.student.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Class Name: AppUtils
 * 应用信息
 *
 * @PackAge: com.renvedex.student.utils
 */
public class AppUtils {

	/** 应用版本号，取不到时为 1 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 1;
		}
	}
}
