/*
 * Walks the find screens against the test backend: column tabs and paging in the news list, the ad
 * banner, opening news by type, the text and photo detail screens, like and collect toggles,
 * comments from the detail and list screens, failed loads, and the collection list. openFind fills
 * the find, page and list fields that tapNews and waitRows read, so tests that tap news call it
 * first. Data that loads asynchronously is awaited by polling with waitFor, and actions that send
 * a request are followed by waitTasks.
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
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvedex.student.AppTest;
import com.renvedex.student.R;
import com.renvedex.student.entity.CommonWebViewModel;
import com.renvedex.student.entity.NewsEntity;
import com.renvedex.student.ui.find.DriveCircleActivity;
import com.renvedex.student.ui.find.NewsActivity;
import com.renvedex.student.ui.find.NewsCommentListActivity;
import com.renvedex.student.ui.find.NewsFragment;
import com.renvedex.student.ui.find.NewsTypeOneContentActivity;
import com.renvedex.student.ui.find.NewsTypeTwoPhotoShowActivity;
import com.renvedex.student.ui.usercenter.MyCollectionActivity;
import com.renvedex.student.ui.usermanager.LoginActivity;
import com.renvedex.student.ui.webview.WebViewActivity;
import com.renvedex.student.utils.ConstantsUtil;
import com.renvedex.student.widget.PullToRefreshView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * 发现：栏目资讯列表、广告栏、资讯详情、赞与收藏、评论、我的收藏
 */
public class NewsTest extends AppTest {

	/**
	 * Set by openFind together with page and list, and left null until then.
	 */
	private NewsActivity find;
	private NewsFragment page;
	private ListView list;

	/** 打开发现页（MainActivity 的 Find 标签），等第一个栏目页加载完 */
	private void openFind() throws Exception {
		find = open(NewsActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class));
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The tag follows FragmentPagerAdapter's "android:switcher:<pager id>:<position>"
				// form, so position 0 is the first column's fragment.
				page = (NewsFragment) find.getSupportFragmentManager()
						.findFragmentByTag("android:switcher:" + R.id.mViewPager + ":0");
				// The fragment or its view may not exist yet, so the check returns false until the
				// list has an adapter and waitFor keeps polling.
				list = page == null || page.getView() == null ? null : (ListView) page.getView().findViewById(R.id.mListView);
				return list != null && list.getAdapter() != null;
			}
		});
	}

	private void waitRows(final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Waits for an exact row count, so a page that adds a different number of rows
				// keeps waiting.
				return list.getAdapter().getCount() == count;
			}
		});
	}

	/** 在资讯列表中点第 position 条，返回 App 启动的界面意图 */
	private Intent tapNews(int position) {
		// The click is made with a freshly built row view, and the started intent is taken from
		// the find activity, so it is null when the tap starts nothing. Each call consumes that
		// intent.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return shadowOf(find).getNextStartedActivity();
	}

	private int background(Activity activity, int id) {
		// Gives the resource id the background drawable was created from, so tests compare normal
		// and pressed icons by id.
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/** 在详情或评论界面点“写评论”，返回弹出的评论框 */
	private Dialog openComment(Activity activity) {
		activity.findViewById(R.id.rl_newsComment).performClick();
		return ShadowDialog.getLatestDialog();
	}

	/** 在评论框输入 text 后点确定 */
	private void send(Dialog dialog, String text) throws Exception {
		((EditText) dialog.findViewById(R.id.et_dialog)).setText(text);
		// waitTasks runs even for an empty comment, whose toast appears without any request being
		// sent.
		dialog.findViewById(R.id.alertOk_btn).performClick();
		waitTasks();
	}

	@Test
	public void browseNewsByColumn() throws Exception {
		openFind();
		LinearLayout tabs = (LinearLayout) find.findViewById(R.id.mRadioGroup_content);
		// There are three column tabs and the first is selected, and the first column shows 10
		// rows.
		assertEquals(3, tabs.getChildCount());
		assertEquals("驾考资讯", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertTrue(tabs.getChildAt(0).isSelected());
		waitRows(10);
		// 上拉加载第二页，再上拉提示最后一页
		page.onFooterRefresh(null);
		waitRows(12);
		page.onFooterRefresh(null);
		assertEquals("已经是最后一页数据!", ShadowToast.getTextOfLatestToast());
		// 下拉重新加载第一页
		page.onHeaderRefresh(null);
		waitRows(10);
		// 点第二个栏目标签，显示该栏目的资讯
		tabs.getChildAt(1).performClick();
		assertEquals(1, ((ViewPager) find.findViewById(R.id.mViewPager)).getCurrentItem());
		assertTrue(tabs.getChildAt(1).isSelected());
		final NewsFragment second = (NewsFragment) find.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.mViewPager + ":1");
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ListView lv = (ListView) second.getView().findViewById(R.id.mListView);
				return lv.getAdapter() != null && lv.getAdapter().getCount() == 2;
			}
		});
	}

	@Test
	public void adBannerOpensItsLink() throws Exception {
		openFind();
		ViewPager ads = (ViewPager) find.findViewById(R.id.vpAdvertise_new_columnn);
		assertEquals(2, ads.getAdapter().getCount());
		LinearLayout dots = (LinearLayout) find.findViewById(R.id.ll_school_detail);
		assertEquals(2, dots.getChildCount());
		// 每页显示广告图片，点击打开该广告的链接
		Set<String> links = new HashSet<String>();
		Intent web = null;
		// Only the pages the banner has created are visited; each image is awaited before its
		// click, and collecting the links in a set makes the check ignore page order.
		for (int i = 0; i < ads.getChildCount(); i++) {
			final ImageView ad = (ImageView) ads.getChildAt(i).findViewById(R.id.imgAd);
			waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return ad.getDrawable() != null;
				}
			});
			ad.performClick();
			web = shadowOf(find).getNextStartedActivity();
			assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
			links.add(((CommonWebViewModel) web.getSerializableExtra("commWebviewInfo")).getHttpUrl());
		}
		assertEquals(new HashSet<String>(Arrays.asList("http://www.example.com/ad/1.html", "http://www.example.com/ad/2.html")),
				links);
		// The last ad intent opens WebViewActivity, whose WebView loads one of the two ad links.
		WebViewActivity page = open(WebViewActivity.class, web);
		assertTrue(links.contains(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl()));
		// 驾考圈入口
		find.findViewById(R.id.button_more_columns).performClick();
		assertEquals(DriveCircleActivity.class.getName(), shadowOf(find).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void openNewsByType() throws Exception {
		openFind();
		// Positions 0, 2 and 6 are the three types of news: a text detail, a photo show entered
		// with typeGoin set to homePage, and a web page whose model carries the item's link.
		assertEquals(NewsTypeOneContentActivity.class.getName(), tapNews(0).getComponent().getClassName());
		Intent photo = tapNews(2);
		assertEquals(NewsTypeTwoPhotoShowActivity.class.getName(), photo.getComponent().getClassName());
		assertEquals(ConstantsUtil.homePage, photo.getIntExtra("typeGoin", 0));
		Intent web = tapNews(6);
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.example.com/news/7.html",
				((CommonWebViewModel) web.getSerializableExtra("commWebviewInfo")).getHttpUrl());
	}

	@Test
	public void readTextAndPhotoNews() throws Exception {
		openFind();
		// Both intents are taken before either detail screen opens, as tapNews reads them from the
		// find activity.
		Intent textNews = tapNews(0);
		Intent photoNews = tapNews(2);
		final NewsTypeOneContentActivity text = open(NewsTypeOneContentActivity.class, textNews);
		assertEquals("科目一考试新规解读", text(text, R.id.tvTitleOfNewsTypeOne));
		assertEquals("驾校资讯中心", text(text, R.id.tvOriginal));
		assertEquals("2026-11-28 09:00:00", text(text, R.id.tvTimeOfNewsTypeOne));
		// The comment label is the item's comment count, 12, followed by 评论.
		assertEquals("12评论", text(text, R.id.tvCommentNumOfNewsTypeOne));
		assertTrue(text(text, R.id.tvContextOfNewsTypeOne).startsWith("科目一考试新规解读。"));
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((ImageView) text.findViewById(R.id.imgNews)).getDrawable() != null;
			}
		});
		NewsTypeTwoPhotoShowActivity photo = open(NewsTypeTwoPhotoShowActivity.class, photoNews);
		ViewPager pager = (ViewPager) photo.findViewById(R.id.vpAdvertise_newsPhoto_detail);
		LinearLayout dots = (LinearLayout) photo.findViewById(R.id.ll_school_detail);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		// On open, the dot of the current photo (index 0) is disabled; moving to photo 1 swaps
		// which dot is disabled.
		assertTrue(!dots.getChildAt(0).isEnabled() && dots.getChildAt(1).isEnabled());
		pager.setCurrentItem(1);
		assertTrue(dots.getChildAt(0).isEnabled() && !dots.getChildAt(1).isEnabled());
	}

	@Test
	public void likeAndCollectStateOnOpen() throws Exception {
		// Student 2 already likes and collects the first news item, so both buttons open with
		// their pressed icons.
		login(2);
		openFind();
		NewsTypeOneContentActivity text = open(NewsTypeOneContentActivity.class, tapNews(0));
		assertEquals(R.drawable.icon_like_pressed, background(text, R.id.btnLike));
		assertEquals(R.drawable.icon_star_pressed, background(text, R.id.btnCollect));
	}

	@Test
	public void likeAndCollectToggle() throws Exception {
		openFind();
		Intent photoNews = tapNews(2);
		// 未登录：打开登录界面，不发请求
		NewsTypeTwoPhotoShowActivity guest = open(NewsTypeTwoPhotoShowActivity.class, photoNews);
		assertEquals(R.drawable.icon_like_normal, background(guest, R.id.btnLike));
		assertEquals(R.drawable.icon_star_normal, background(guest, R.id.btnCollect));
		// A guest's like opens the login screen, and no NewsLike row is added for news 3.
		guest.findViewById(R.id.btnLike).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
		assertNull(server.store.find("NewsLike", "news_id", "3"));

		login(1);
		// The photo screen is opened again after login, so it uses the logged-in student.
		NewsTypeTwoPhotoShowActivity photo = open(NewsTypeTwoPhotoShowActivity.class, photoNews);
		photo.findViewById(R.id.btnLike).performClick();
		waitTasks();
		assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.icon_like_pressed, background(photo, R.id.btnLike));
		// Liking adds one NewsLike row for news 3, and the second click removes it, switching the
		// icon back.
		assertEquals(1, server.store.where("NewsLike", "news_id", "3").size());
		photo.findViewById(R.id.btnLike).performClick();
		waitTasks();
		assertEquals("已取消点赞", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.icon_like_normal, background(photo, R.id.btnLike));
		assertEquals(0, server.store.where("NewsLike", "news_id", "3").size());

		NewsTypeOneContentActivity text = open(NewsTypeOneContentActivity.class, tapNews(0));
		text.findViewById(R.id.btnCollect).performClick();
		waitTasks();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.icon_star_pressed, background(text, R.id.btnCollect));
		// Another student already collects news 1, so collecting takes the count from 1 to 2, and
		// uncollecting takes it back to 1.
		assertEquals(2, server.store.where("NewsCollection", "news_id", "1").size());
		text.findViewById(R.id.btnCollect).performClick();
		waitTasks();
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.icon_star_normal, background(text, R.id.btnCollect));
		assertEquals(1, server.store.where("NewsCollection", "news_id", "1").size());
	}

	@Test
	public void commentFromDetailAndList() throws Exception {
		login(1);
		openFind();
		NewsTypeOneContentActivity text = open(NewsTypeOneContentActivity.class, tapNews(0));
		Dialog dialog = openComment(text);
		send(dialog, "");
		// An empty comment only shows a toast and keeps the dialog open; a sent comment closes it.
		assertEquals("请输入评论", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		send(dialog, "讲得清楚");
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertTrue(!dialog.isShowing());

		text.findViewById(R.id.btn_show_comment).performClick();
		NewsCommentListActivity comments = open(NewsCommentListActivity.class, shadowOf(text).getNextStartedActivity());
		ListView lv = (ListView) comments.findViewById(R.id.lvNewsComment);
		// The list loads 10 per page. Page two brings it to 13, the 12 seeded comments plus the
		// one just sent, and then only the last-page toast follows.
		assertEquals(10, lv.getAdapter().getCount());
		View first = lv.getAdapter().getView(0, null, lv);
		assertEquals("讲得清楚", ((TextView) first.findViewById(R.id.tvCommentContext)).getText().toString());
		assertEquals("张伟", ((TextView) first.findViewById(R.id.tvCommentOfPersonName)).getText().toString());
		comments.onFooterRefresh(null);
		waitTasks();
		assertEquals(13, lv.getAdapter().getCount());
		comments.onFooterRefresh(null);
		assertEquals("已经是最后一页数据!", ShadowToast.getTextOfLatestToast());

		// 评论列表中再评论，评论数加一
		assertEquals("12", text(comments, R.id.tvCommentNum));
		send(openComment(comments), "再来一条");
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertEquals("13", text(comments, R.id.tvCommentNum));
		assertEquals(14, server.store.where("NewsComment", "news_id", "1").size());
		// 随后从第一页重新加载，新评论在最前
		waitTasks();
		// After the reload the list is back to one page of 10, with the newest comment first.
		assertEquals(10, lv.getAdapter().getCount());
		assertEquals("再来一条", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tvCommentContext))
				.getText().toString());
	}

	@Test
	public void failedLoadsEndThePull() throws Exception {
		openFind();
		// The comment list gets the extras of the first news item's intent, so it loads that
		// item's comments.
		NewsCommentListActivity comments = open(NewsCommentListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), NewsCommentListActivity.class).putExtras(tapNews(0)));
		// The backend stops after both screens have loaded, so every later pull fails.
		server.stop();
		// 没有网络时下拉、上拉失败，头部和尾部照样收起
		final PullToRefreshView pull = (PullToRefreshView) page.getView().findViewById(R.id.refreshView_homepage);
		pull(pull, false);
		// The header and footer progress views must end up GONE even though the loads failed.
		waitFor(() -> pull.findViewById(R.id.pull_to_refresh_progress).getVisibility() == View.GONE);
		pull(pull, true);
		waitFor(() -> pull.findViewById(R.id.pull_to_load_progress).getVisibility() == View.GONE);
		PullToRefreshView more = (PullToRefreshView) comments.findViewById(R.id.news_comment_refresh_view);
		// The comment list's footer pull also returns false while the backend is down.
		assertFalse(pull(more, true));
	}

	@Test
	public void myCollectionOpensAndUncollects() throws Exception {
		login(1);
		MyCollectionActivity mine = open(MyCollectionActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyCollectionActivity.class));
		ListView lv = (ListView) mine.findViewById(R.id.mListView);
		// Student 1 has two collected items, and the one at position 1 is a text news item.
		assertEquals(2, lv.getAdapter().getCount());
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		Intent open = shadowOf(mine).getNextStartedActivity();
		assertEquals(NewsTypeOneContentActivity.class.getName(), open.getComponent().getClassName());
		NewsTypeOneContentActivity text = open(NewsTypeOneContentActivity.class, open);
		assertEquals("夏季学车注意事项", text(text, R.id.tvTitleOfNewsTypeOne));
		text.findViewById(R.id.btnCollect).performClick();
		waitTasks();
		// Uncollecting from a detail screen opened from the collection list finishes that screen
		// with RESULT_OK.
		assertTrue(text.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
		// Handing the result back reloads the collection list, which leaves only news 3.
		shadowOf(mine).receiveResult(open, Activity.RESULT_OK, null);
		waitTasks();
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("3", ((NewsEntity) lv.getAdapter().getItem(0)).getNews_id());
	}
}
