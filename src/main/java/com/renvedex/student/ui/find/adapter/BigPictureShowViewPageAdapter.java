/*
 * Feeds a ViewPager with prepared page views, one picture per page. Each instantiateItem attaches
 * the view at that position to the pager and loads its ivAdvertise image from headPortraitUri
 * followed by the path at the same index in urls, so views and urls are read in step.
 */
package com.renvedex.student.ui.find.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.renvedex.student.R;
import com.renvedex.student.utils.ConstantsUtil;
import com.renvedex.student.utils.XUtilsBitmap;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 大图浏览的翻页适配器：每页一张图，图片地址为 headPortraitUri 加上对应的路径
 */
public class BigPictureShowViewPageAdapter extends PagerAdapter {
	private List<View> views;
	private List<String> urls;
	public BitmapUtils bitmapUtils;

	public BigPictureShowViewPageAdapter(Context context, List<View> views, List<String> urls) {
		this.views = views;
		this.urls = urls;
		this.bitmapUtils = XUtilsBitmap.getBitmapUtils(context);
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key object, so an identity
		// comparison is enough to match a page to its key.
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position), 0);
		View view = views.get(position);
		ImageView imageView = (ImageView) view.findViewById(R.id.ivAdvertise);
		bitmapUtils.display(imageView, ConstantsUtil.headPortraitUri + urls.get(position));
		return view;
	}
}
