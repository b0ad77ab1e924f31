package com.renvedex.student.subscribe;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.renvedex.student.AppTest;
import com.renvedex.student.app.InitApplication;
import com.renvedex.student.entity.UserInfoEntity;
import com.renvedex.student.utils.ConstantsUtil;

import org.robolectric.Robolectric;

import java.util.Map;

/**
 * 约课测试的共用步骤：读分组列表的行、后台中的数据
 */
abstract class SubscribeTestSupport extends AppTest {

	/** 分组列表中的一行，按适配器当前的数据新建 */
	protected static View child(ExpandableListView list, int group, int child) {
		return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
	}

	protected static View group(ExpandableListView list, int group) {
		return list.getExpandableListAdapter().getGroupView(group, true, null, list);
	}

	/** 后台中的一行 */
	protected Map<String, Object> stored(String table, Object id) {
		return server.store.find(table, "Id", id);
	}
}
