package com.renvedex.student.utils;

import android.view.View;

/**
 * Class Name: MyViewHolder
 * 列表项控件查找
 *
 * @PackAge: com.renvedex.student.utils
 */
public class MyViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		return (T) view.findViewById(id);
	}
}
