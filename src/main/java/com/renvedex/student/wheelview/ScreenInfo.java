/*
 * Reads the display height in pixels once, at construction, so later changes such as rotation are
 * not reflected.
 */
package com.renvedex.student.wheelview;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸信息
 */
public class ScreenInfo {

	private int height;

	public ScreenInfo(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		height = dm.heightPixels;
	}

	/**
	 * 屏幕高度（像素）
	 */
	public int getHeight() {
		return height;
	}
}
