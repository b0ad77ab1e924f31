/*
 * Checks the student's message and notice lists against the test server's store. Each screen loads
 * a first page of ten and marks the student's stored rows read as soon as it opens, and a footer
 * pull pages in more rows. Every test logs in as student 1 first, and readFlags reads the stored
 * flags back for that student's apply id A1001. Network loss around a pull shows that a failed
 * page load can be retried and then fetches that same page.
 */
package com.renvedex.student.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.renvedex.student.R;
import com.renvedex.student.ui.usercenter.MyMessageActivity;
import com.renvedex.student.ui.usercenter.MyNoticeActivity;
import com.renvedex.student.ui.usercenter.NoticeDetailsActivity;
import com.renvedex.student.widget.PullToRefreshView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 我的消息（分页，打开即标为已读）与我的通知（标为已读，点开看详情）
 */
public class MessageNoticeTest extends UcTestSupport {

	/**
	 * Joins the given flag column of every A1001 row in the table, so "111" means three rows, each
	 * with flag 1.
	 */
	private String readFlags(String table, String key) {
		StringBuilder flags = new StringBuilder();
		for (Map<String, Object> row : server.store.where(table, "ApplyId", "A1001")) {
			flags.append(row.get(key));
		}
		return flags.toString();
	}

	@Test
	public void messagesArePagedAndMarkedRead() throws Exception {
		login(1);
		MyMessageActivity messages = open(MyMessageActivity.class, new Intent());
		ListView list = (ListView) messages.findViewById(R.id.lvMyNotice);
		// Ten rows are shown although the store holds twelve for this student, so a page holds
		// ten.
		assertEquals(10, list.getAdapter().getCount());
		View first = row(list, 0);
		assertEquals("结业提醒", text(first, R.id.tv_message_Title));
		assertEquals(View.VISIBLE, first.findViewById(R.id.img_message_read).getVisibility());
		// Twelve ones: opening the screen marked every stored message read, including the two rows
		// not yet on screen.
		assertEquals("111111111111", readFlags("Message", "IsRead"));

		PullToRefreshView pull = (PullToRefreshView) messages.findViewById(R.id.refreshView_notice);
		// 上拉时断网：尾部收起，恢复后再上拉取到这一页
		online(false);
		assertFalse(pull(pull, true));
		online(true);
		assertFalse(pull(pull, true));
		assertEquals(12, list.getAdapter().getCount());
		// With all twelve shown, another footer pull loads nothing and only shows the last-page
		// toast.
		messages.onFooterRefresh(pull);
		assertEquals("已经是最后一页!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noticesAreMarkedReadAndOpen() throws Exception {
		login(1);
		MyNoticeActivity notices = open(MyNoticeActivity.class, new Intent());
		ListView list = (ListView) notices.findViewById(R.id.lvMyNotice);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("111", readFlags("Notice", "is_read"));

		list.performItemClick(row(list, 0), 0, 0);
		Intent intent = shadowOf(notices).getNextStartedActivity();
		NoticeDetailsActivity details = Robolectric.buildActivity(NoticeDetailsActivity.class, intent).setup().get();
		assertEquals("考场变更通知", text(details, R.id.tvNoticeTitle));
		assertEquals("原城东考场本周暂停使用，已预约的学员改至城西考场。", text(details, R.id.tvContent));
		assertEquals("2026-12-08 14:00:00", text(details, R.id.tvTime));
	}

	@Test
	public void noticePagesLoadAfterFailedLoads() throws Exception {
		login(1);
		// The twenty inserted notices plus the three seeded ones make 23, so a third page still
		// remains after two.
		for (int i = 1; i <= 20; i++) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("ApplyId", "A1001");
			row.put("title", "通知" + i);
			row.put("add_time", "2026-11-01 08:00:00");
			server.store.insert("Notice", row);
		}
		online(false);
		// Opening while offline makes the first load fail.
		MyNoticeActivity notices = open(MyNoticeActivity.class, new Intent());
		online(true);
		ListView list = (ListView) notices.findViewById(R.id.lvMyNotice);
		PullToRefreshView pull = (PullToRefreshView) notices.findViewById(R.id.refreshView_notice);
		// 首次加载没有成功，上拉从第一页取起
		assertFalse(pull(pull, true));
		assertEquals(10, list.getAdapter().getCount());
		online(false);
		assertFalse(pull(pull, true));
		online(true);
		assertFalse(pull(pull, true));
		// Ten rows come from the first pull and ten from the retried second page; the failed pull
		// in between added nothing.
		assertEquals(20, list.getAdapter().getCount());
	}
}
