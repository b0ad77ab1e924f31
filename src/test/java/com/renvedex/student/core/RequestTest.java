/*
 * Exercises the app's request layer against the test backend. It first covers HttpInterface's
 * three readers (plain result, data list with optional paging, single entity) on an unreachable
 * port, a failure reply and successful replies. It then covers MainService routing when the asking
 * screen is already gone, when the service is started twice, and when the device reports no
 * network. Backend handlers are registered per test with server.on as functions from request body
 * to Reply, and students builds the rows they return. Each MainService test queues a Task and
 * calls waitTasks before asserting on the backend store or on toasts.
 */
package com.renvedex.student.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.renvedex.student.AppTest;
import com.renvedex.student.R;
import com.renvedex.student.app.InitApplication;
import com.renvedex.student.entity.DatalistResultEntity;
import com.renvedex.student.entity.OneResultEntity;
import com.renvedex.student.entity.ResultEntity;
import com.renvedex.student.entity.UserInfoEntity;
import com.renvedex.student.logic.HttpInterface;
import com.renvedex.student.logic.MainService;
import com.renvedex.student.logic.Task;
import com.renvedex.student.logic.TaskType;
import com.renvedex.student.ui.usermanager.LoginActivity;
import com.renvedex.student.utils.ConstantsUtil;
import com.renvedex.student.utils.MD5Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import server.Reply;

/** The request plumbing: HttpInterface's reply rules, MainService's routing, offline runs. */
public class RequestTest extends AppTest {

	/**
	 * Pairs up alternating key and value arguments, so params("Mobile", "139") gives {Mobile=139}.
	 * A repeated key keeps its later value, and an odd number of arguments throws
	 * ArrayIndexOutOfBoundsException on the last key.
	 */
	private static Map<String, Object> params(Object... keyValues) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put((String) keyValues[i], keyValues[i + 1]);
		}
		return map;
	}

	/** Count students, numbered from 1. */
	private static List<Map<String, Object>> students(Map<String, Object> body) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		// Count is parsed from its string form, so the body may hold it as a number or as text; a
		// missing Count throws NullPointerException. With Count 3 the rows are Ids 1, 2, 3 with
		// mobiles 13800000001 to 13800000003.
		for (int i = 1; i <= Integer.parseInt(body.get("Count").toString()); i++) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("Id", i);
			row.put("Mobile", "1380000000" + i);
			rows.add(row);
		}
		return rows;
	}

	@Test
	@SuppressWarnings("unchecked")
	public void httpInterfaceReadsReplies() throws Exception {
		// Each handler answers one path under ServerUri: Fail names the posted mobile in its
		// failure message, PagedList pages the rows by the body's paging fields, List returns
		// every row, and One returns the second row.
		server.on("Fail", body -> Reply.fail("手机号" + body.get("Mobile") + "尚未注册"));
		server.on("PagedList", body -> Reply.page(students(body), body, "ok"));
		server.on("List", body -> Reply.ok("ok", students(body)));
		server.on("One", body -> Reply.ok("ok", students(body).get(1)));
		String base = ConstantsUtil.ServerUri;

		int closed;
		// Port 0 takes a free port, and closing the socket at the end of the try leaves nothing
		// listening there, so every request to it fails to connect.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		String nowhere = "http://127.0.0.1:" + closed + "/Fail";
		// Each of the three readers reports a failed connection as result -1.
		assertEquals(-1, (int) HttpInterface.commHttpInf(params(), nowhere).getResult());
		assertEquals(-1, (int) HttpInterface.getDataListHttpInf(params(), nowhere, UserInfoEntity.class).getResult());
		assertEquals(-1, (int) HttpInterface.getOneEntityHttpInf(params(), nowhere, UserInfoEntity.class).getResult());

		// A failure reply reads as result 0, and the backend's message comes through as resultInfo
		// for both the plain and the single-entity reader.
		ResultEntity fail = HttpInterface.commHttpInf(params("Mobile", "139"), base + "Fail");
		assertEquals(0, (int) fail.getResult());
		assertEquals("手机号139尚未注册", fail.getResultInfo());
		assertEquals("手机号139尚未注册", HttpInterface.getOneEntityHttpInf(params("Mobile", "139"), base + "Fail",
				UserInfoEntity.class).getResultInfo());

		// pageIndex 1 with pageSize 2 skips 1×2 rows, so the two rows returned start at student 3
		// (13800000003), and the page sum is 5/2 rounded up, which is 3.
		DatalistResultEntity<UserInfoEntity> page = HttpInterface.getDataListHttpInf(
				params("Count", 5, "pageIndex", 1, "pageSize", 2), base + "PagedList", UserInfoEntity.class);
		assertEquals(1, (int) page.getResult());
		assertEquals(Integer.valueOf(1), page.getPageIndex());
		assertEquals(Integer.valueOf(3), page.getPageSum());
		assertEquals(2, page.getDataList().size());
		assertEquals("13800000003", page.getDataList().get(0).getMobile());

		DatalistResultEntity<UserInfoEntity> all = HttpInterface.getDataListHttpInf(params("Count", 3), base + "List",
				UserInfoEntity.class);
		assertEquals(1, (int) all.getResult());
		// A list reply without paging leaves pageSum null and still carries all rows.
		assertNull(all.getPageSum());
		assertEquals(3, all.getDataList().size());
		assertEquals(Integer.valueOf(3), all.getDataList().get(2).getId());

		// With Count 2 the handler returns students(body).get(1), which is student 2, and the
		// reader casts it to UserInfoEntity.
		OneResultEntity one = HttpInterface.getOneEntityHttpInf(params("Count", 2), base + "One", UserInfoEntity.class);
		assertEquals(1, (int) one.getResult());
		assertEquals("ok", one.getResultInfo());
		assertEquals("13800000002", ((UserInfoEntity) one.getEntity()).getMobile());
	}

	@Test
	public void mainServiceHandsReplyOnlyToOpenScreen() throws Exception {
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		// The login screen is destroyed before the task is queued, so no screen is open when the
		// reply comes back.
		login.destroy();
		// The toast count is taken before the task so the final assertion shows the reply produced
		// no toast.
		int toasts = ShadowToast.shownToastCount();
		MainService.newTask(new Task(TaskType.TS_FindPwd, params("Mobile", "13800000002")));
		waitTasks();
		// the request ran, but no screen was there to take the reply
		assertNotEquals(MD5Util.MD5Encode("654321"), server.store.find("Student", "Mobile", "13800000002").get("Pwd"));
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void secondStartRunsEachTaskOnce() throws Exception {
		// calls counts the runs of the backend FindPwd handler. The 200 ms sleep keeps each
		// request in flight while the second service start is already in place.
		AtomicInteger calls = new AtomicInteger();
		server.on("FindPwd", body -> {
			calls.incrementAndGet();
			Thread.sleep(200);
			return Reply.fail("手机号尚未注册");
		});
		// a second screen asked for the service before the first start had set isrun
		Robolectric.buildService(MainService.class).create().startCommand(0, 2);
		// The task is queued after a second start with start id 2, and one backend call shows the
		// task ran once, not once per start.
		MainService.newTask(new Task(TaskType.TS_FindPwd, params("Mobile", "13900000000")));
		waitTasks();
		assertEquals(1, calls.get());
	}

	@Test
	public void offlineTaskReachesScreenWithoutResult() throws Exception {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, the app's connectivity check sees the device as offline.
		shadowOf(manager).setActiveNetworkInfo(null);
		// NetworkStatus is a static flag that the offline run clears (asserted false below), so
		// the finally block restores it for later tests in the same JVM.
		try {
			LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
			((EditText) activity.findViewById(R.id.edit_username_input_login)).setText("13800000001");
			((EditText) activity.findViewById(R.id.edit_password_input_login)).setText("123456");
			activity.findViewById(R.id.btn_user_login).performClick();
			waitTasks();

			assertFalse(ConstantsUtil.NetworkStatus);
			// The offline login shows the app_network string as a toast, and no user entity is
			// stored.
			assertEquals(activity.getString(R.string.app_network), ShadowToast.getTextOfLatestToast());
			assertNull(InitApplication.mSpUtil.getUserEntity());
		} finally {
			ConstantsUtil.NetworkStatus = true;
		}
	}
}
