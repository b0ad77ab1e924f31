/*
 * Shows a swipeable gallery of the photo URLs passed in the intent, opening at the currentIndex
 * extra, with dots marking the shown page. A timer thread computes the next page from a shared
 * counter and posts it to a main-thread Handler that moves the pager and dots; swipes reset the
 * counter through onPageSelected. Saving hands the current photo's address to DownloadImgService.
 */
package com.renvedex.student.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvedex.student.R;
import com.renvedex.student.app.BaseActivity;
import com.renvedex.student.logic.DownloadImgService;
import com.renvedex.student.ui.find.adapter.BigPictureShowViewPageAdapter;
import com.renvedex.student.utils.ConstantsUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 图片展示
 */
public class BigPictureShowActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {

	private List<View> views; // ViewPage里面填充的的View实体 list
	private LayoutInflater inflater; // 实体化View
	/**
	 * Dot state is inverted: enabled means not selected and disabled marks the shown page.
	 */
	private ImageView[] dots;
	private int currentIndex; // 当前被选中的图片序号
	private boolean fitXY = true; // 是否拉伸填充
	private int timeDuration = 3000; // 翻页时间，默认是3秒
	private Timer timer; // 定时器
	/**
	 * Next page for the timer before wrapping; shared by the timer thread and the main thread
	 * under a lock on the activity.
	 */
	private int count = 0;
	private ViewPager vp_big_picture_show_photo; // ViewPage实例
	private TimerTask task; // 定时任务
	private List<String> photo_urls; // 照片的数组
	@ViewInject(R.id.tv_save)
	private TextView tv_save;

	/**
	 * Photo the save button downloads; set only when a page is selected.
	 */
	private int downIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_big_picture_show);
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadBtn();
		setHeadTitle("图片展示");
		inflater = LayoutInflater.from(BigPictureShowActivity.this);
		// The list must hold at least one URL: initDots indexes the dot array and the timer
		// divides by its size.
		photo_urls = (List<String>) getIntent().getSerializableExtra(
				"photo_urls");
		initViewPage();
		// 设置Viewpager的数据源及adapter
		BigPictureShowViewPageAdapter adapter = new BigPictureShowViewPageAdapter(
				BigPictureShowActivity.this, views, photo_urls);
		// 设置预加载界面数量
		vp_big_picture_show_photo.setOffscreenPageLimit(3);
		vp_big_picture_show_photo.setAdapter(adapter);
		// currentIndex is read from the intent inside initDots, so this call must stay after
		// initViewPage.
		vp_big_picture_show_photo.setCurrentItem(currentIndex);
	}

	@Override
	@OnClick({ R.id.tv_save })
	public void onClick(View v) {
		Intent mIntent = new Intent();
		switch (v.getId()) {
		case R.id.tv_save:
			Bundle bundle = new Bundle();
			// The download address is ConstantsUtil.headPortraitUri plus the URL of the page last
			// selected.
			bundle.putString(
					"imgUrl",
					ConstantsUtil.headPortraitUri + photo_urls.get(downIndex));
			mIntent.setClass(this, DownloadImgService.class);
			mIntent.putExtras(bundle);
			startService(mIntent);
			break;
		}
	}

	/**
	 * Builds one page and one dot per URL, then starts auto-advance. The first tick is immediate
	 * and later ticks come every timeDuration ms.
	 */
	public void initViewPage() {
		vp_big_picture_show_photo = (ViewPager) findViewById(R.id.vp_big_picture_show_photo); // ViewPage的实例
		vp_big_picture_show_photo.setOnPageChangeListener(this);
		views = new ArrayList<View>(); // 初始化List数组
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll_big_picture_show_photo);
		// 根据URL的个数向views集合里面添加View
		for (int i = 0; i < photo_urls.size(); i++) {
			if (fitXY) {
				views.add(inflater.inflate(
						R.layout.big_picture_show_photo_item_fitxy,
						null));
			} else { // 居中显示
				views.add(inflater.inflate(
						R.layout.big_picture_show_photo_fitcenter, null));
			}
			// 添加底部小圆点
			ll.addView(inflater.inflate(R.layout.homepage_viewpage_dot, null));
		}
		// 初始化底部小圆点
		initDots(ll);
		timer = new Timer();
		// 定时任务
		task = new TimerTask() {

			@Override
			public void run() {
				int currentPage;
				// count is also set on the main thread when the user swipes
				synchronized (BigPictureShowActivity.this) {
					// Wraps around the photos: with 3 photos, a count of 4 gives page 1.
					currentPage = count % photo_urls.size();
					count++;
				}
				// Views may only be changed on the main thread, so the page is posted to
				// runHandler instead of set here.
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = currentPage;
				runHandler.sendMessage(msg);
			}
		};
		timer.schedule(task, 0, timeDuration);
	}

	/**
	 * Created with the activity on the main thread, so its messages run there; what 1 carries the
	 * target page as an Integer.
	 */
	private Handler runHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				int currentPage = (Integer) msg.obj;
				setCurrentDot(currentPage);
				vp_big_picture_show_photo.setCurrentItem(currentPage);
				break;
			}
		}
	};

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// 同步自动翻页的计数
		synchronized (this) {
			// The next tick then computes this same page, so auto-advance continues from where the
			// user left it.
			count = position;
		}
		// 切换小圆点
		setCurrentDot(position);
		downIndex = position;
	}

	/*
	 * 初始化底部小点
	 */
	private void initDots(LinearLayout ll) {
		// Assumes the dot container holds only the dots added in initViewPage, in page order,
		// since child i becomes dot i.
		dots = new ImageView[views.size()];
		// 循环取得小点图片
		for (int i = 0; i < views.size(); i++) {
			dots[i] = (ImageView) ll.getChildAt(i);
			dots[i].setEnabled(true);// 都设为未选中
		}
		currentIndex = getIntent().getIntExtra("currentIndex", 0);
		count = currentIndex; // 自动翻页从当前图片开始
		dots[currentIndex].setEnabled(false);// 设置为选中状态
	}

	/*
	 * 这方法用于切换选中点
	 */
	private void setCurrentDot(int position) {
		// Ignores positions outside the pages and the already selected one, so the timer
		// re-posting the shown page changes nothing.
		if (position < 0 || position > views.size() - 1
				|| currentIndex == position) {
			return;
		}
		dots[position].setEnabled(false);
		dots[currentIndex].setEnabled(true);
		currentIndex = position;
	}

	@Override
	protected void onDestroy() {
		// 关闭界面时停止自动翻页的定时器
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public void refresh(Object... param) {

	}

	@Override
	protected boolean validateData() {
		return false;
	}
}
