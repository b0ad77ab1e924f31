package com.renvedex.student.usercenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import com.renvedex.student.AppTest;
import com.renvedex.student.R;
import com.renvedex.student.widget.PullToRefreshView;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

/**
 * 个人中心测试的共用步骤：点击后取下一个界面的 Intent、读列表行、上拉下拉、断网
 */
abstract class UcTestSupport extends AppTest {

	private NetworkInfo network;

	/** 点击控件，返回由此启动的下一个界面的 Intent */
	protected Intent click(Activity from, View view) {
		view.performClick();
		return shadowOf(from).getNextStartedActivity();
	}

	protected static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** 像上拉（up）或下拉松手那样由控件发起加载，等答复；返回尾部或头部是否还在转 */
	protected boolean pull(PullToRefreshView view, boolean up) throws Exception {
		Method refreshing = PullToRefreshView.class.getDeclaredMethod(up ? "footerRefreshing" : "headerRefreshing");
		refreshing.setAccessible(true);
		refreshing.invoke(view);
		waitTasks();
		return view.findViewById(up ? R.id.pull_to_load_progress : R.id.pull_to_refresh_progress).getVisibility() == View.VISIBLE;
	}

	/** 断开（false）或恢复网络：断网时 MainService 不发请求，界面收到无网络 */
	protected void online(boolean on) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (!on) {
			network = manager.getActiveNetworkInfo();
		}
		shadowOf(manager).setActiveNetworkInfo(on ? network : null);
	}
}
