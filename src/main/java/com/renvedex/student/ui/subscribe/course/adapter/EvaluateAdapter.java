/*
 * Shows one row per lesson standard with its name and a star bar, and writes each star change back
 * into that row's entity as an int, so the list itself ends up holding the user's scores.
 */
package com.renvedex.student.ui.subscribe.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.renvedex.student.R;
import com.renvedex.student.entity.LessonStandardEntity;
import com.renvedex.student.utils.MyViewHolder;

import java.util.List;

/**
 * 上课标准评价列表：每行一项评价标准和它的星级，打分写回该项的 rating
 */
public class EvaluateAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<LessonStandardEntity> evaluateList;

	public EvaluateAdapter(Context context, List<LessonStandardEntity> evaluateList) {
		this.inflater = LayoutInflater.from(context);
		this.evaluateList = evaluateList;
	}

	@Override
	public int getCount() {
		return evaluateList.size();
	}

	@Override
	public Object getItem(int position) {
		return evaluateList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up once per inflated row and kept in the ViewHolder tag, so
		// recycled rows skip the lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.evaluate_item, null);
			holder.tv_describe = MyViewHolder.get(convertView, R.id.tv_describe);
			holder.rb_star = MyViewHolder.get(convertView, R.id.rb_star);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final LessonStandardEntity entity = evaluateList.get(position);
		holder.tv_describe.setText(entity.getTypeName());
		// 先解绑再显示本行分值，复用的行不会把分值写到别的项上
		holder.rb_star.setOnRatingBarChangeListener(null);
		holder.rb_star.setRating(entity.getRating());
		holder.rb_star.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// The float rating is truncated, e.g. 3.5 stars is stored as 3; entity is the
				// final item captured for this bind, so the listener writes to the item the row
				// currently shows.
				entity.setRating((int) rating);
			}
		});
		return convertView;
	}

	static final class ViewHolder {
		private TextView tv_describe;
		private RatingBar rb_star;
	}
}
