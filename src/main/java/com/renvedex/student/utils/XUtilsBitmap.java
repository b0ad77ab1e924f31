/*
 * Lazily creates one BitmapUtils that every caller shares, built from the application context and
 * a cache folder under ConstantsUtil.RootDirectory; only the first caller's context is used.
 */
package com.renvedex.student.utils;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

/**
 * Class Name: XUtilsBitmap
 * 全局共用的图片加载器，图片缓存在 DirverStudent/ImageCaches/
 *
 * @PackAge: com.renvedex.student.utils
 */
public class XUtilsBitmap {

	private static BitmapUtils bitmapUtils;

	public static synchronized BitmapUtils getBitmapUtils(Context context) {
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(context.getApplicationContext(),
					ConstantsUtil.RootDirectory.getAbsolutePath() + "/DirverStudent/ImageCaches/");
		}
		return bitmapUtils;
	}
}
