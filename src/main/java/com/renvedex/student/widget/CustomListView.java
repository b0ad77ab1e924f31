/*
 * Makes the list measure at its full content height, so every row is laid out when it sits inside
 * a scrolling parent.
 */
package com.renvedex.student.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 显示全部行的 ListView，高度按所有行计算，用于嵌在 ScrollView 或其他列表中。
 */
public class CustomListView extends ListView {

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 以最大高度测量，使所有行都展开
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// An AT_MOST spec of Integer.MAX_VALUE >> 2 keeps the size within the bits MeasureSpec
		// leaves for it, and still effectively leaves the height unbounded.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
