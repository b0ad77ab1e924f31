package com.renvedex.student.subscribe;

import android.view.View;
import android.widget.ExpandableListView;

import com.renvedex.student.AppTest;
import com.renvedex.student.R;
import com.renvedex.student.utils.StringUtils;
import com.renvedex.student.widget.PullToRefreshView;

import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/**
 * 约课测试的共用步骤：相对今天的日期、读分组列表的行、下拉刷新、后台中的数据
 */
abstract class SubscribeTestSupport extends AppTest {

	/** 今天加 n 天，yyyy-MM-dd */
	protected static String day(int n) {
		return StringUtils.nDaysAfterOneDateString(StringUtils.getCurrentDateTimeDay(), n);
	}

	/** 分组列表中的一行，按适配器当前的数据新建 */
	protected static View child(ExpandableListView list, int group, int child) {
		return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
	}

	protected static View group(ExpandableListView list, int group) {
		return list.getExpandableListAdapter().getGroupView(group, true, null, list);
	}

	/** 用户下拉刷新并松手，等回复；返回刷新头是否还在转 */
	protected boolean pullDown(PullToRefreshView pull) throws Exception {
		ReflectionHelpers.callInstanceMethod(pull, "headerRefreshing");
		waitTasks();
		return pull.findViewById(R.id.pull_to_refresh_progress).getVisibility() == View.VISIBLE;
	}

	/** 后台中的一行 */
	protected Map<String, Object> stored(String table, Object id) {
		return server.store.find(table, "Id", id);
	}
}
