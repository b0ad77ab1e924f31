/*
 * Binds comments to rows of the news_comment_item layout, setting the commenter's avatar, name,
 * commit date and comment text for each position; setNewsCommentList swaps the backing list and
 * redraws.
 */
package com.renvedex.student.ui.find.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.renvedex.student.R;
import com.renvedex.student.entity.NewsCommentEntity;
import com.renvedex.student.utils.ConstantsUtil;
import com.renvedex.student.utils.MyViewHolder;
import com.renvedex.student.utils.XUtilsBitmap;

import java.util.List;

/**
 * 资讯评论列表：评论人头像、姓名、评论时间、评论内容
 */
public class NewsCommentListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<NewsCommentEntity> commentList;
	private BitmapUtils bitmapUtils;

	public NewsCommentListAdapter(Context context, List<NewsCommentEntity> commentList) {
		this.inflater = LayoutInflater.from(context);
		this.commentList = commentList;
		this.bitmapUtils = XUtilsBitmap.getBitmapUtils(context);
	}

	/** 替换列表并刷新 */
	public void setNewsCommentList(List<NewsCommentEntity> commentList) {
		this.commentList = commentList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return commentList.size();
	}

	@Override
	public Object getItem(int position) {
		return commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A view is inflated only when there is no recycled row to reuse; the field binding below
		// runs on every call either way.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.news_comment_item, null);
		}
		NewsCommentEntity comment = commentList.get(position);
		ImageView imgCommentOfPerson = MyViewHolder.get(convertView, R.id.imgCommentOfPerson);
		// The avatar is requested only when a card path exists, and its URL is headPortraitUri
		// followed by that path, the same prefix the other head-portrait screens here use.
		if (comment.getCardPath() != null) {
			bitmapUtils.display(imgCommentOfPerson, ConstantsUtil.headPortraitUri + comment.getCardPath());
		}
		((TextView) MyViewHolder.get(convertView, R.id.tvCommentOfPersonName)).setText(comment.getStudent_name());
		((TextView) MyViewHolder.get(convertView, R.id.tvCommentTime)).setText(comment.getCommit_date());
		((TextView) MyViewHolder.get(convertView, R.id.tvCommentContext)).setText(comment.getComment());
		return convertView;
	}
}
