/*
 * Fills one list row per subscription entry with six text fields (name, two dates, ID card,
 * weekday and subject), copied straight from the entity getters. Rows are recycled through a
 * ViewHolder kept in the view's tag. setNewList swaps the backing list and triggers a redraw.
 */
package com.renvedex.student.ui.subscribe.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvedex.student.R;
import com.renvedex.student.entity.SubscribeExamEntity;
import com.renvedex.student.utils.MyViewHolder;

import java.util.List;

public class SubscribeExamAdapter extends BaseAdapter {
	
	private Context context; 
	private LayoutInflater listContainer; // 视图容器
	/**
	 * Held by reference, so changes made to it elsewhere only show after notifyDataSetChanged.
	 */
	private List<SubscribeExamEntity> subscribeExamList;
	/**
	 * 缓存控件集合
	 * 
	 * itemview->holderview
	 */
	public final class ViewHolder {
		public TextView tvName;
		public TextView tvDate;
		public TextView tvIdCard;
		public TextView tvDate2;
		public TextView tvWeek;
		public TextView tvSubject;
	}

	public SubscribeExamAdapter(Context context,List<SubscribeExamEntity> subscribeExamList) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		this.subscribeExamList = subscribeExamList;
	}

	public void setNewList(List<SubscribeExamEntity> SubscribeExamList) {
		// Replaces the reference rather than copying into the old list. notifyDataSetChanged makes
		// the view call getCount and getView again.
		this.subscribeExamList = SubscribeExamList;
		this.notifyDataSetChanged();
	}

	/**
	 * getCount 列表总数
	 * 
	 * @return int
	 */
	@Override
	public int getCount() {
		return subscribeExamList.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself, not the entity at that position.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * 列表项视图
	 * 
	 * @param position 行号
	 * @param convertView 自定义视图
	 * @param parent 父类视图
	 * @return
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// Views are looked up only when a row is first inflated, and later binds reuse the cached
		// references.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = listContainer.inflate(R.layout.subscribe_item, null);
			holder.tvName = MyViewHolder.get(convertView, R.id.tvName);
			holder.tvDate = MyViewHolder.get(convertView, R.id.tvDate);
			holder.tvIdCard = MyViewHolder.get(convertView, R.id.tvIdCard);
			holder.tvDate2 = MyViewHolder.get(convertView, R.id.tvDate2);
			holder.tvWeek = MyViewHolder.get(convertView, R.id.tvWeek);
			holder.tvSubject = MyViewHolder.get(convertView, R.id.tvSubject);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every field is set on each bind, so a recycled row never keeps text from the entry it
		// showed before.
		holder.tvName.setText(subscribeExamList.get(position).getName());
		holder.tvDate.setText(subscribeExamList.get(position).getDate());
		holder.tvIdCard.setText(subscribeExamList.get(position).getIdCard());
		holder.tvDate2.setText(subscribeExamList.get(position).getDate2());
		holder.tvWeek.setText(subscribeExamList.get(position).getWeek());
		holder.tvSubject.setText(subscribeExamList.get(position).getSubject());
		return convertView; // 返回需要显示的视图
	}
}
