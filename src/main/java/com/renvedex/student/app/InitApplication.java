/*
 * Runs once per process before any screen. It loads the shared preferences, points ConstantsUtil
 * at the stored server address and creates the image save directory, exposing the preferences and
 * the directory path through static fields.
 */
package com.renvedex.student.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.renvedex.student.utils.ConstantsUtil;
import com.renvedex.student.utils.SharePreference;

import java.io.File;

/**
 * Class Name: InitApplication
 * 应用入口：初始化全局配置（偏好设置、服务器地址、图片保存目录）
 *
 * @PackAge: com.renvedex.student.app
 */
public class InitApplication extends Application {

	/** 全局偏好设置 */
	public static SharePreference mSpUtil;
	/** 保存图片的目录 */
	public static String SdCardImagePath;

	@Override
	public void onCreate() {
		super.onCreate();
		// Must come before setServer, which reads the host from these preferences.
		mSpUtil = new SharePreference(this, SharePreference.preference);
		// 服务器地址取自设置，未设置时使用默认地址
		ConstantsUtil.setServer(mSpUtil.getHostAdd());
		File dir = new File(ConstantsUtil.RootDirectory, "DirverStudent/SaveImages/");
		dir.mkdirs();
		SdCardImagePath = dir.getAbsolutePath();
	}

	/**
	 * 设置桌面图标角标数字，0 为清除
	 */
	public static void sendBadgeNumber(Context context, int count) {
		// The broadcast carries the count, this package and a fixed launcher class, so a listening
		// launcher can badge that icon.
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", count);
		intent.putExtra("badge_count_package_name", context.getPackageName());
		intent.putExtra("badge_count_class_name", "com.renvedex.student.ui.MainActivity");
		context.sendBroadcast(intent);
	}
}
