/*
 * Builds the discovery screen from two background tasks started in initView, one for news columns
 * and one for ads. refresh drops everything when the network flag is off or the result is not 1,
 * then dispatches on the task number. Columns become a row of tabs plus a ViewPager of
 * NewsFragment pages kept in step; ads become a second ViewPager with one dot per page. The
 * more-columns button opens DriveCircleActivity.
 */
package com.renvedex.student.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renvedex.student.R;
import com.renvedex.student.app.BaseActivity;
import com.renvedex.student.entity.AdEntity;
import com.renvedex.student.entity.ColumnEntity;
import com.renvedex.student.entity.DatalistResultEntity;
import com.renvedex.student.entity.FragmentEntity;
import com.renvedex.student.entity.SerializableObj;
import com.renvedex.student.logic.MainService;
import com.renvedex.student.logic.Task;
import com.renvedex.student.logic.TaskType;
import com.renvedex.student.ui.find.adapter.AdViewPageAdapter;
import com.renvedex.student.utils.ConstantsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发现：顶部广告栏，资讯栏目标签，每个栏目一页 NewsFragment；驾考圈入口
 */
public class NewsActivity extends BaseActivity {

	@ViewInject(R.id.mRadioGroup_content)
	private LinearLayout mRadioGroup_content; // 栏目标签
	@ViewInject(R.id.mViewPager)
	private ViewPager mViewPager; // 栏目页
	@ViewInject(R.id.vpAdvertise_new_columnn)
	private ViewPager vpAdvertise; // 广告栏
	@ViewInject(R.id.ll_school_detail)
	private LinearLayout llDots; // 广告栏小点

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void initView() {
		initTitleBar();
		setHeadTitle("发现");
		// 获取栏目和广告
		paramsMap = new HashMap<String, Object>();
		// Both tasks get the same empty map.
		MainService.newTask(new Task(TaskType.TS_NewsColumn, paramsMap));
		MainService.newTask(new Task(TaskType.TS_GetNewsAd, paramsMap));
	}

	@SuppressWarnings("unchecked")
	@Override
	public void refresh(Object... param) {
		int type = (Integer) param[0];
		// Checked before param[1] is read, because param[1] is null when there is no network.
		if (!ConstantsUtil.NetworkStatus) {
			Toast(getApplicationContext(), R.string.app_network);
			return;
		}
		DatalistResultEntity result = (DatalistResultEntity) param[1];
		// Any status other than 1, such as 0 or -1, shows resultInfo and stops.
		if (result.getResult() != 1) {
			Toast(getApplicationContext(), result.getResultInfo());
			return;
		}
		switch (type) {
		case TaskType.TS_NewsColumn:
			initColumns((ArrayList<ColumnEntity>) result.getDataList());
			break;
		case TaskType.TS_GetNewsAd:
			initAds((ArrayList<AdEntity>) result.getDataList());
			break;
		default:
			break;
		}
	}

	/** 每个栏目一个标签、一个缓存（SerializableObj 的列表）和一页 NewsFragment */
	private void initColumns(final ArrayList<ColumnEntity> columns) {
		List<FragmentEntity> fragmentList = new ArrayList<FragmentEntity>();
		// Clears tabs from an earlier call so they are not doubled. The padding below is 12 dp in
		// pixels: at density 1.5 it is 18, and the cast drops any fraction.
		mRadioGroup_content.removeAllViews();
		// 标签占满栏高、文字居中，左右留 12dp
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < columns.size(); i++) {
			// Entry i of the cache list lines up with tab i and page i.
			fragmentList.add(new FragmentEntity());
			TextView tvColumn = new TextView(this);
			tvColumn.setText(columns.get(i).getCATEGORY_NAME());
			tvColumn.setPadding(padding, 0, padding, 0);
			tvColumn.setGravity(Gravity.CENTER);
			tvColumn.setTextColor(getResources().getColorStateList(R.color.selector_top_tab_txt));
			// Copied to a final local so each listener keeps its own tab number.
			final int index = i;
			tvColumn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(index);
				}
			});
			mRadioGroup_content.addView(tvColumn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
		// Stored before the adapter is set, so the list exists when pages are first created.
		SerializableObj.setList(fragmentList);
		mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return columns.size();
			}

			@Override
			public Fragment getItem(int position) {
				// Each page gets its column and its index as "cur".
				Bundle args = new Bundle();
				args.putSerializable("columnEntity", columns.get(position));
				args.putInt("cur", position);
				NewsFragment fragment = new NewsFragment();
				fragment.setArguments(args);
				return fragment;
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Swiping moves the tab highlight to match the page.
				setSelected(mRadioGroup_content, position);
			}
		});
		// onPageSelected does not fire for the first page, so tab 0 is highlighted here.
		setSelected(mRadioGroup_content, 0);
	}

	/** 广告栏：每条广告一页一个小点 */
	private void initAds(ArrayList<AdEntity> ads) {
		LayoutInflater inflater = LayoutInflater.from(this);
		List<View> views = new ArrayList<View>();
		llDots.removeAllViews();
		// One page and one dot per ad, so dot i tracks page i.
		for (int i = 0; i < ads.size(); i++) {
			views.add(inflater.inflate(R.layout.homepage_adviewpage_item_fitxy, null));
			llDots.addView(inflater.inflate(R.layout.homepage_viewpage_dot, null));
		}
		vpAdvertise.setAdapter(new AdViewPageAdapter(this, views, ads));
		vpAdvertise.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// 不可用的小点为当前页
				for (int i = 0; i < llDots.getChildCount(); i++) {
					// With three ads and page 1 shown, dots 0 and 2 stay enabled and dot 1 is
					// disabled.
					llDots.getChildAt(i).setEnabled(i != position);
				}
			}
		});
		// Guards the empty list, where there is no dot 0.
		if (!ads.isEmpty()) {
			llDots.getChildAt(0).setEnabled(false);
		}
	}

	/** 选中第 position 个栏目标签 */
	private void setSelected(LinearLayout tabs, int position) {
		for (int i = 0; i < tabs.getChildCount(); i++) {
			// Marks only the tab at position: for position 2 of 4, tabs 0, 1 and 3 are cleared.
			tabs.getChildAt(i).setSelected(i == position);
		}
	}

	@Override
	protected boolean validateData() {
		return false;
	}

	@OnClick(R.id.button_more_columns)
	@Override
	public void onClick(View v) {
		// Only the more-columns button is bound here, so the view is not checked.
		startActivity(new Intent(this, DriveCircleActivity.class));
	}
}
