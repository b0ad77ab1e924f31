/*
 * Supplies a ViewPager with a fixed list of pre-built page views and pairs each page, by index,
 * with an ad entry. When a page is created, its image is loaded from the server base URI plus the
 * ad's picture path. A tap on that image opens the web view screen with the ad's HTML link. Pages
 * are added to and removed from the pager by position, so the view list and the ad list must line
 * up index for index.
 */
package com.renvedex.student.ui.find.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.renvedex.student.R;
import com.renvedex.student.entity.AdEntity;
import com.renvedex.student.entity.CommonWebViewModel;
import com.renvedex.student.ui.webview.WebViewActivity;
import com.renvedex.student.utils.ConstantsUtil;
import com.renvedex.student.utils.XUtilsBitmap;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class AdViewPageAdapter extends PagerAdapter {
    private Context context = null;
    private List<View> views;
    public BitmapUtils bitmapUtils;
    private ArrayList<AdEntity> adList;

    public AdViewPageAdapter() {

    }

    public AdViewPageAdapter(Context context, List<View> views, ArrayList<AdEntity> adList) {
        this.context = context;
        this.views = views;
        this.adList = adList;
        this.bitmapUtils = XUtilsBitmap.getBitmapUtils(context);
    }


    @Override
    public int getCount() {
        // The page count comes from views alone, but instantiateItem also reads adList at the same
        // position, so adList needs at least as many entries.
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the view itself, because instantiateItem returns the same view it
        // adds to the pager.
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(View container, final int position) {
        ((ViewPager) container).addView(views.get(position), 0);
        // The view is fetched again here to bind it. It is the same instance that was just added
        // at index 0 of the pager.
        final View view = views.get(position);
        // If any binding step throws, for example when the image view or the ad entry is missing,
        // the error is printed and the page is still returned, just without its image or click
        // handling.
        try {
            ImageView AdimageView = (ImageView) view.findViewById(R.id.imgAd);
            String picUrl = adList.get(position).getPicUrl();
            // A null picture path skips loading and leaves the image view as it is.
            if (picUrl != null) {
                bitmapUtils.display(AdimageView, ConstantsUtil.headPortraitUri + picUrl);
            }
            // The link is read once, when the page is created, and captured for the click handler.
            final String htmlUrl = adList.get(position).getHtmlUrl();
            AdimageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The model carries an empty first value, the ad link and the value 2.
                    // WebViewActivity reads it back under the key "commWebviewInfo".
                    CommonWebViewModel commWebviewInfo = new CommonWebViewModel("",
                            htmlUrl,
                            2);
                    //跳转Activity
                    Intent intent = new Intent();
                    intent.setClass(context,
                            WebViewActivity.class);
                    intent.putExtra("commWebviewInfo", commWebviewInfo);
                    context.startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
