/*
 * Pages a ViewPager through a fixed list of prebuilt views, each holding an ivAdvertise image.
 * When a page is attached, gotoType decides whether a picture is loaded from adList through xUtils
 * BitmapUtils and what a tap on the image does; type 2 opens NewsTypeTwoPhotoShowActivity with the
 * whole picture list.
 */
package com.renvedex.student.ui.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.renvedex.student.R;
import com.renvedex.student.entity.NewsPictureEntity;
import com.renvedex.student.ui.find.NewsTypeTwoPhotoShowActivity;
import com.renvedex.student.utils.ConstantsUtil;
import com.renvedex.student.utils.XUtilsBitmap;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class CommonViewPageAdapter extends PagerAdapter 
{
	/**
	 * One page per entry; the pager adds and removes these same instances rather than new ones.
	 */
	private List<View> views;
	public BitmapUtils bitmapUtils;
	private Context context;
	public static final int FROMADVIEWPAGEADAPTER = 1;
	public static final String fromAdViewPageAdapter = "fromAdViewPageAdapter";
	private static String type_id;
	private String type;
	
	public CommonViewPageAdapter(){
		
	}
	
	private ArrayList<NewsPictureEntity> adList;
	private int gotoType;
	public CommonViewPageAdapter(Context context,List<View> views, ArrayList<NewsPictureEntity> adList,int gotoType) 
	{
		this.context = context;
		this.views = views;
		this.adList = adList;
		this.gotoType = gotoType;
		bitmapUtils = XUtilsBitmap.getBitmapUtils(context);
	}
	
	@Override
	public int getCount() 
	{
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// Identity is enough because instantiateItem returns the page view itself as its key.
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) 
	{
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(View container, int position) 
	{
		((ViewPager) container).addView(views.get(position), 0);
		View view = views.get(position);
		// Only gotoType 3 takes a URL from adList, so adList needs an entry for every page in that
		// case; the other types load no picture.
		String url = null;
		// Any exception while loading or wiring the click is printed and swallowed, and the page
		// view is still returned so the pager keeps it.
		try {
			if(this.gotoType == 1){
				
			} else if(this.gotoType == 2){
				
			}else if(this.gotoType == 3){
				url = adList.get(position).getPic_url();
			}
			ImageView AdimageView = (ImageView) view.findViewById(R.id.ivAdvertise);
			if (url != null) {
				// The shown address is ConstantsUtil.PhotoUri followed by the entry's pic_url.
				bitmapUtils.display(AdimageView, ConstantsUtil.PhotoUri.concat(url));
			}
			
						
			// One intent per page, reused by every tap on that page's image.
			final Intent intent = new Intent();
			
			AdimageView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {
					if (gotoType==1) {
						if ("1".equals(type)||"2".equals(type)) {

						}else if ("3".equals(type)) {
							
						}
					}else if (gotoType==2) {
						Bundle bundle = new Bundle();
						// The whole list goes under schoolPhotoList, not only the tapped picture.
						bundle.putSerializable("schoolPhotoList",adList);
						intent.setClass(context, NewsTypeTwoPhotoShowActivity.class);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				}
				
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}
}
