/*
 * Drives the drive-circle feed against the test backend: post paging and reloads, guest prompts,
 * commenting and liking, loading more comments per post, recovery after a failed first load,
 * posting, and the picture viewer with its download service. openFeed fills the feed and list
 * fields that row and comments read, so each test calls it before touching the list. Actions that
 * send a request are followed by waitTasks, and actions that also reload the list get a second
 * waitTasks for that reload.
 */
package com.renvedex.student.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvedex.student.AppTest;
import com.renvedex.student.R;
import com.renvedex.student.app.InitApplication;
import com.renvedex.student.entity.CheckDriveCircleEntity;
import com.renvedex.student.logic.DownloadImgService;
import com.renvedex.student.ui.find.BigPictureShowActivity;
import com.renvedex.student.ui.find.DriveCircleActivity;
import com.renvedex.student.ui.find.PostActivity;
import com.renvedex.student.widget.PullToRefreshView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import server.BackendServer;

/**
 * 驾考圈：列表分页、评论、赞、加载更多评论、发帖、大图浏览与保存
 */
public class DriveCircleTest extends AppTest {

	/**
	 * Set by openFeed and left null until a test calls it.
	 */
	private DriveCircleActivity feed;
	private ListView list;

	/** 像发现页那样打开驾考圈，等首页加载完 */
	private void openFeed() throws Exception {
		feed = open(DriveCircleActivity.class, new Intent(RuntimeEnvironment.getApplication(), DriveCircleActivity.class));
		list = (ListView) feed.findViewById(R.id.lv_drive_circle);
	}

	/**
	 * A null convertView makes the adapter build a new row each call, so the row reflects the
	 * adapter's current data after a reload and not a stale on-screen child.
	 */
	private View row(int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Reads the row's nested comment list adapter; for a post whose comments are null that adapter
	 * is null and this throws.
	 */
	private int comments(View row) {
		return ((ListView) row.findViewById(R.id.lv_comment_content)).getAdapter().getCount();
	}

	@Test
	public void feedPagesNewestFirstAndReloads() throws Exception {
		openFeed();
		PullToRefreshView pull = (PullToRefreshView) feed.findViewById(R.id.refreshView_drive_circle);
		// The first page holds 10 posts, and the first shows 12 comments in total with only 10
		// loaded, which is why its load-more link is visible.
		assertEquals(10, list.getAdapter().getCount());
		View first = row(0);
		assertEquals("明天科目二，求好运！", text(first, R.id.tv_content));
		assertEquals("李娜", text(first, R.id.tv_name));
		assertEquals("12", text(first, R.id.tvCommentCount));
		assertEquals("1", text(first, R.id.tv_Like_Count));
		assertEquals(10, comments(first));
		assertEquals(View.VISIBLE, first.findViewById(R.id.tv_load_more).getVisibility());
		assertEquals(2, ((GridView) first.findViewById(R.id.gv_picture)).getAdapter().getCount());
		// 第一行的视图复用给一条没有评论列表的帖子，不再显示上一帖的评论
		((CheckDriveCircleEntity) list.getAdapter().getItem(2)).setComment(null);
		assertNull(((ListView) list.getAdapter().getView(2, first, list).findViewById(R.id.lv_comment_content)).getAdapter());

		// The footer refresh loads page two with 2 more posts (12 in all). The second one is
		// asserted without waiting, as it only shows the last-page toast.
		feed.onFooterRefresh(pull);
		waitTasks();
		assertEquals(12, list.getAdapter().getCount());
		assertEquals("今天科目二倒车入库一次过，开心！", text(row(11), R.id.tv_content));
		feed.onFooterRefresh(pull);
		assertEquals("已经是最后一页!", ShadowToast.getTextOfLatestToast());

		// A header refresh keeps only the first page, dropping the count back to 10, and writes
		// the updated-at label.
		feed.onHeaderRefresh(pull);
		waitTasks();
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("明天科目二，求好运！", text(row(0), R.id.tv_content));
		assertTrue(text(pull, R.id.pull_to_refresh_updated_at).startsWith("最近更新:"));
	}

	@Test
	public void guestIsAskedToLogIn() throws Exception {
		openFeed();
		// As a guest, comment and like each show a login toast, and the add-post button starts no
		// activity.
		row(0).findViewById(R.id.ll_Comment).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		row(0).findViewById(R.id.ll_Like).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		feed.findViewById(R.id.btnAddCourse).performClick();
		assertEquals("先登录", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(feed).getNextStartedActivity());
	}

	@Test
	public void commentAndLikeAndUnlike() throws Exception {
		login(1);
		openFeed();
		// Page two is loaded first so that the later drop back to 10 rows shows the comment
		// reloaded the list.
		feed.onFooterRefresh((PullToRefreshView) feed.findViewById(R.id.refreshView_drive_circle));
		waitTasks();
		// 第二条帖子（1 条评论，学员 1 已赞）
		row(1).findViewById(R.id.ll_Comment).performClick();
		// The comment box is the latest dialog shown; its OK button submits the typed text.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_dialog)).setText("先开远光再开近光");
		dialog.findViewById(R.id.alertOk_btn).performClick();
		waitTasks(); // 提交
		waitTasks(); // 随后的刷新
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		// 评论后从第一页重新加载
		assertEquals(10, list.getAdapter().getCount());
		View second = row(1);
		// The second post goes from 1 comment to 2, in both the count label and the nested list.
		assertEquals("2", text(second, R.id.tvCommentCount));
		assertEquals(2, comments(second));

		// 已赞的帖子再点是取消，未赞的帖子点了是赞；赞数只按本人变化
		second.findViewById(R.id.ll_Like).performClick();
		waitTasks(); // 提交
		waitTasks(); // 随后的刷新
		assertEquals("已取消点赞", ShadowToast.getTextOfLatestToast());
		// Student 1 had liked this post, so the click removes the like and the count goes from 1
		// to 0.
		assertEquals("0", text(row(1), R.id.tv_Like_Count));
		row(0).findViewById(R.id.ll_Like).performClick();
		waitTasks(); // 提交
		waitTasks(); // 随后的刷新
		assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
		TextView likes = (TextView) row(0).findViewById(R.id.tv_Like_Count);
		// The first post goes from 1 like to 2, and its count takes the alertdialog_textcolor once
		// the current student has liked it.
		assertEquals("2", likes.getText().toString());
		assertEquals(feed.getResources().getColor(R.color.alertdialog_textcolor), likes.getCurrentTextColor());
	}

	@Test
	public void loadMoreCommentsOfOnePost() throws Exception {
		openFeed();
		// The first post has 12 comments with 10 shown, so one load-more shows all 12. Clicking
		// again only shows the last-page toast.
		row(0).findViewById(R.id.tv_load_more).performClick();
		waitTasks();
		assertEquals(12, comments(row(0)));
		assertEquals("加油！第12条", ((TextView) ((ListView) row(0).findViewById(R.id.lv_comment_content))
				.getAdapter().getView(11, null, list).findViewById(R.id.tv_my_comment)).getText().toString());
		row(0).findViewById(R.id.tv_load_more).performClick();
		assertEquals("已经是最后一页!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loadMoreCommentsOfTwoPosts() throws Exception {
		// 第一条帖子共 23 条评论，第二条 12 条
		for (int i = 0; i < 11; i++) {
			// Eleven comments are added to each of circles 11 and 12 in the store before the feed
			// opens, so both posts have more than one extra page.
			for (int circle = 11; circle <= 12; circle++) {
				Map<String, Object> comment = new LinkedHashMap<String, Object>();
				comment.put("CircleId", circle);
				comment.put("StudentId", 1);
				comment.put("Comment", "第" + circle + "帖的新评论" + i);
				server.store.insert("DriveCircleComment", comment);
			}
		}
		openFeed();
		row(0).findViewById(R.id.tv_load_more).performClick();
		waitTasks();
		// Load-more adds one page of 10, so the first post shows 20 of its 23 comments, not all of
		// them.
		assertEquals(20, comments(row(0)));
		// 第二条帖子从它自己的第二页接着加载
		row(1).findViewById(R.id.tv_load_more).performClick();
		waitTasks();
		// 12 means the second post went from its first 10 to all 12, using its own page two and
		// not the page state left by the first post.
		assertEquals(12, comments(row(1)));
	}

	@Test
	public void firstLoadFailsThenPullDown() throws Exception {
		// The port is kept so the restarted backend listens where the app already sends requests.
		int port = server.getPort();
		server.stop();
		openFeed();
		assertEquals("请稍后重试!", ShadowToast.getTextOfLatestToast());
		PullToRefreshView pull = (PullToRefreshView) feed.findViewById(R.id.refreshView_drive_circle);
		// While the backend is down, the header pull through the AppTest helper returns false.
		assertFalse(pull(pull, false));
		// 网络恢复后下拉，显示第一页
		server = BackendServer.start(port);
		pull(pull, false);
		assertEquals(10, list.getAdapter().getCount());
	}

	@Test
	public void newPostShowsAtTheTop() throws Exception {
		login(1);
		openFeed();
		// The logged-in student's add button starts PostActivity. Saving empty content only shows
		// a toast, and saving with text finishes the screen with RESULT_OK.
		feed.findViewById(R.id.btnAddCourse).performClick();
		Intent intent = shadowOf(feed).getNextStartedActivity();
		assertEquals(PostActivity.class.getName(), intent.getComponent().getClassName());
		PostActivity post = Robolectric.buildActivity(PostActivity.class, intent).setup().get();
		post.findViewById(R.id.btnRightSave).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		((EditText) post.findViewById(R.id.et_content)).setText("今天第一次上路");
		post.findViewById(R.id.btnRightSave).performClick();
		waitTasks();
		assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
		assertTrue(post.isFinishing());

		// Handing that result back to the feed makes it reload the first page, with the new post
		// on top under the logged-in student's name.
		shadowOf(feed).receiveResult(intent, Activity.RESULT_OK, null);
		waitTasks();
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("今天第一次上路", text(row(0), R.id.tv_content));
		assertEquals("张伟", text(row(0), R.id.tv_name));
	}

	@Test
	public void picturesSlideAndOneIsSaved() throws Exception {
		openFeed();
		GridView grid = (GridView) row(0).findViewById(R.id.gv_picture);
		// Tapping the second picture opens the viewer on index 1 of the post's 2 pictures.
		grid.getAdapter().getView(1, null, grid).performClick();
		Intent intent = shadowOf(feed).getNextStartedActivity();
		// Threads alive before the viewer opens are recorded so the timer thread it starts can be
		// picked out afterwards.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<BigPictureShowActivity> shown = Robolectric.buildActivity(BigPictureShowActivity.class, intent).setup();
		BigPictureShowActivity show = shown.get();
		ViewPager pager = (ViewPager) show.findViewById(R.id.vp_big_picture_show_photo);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(0);
		ViewGroup dots = (ViewGroup) show.findViewById(R.id.ll_big_picture_show_photo);
		// The dot for the current page is disabled and the others are enabled, so after moving to
		// page 0 dot 0 is off and dot 1 is on.
		assertFalse(dots.getChildAt(0).isEnabled());
		assertTrue(dots.getChildAt(1).isEnabled());

		// 保存当前这张；再保存一次提示已存在
		final File saved = new File(InitApplication.SdCardImagePath, "12_1_big.png");
		// The save click only asks for the download service. startDownload runs it as the system
		// would, and waitFor polls until the saved-path toast appears.
		show.findViewById(R.id.tv_save).performClick();
		startDownload();
		waitFor(() -> ("图片保存到：" + InitApplication.SdCardImagePath).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(saved.length() > 0);
		// A second save of the same picture shows the already-exists toast straight after the
		// service runs, with no waiting.
		show.findViewById(R.id.tv_save).performClick();
		startDownload();
		assertEquals("图片已存在", ShadowToast.getTextOfLatestToast());

		// 关闭界面后自动翻页的定时器线程结束
		Thread timer = null;
		// java.util.Timer threads are named "Timer-" followed by a number; the last new one found
		// is kept, and if none is found timer stays null and join throws.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(t) && t.getName().startsWith("Timer-")) {
				timer = t;
			}
		}
		// Destroying the viewer must end its auto-paging timer, and join waits at most one second
		// for that.
		shown.destroy();
		timer.join(1000);
		assertFalse(timer.isAlive());
	}

	/** 像系统那样启动界面要求的下载服务 */
	private void startDownload() {
		// Takes the service intent the viewer started from the application and checks that it
		// names DownloadImgService before running the service.
		Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(DownloadImgService.class.getName(), download.getComponent().getClassName());
		Robolectric.buildService(DownloadImgService.class, download).create().startCommand(0, 1);
	}
}
