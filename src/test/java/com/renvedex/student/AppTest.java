package com.renvedex.student;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.renvedex.student.app.AppManager;
import com.renvedex.student.app.InitApplication;
import com.renvedex.student.entity.UserInfoEntity;
import com.renvedex.student.logic.MainService;
import com.renvedex.student.ui.MainActivity;
import com.renvedex.student.utils.ConstantsUtil;
import com.renvedex.student.utils.JsonUtil;
import com.renvedex.student.utils.SharePreference;
import com.renvedex.student.widget.PullToRefreshView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;

import server.BackendServer;

/**
 * Base of the app's tests: a fresh backend stand-in on a free port for each test, the app's
 * server address setting pointed at it, and MainService started as the system starts it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected BackendServer server;
	private ServiceController<MainService> service;
	private NetworkInfo network;

	@Before
	public void startBackend() {
		server = BackendServer.start(0);
		InitApplication.mSpUtil.setHostAdd("127.0.0.1:" + server.getPort());
		ConstantsUtil.setServer(InitApplication.mSpUtil.getHostAdd());
		service = Robolectric.buildService(MainService.class).create().startCommand(0, 1);
	}

	@After
	public void stopBackend() throws Exception {
		// screens of this test must not receive the next test's replies
		AppManager.getAppManager().AppExit(RuntimeEnvironment.getApplication());
		service.destroy();
		Thread.sleep(30);
		server.stop();
	}

	/** Logs in the stand-in's student with this Id, storing him as LoginActivity stores a login. */
	protected void login(int id) {
		UserInfoEntity user = JsonUtil.convertToObject(UserInfoEntity.class,
				JsonUtil.convertObjToJson(server.store.find("Student", "Id", id)));
		SharePreference sp = InitApplication.mSpUtil;
		sp.setUserEntity(user);
		sp.setApplyId(user.getApplyId());
		sp.setNickName(user.getNickName());
		sp.setCardNo(user.getCardNo());
		sp.setIsClassHourCosts(user.getIsClassHourCosts());
		sp.setCancelScheduleDayNum(user.getCancelScheduleDayNum());
		sp.setTotalScheduleCount(user.getTotalScheduleCount());
		sp.setTotalScheduleMinute(user.getTotalScheduleMinute());
		sp.setLoginOrNo(ConstantsUtil.LoginType_Yes);
	}

	/** Opens a screen with the Intent the app uses and waits for the replies to its first requests. */
	protected <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		waitTasks();
		return activity;
	}

	/** Plays the host's part: builds the activity that the current tab's spec names. */
	protected static Activity openCurrentTab(MainActivity main) throws Exception {
		TabHost tabHost = main.getTabHost();
		Intent content = shadowOf(shadowOf(tabHost).getSpecByTag(tabHost.getCurrentTabTag())).getContentAsIntent();
		return Robolectric.buildActivity(Class.forName(content.getComponent().getClassName())
				.asSubclass(Activity.class), content).setup().get();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Runs the main looper until cond holds (10 s at most); fails otherwise. */
	protected void waitFor(Callable<Boolean> cond) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out waiting");
	}

	/** Starts a load as a pull-down (up false) or pull-up released on the widget, waits for MainService's replies; returns whether its spinner still shows. */
	protected boolean pull(PullToRefreshView view, boolean up) throws Exception {
		ReflectionHelpers.callInstanceMethod(view, up ? "footerRefreshing" : "headerRefreshing");
		waitTasks();
		return view.findViewById(up ? R.id.pull_to_load_progress : R.id.pull_to_refresh_progress).getVisibility() == View.VISIBLE;
	}

	/** Takes the network away (false) or gives it back: without it MainService sends nothing and screens get no-network replies. */
	protected void online(boolean on) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (!on) {
			network = manager.getActiveNetworkInfo();
		}
		shadowOf(manager).setActiveNetworkInfo(on ? network : null);
	}

	/** Waits until MainService has run every queued task and its results reached the screens. */
	protected void waitTasks() throws Exception {
		final java.lang.reflect.Field queue = MainService.class.getDeclaredField("allTask");
		queue.setAccessible(true);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return ((List<?>) queue.get(null)).isEmpty();
			}
		});
		// the worker takes a task off the queue just before it posts the result
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
