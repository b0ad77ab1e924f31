/*
 * Binds news entries to rows of one shared layout that holds three sections, shows only the
 * section that matches each entry's news_type, and fills that section's fields; picture URLs are
 * PhotoUri followed by each picture's pic_url. Picture rows get a nested grid adapter over at most
 * the first three pictures, while the other two kinds show only the first picture through
 * showFirstPicture. setNewsList swaps the whole list and triggers a redraw.
 */
package com.renvedex.student.ui.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.renvedex.student.R;
import com.renvedex.student.entity.NewsEntity;
import com.renvedex.student.entity.NewsPictureEntity;
import com.renvedex.student.utils.ConstantsUtil;
import com.renvedex.student.utils.MyViewHolder;
import com.renvedex.student.utils.XUtilsBitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯列表：按 news_type 显示一种行样式，1 文字资讯，2 图片资讯，其他为网页资讯。
 * 行内控件不接收点击，点击由列表的 onItemClick 处理。
 */
public class NewsAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<NewsEntity> newsList;
	/**
	 * Shared with the inner grid adapter, which loads its cells through this same instance.
	 */
	private BitmapUtils bitmapUtils;

	public NewsAdapter(Context context, ArrayList<NewsEntity> newsList) {
		this.inflater = LayoutInflater.from(context);
		this.newsList = newsList;
		this.bitmapUtils = XUtilsBitmap.getBitmapUtils(context);
	}

	/** 替换列表并刷新 */
	public void setNewsList(ArrayList<NewsEntity> newsList) {
		this.newsList = newsList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return newsList.size();
	}

	@Override
	public Object getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every row uses the same layout, so any recycled view can serve any news type; the three
		// sections are toggled again on each call below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.news_type_list_item, null);
		}
		NewsEntity news = newsList.get(position);
		int newsType = news.getNews_type();
		// A null picture list is treated as empty, so the count text reads 0图 and showFirstPicture
		// hides the image instead of failing.
		List<NewsPictureEntity> pictures = news.getNews_picture() == null ? new ArrayList<NewsPictureEntity>()
				: news.getNews_picture();
		View llPhoto = MyViewHolder.get(convertView, R.id.ll_typefour_photo);
		View llText = MyViewHolder.get(convertView, R.id.ll_typetwo);
		View llHtml = MyViewHolder.get(convertView, R.id.ll_one_html);
		llPhoto.setVisibility(newsType == 2 ? View.VISIBLE : View.GONE);
		llText.setVisibility(newsType == 1 ? View.VISIBLE : View.GONE);
		// Any type other than 1 or 2, including 0 or unknown values, falls into the web-page
		// section, so exactly one section is visible per row.
		llHtml.setVisibility(newsType != 1 && newsType != 2 ? View.VISIBLE : View.GONE);
		if (newsType == 2) {
			// 图片资讯：标题、图片格、图片数、评论数、赞数
			((TextView) MyViewHolder.get(convertView, R.id.tvNewsTitle_typefour_photo)).setText(news.getTitle());
			((TextView) MyViewHolder.get(convertView, R.id.tvPhotoNum_typefour)).setText(pictures.size() + "图");
			((TextView) MyViewHolder.get(convertView, R.id.tvComment_typefour)).setText(news.getComment_num() + "评论");
			((TextView) MyViewHolder.get(convertView, R.id.tvZan_typefour)).setText(news.getClicklike_num() + "赞");
			GridView gridView = MyViewHolder.get(convertView, R.id.news_typefour_photo_gridView);
			// A new grid adapter is built on every bind, and subList caps it at three cells, e.g.
			// 5 pictures give cells 0 to 2 while the count text still reads 5图.
			gridView.setAdapter(new PhotoGridAdapter(pictures.subList(0, Math.min(3, pictures.size()))));
		} else if (newsType == 1) {
			// 文字资讯：第一张图片、标题、摘要、赞数、评论数
			((TextView) MyViewHolder.get(convertView, R.id.tvNewsTitle_typetwo)).setText(news.getTitle());
			((TextView) MyViewHolder.get(convertView, R.id.tvNewsShortContent_typetwo)).setText(news.getShort_context());
			((TextView) MyViewHolder.get(convertView, R.id.tvZan_typetwo)).setText(news.getClicklike_num() + "赞");
			((TextView) MyViewHolder.get(convertView, R.id.tvComment_typetwo)).setText(news.getComment_num() + "评论");
			showFirstPicture((ImageView) MyViewHolder.get(convertView, R.id.imgNews_typetwo), pictures);
		} else {
			// 网页资讯：标题、第一张图片
			((TextView) MyViewHolder.get(convertView, R.id.tvNewsTitle_htmlType)).setText(news.getTitle());
			showFirstPicture((ImageView) MyViewHolder.get(convertView, R.id.imgNews_html), pictures);
		}
		return convertView;
	}

	/**
	 * The image view is hidden when there are no pictures, so a recycled row never shows the
	 * previous entry's image; otherwise only the first picture is loaded.
	 */
	private void showFirstPicture(ImageView imageView, List<NewsPictureEntity> pictures) {
		imageView.setVisibility(pictures.isEmpty() ? View.GONE : View.VISIBLE);
		if (!pictures.isEmpty()) {
			bitmapUtils.display(imageView, ConstantsUtil.PhotoUri + pictures.get(0).getPic_url());
		}
	}

	/** 图片资讯行内的图片格 */
	private class PhotoGridAdapter extends BaseAdapter {
		private List<NewsPictureEntity> pictures;

		PhotoGridAdapter(List<NewsPictureEntity> pictures) {
			this.pictures = pictures;
		}

		@Override
		public int getCount() {
			return pictures.size();
		}

		@Override
		public Object getItem(int position) {
			return pictures.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.news_type_two_item, null);
			}
			ImageView itemImage = MyViewHolder.get(convertView, R.id.ItemImage);
			bitmapUtils.display(itemImage, ConstantsUtil.PhotoUri + pictures.get(position).getPic_url());
			return convertView;
		}
	}
}
