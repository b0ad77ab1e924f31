/*
 * Each helper reads live state on every call, so tests call them again after a reload instead of
 * keeping old views or rows.
 */
package com.renvedex.student.subscribe;

import android.view.View;
import android.widget.ExpandableListView;

import com.renvedex.student.AppTest;
import com.renvedex.student.utils.StringUtils;

import java.util.Map;

/**
 * 约课测试的共用步骤：相对今天的日期、读分组列表的行、后台中的数据
 */
abstract class SubscribeTestSupport extends AppTest {

	/** 今天加 n 天，yyyy-MM-dd */
	protected static String day(int n) {
		return StringUtils.nDaysAfterOneDateString(StringUtils.getCurrentDateTimeDay(), n);
	}

	/** 分组列表中的一行，按适配器当前的数据新建 */
	protected static View child(ExpandableListView list, int group, int child) {
		// A null convertView makes the adapter build a new view on every call.
		return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
	}

	protected static View group(ExpandableListView list, int group) {
		// Groups are built in their expanded state.
		return list.getExpandableListAdapter().getGroupView(group, true, null, list);
	}

	/** 后台中的一行 */
	protected Map<String, Object> stored(String table, Object id) {
		// Matches on the Id column; one test expects null once the row has been deleted.
		return server.store.find(table, "Id", id);
	}
}
