/*
 * Lists the check records of one subscription, each row showing creation time, check type, status
 * and reason text. Rows are recycled through a ViewHolder in the view's tag, and the reason row's
 * visibility depends on the record's status code. The list is fixed at construction, since no
 * method here replaces it.
 */
package com.renvedex.student.ui.subscribe.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvedex.student.R;
import com.renvedex.student.entity.SubscribeExamItemEntity;
import com.renvedex.student.utils.MyViewHolder;

import java.util.List;

public class SubscribeExamItemsAdapter extends BaseAdapter {
	
	private Context context; 
	private LayoutInflater inflater; // 视图容器
	private List<SubscribeExamItemEntity> Items;
	/**
	 * 缓存控件集合
	 * 
	 * itemview->holderview
	 */
	public final class ViewHolder {
		public TextView tvCheckCreateTime;
		public TextView tvCheckTypeCN;
		public TextView tvCheckStatusCN;
		public TextView tvCheckReasonCN;
		public RelativeLayout rlCheckReason;
	}

	public SubscribeExamItemsAdapter(Context context,List<SubscribeExamItemEntity> Items) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.Items = Items;
	}

	/**
	 * getCount 列表总数
	 * 
	 * @return int
	 */
	@Override
	public int getCount() {
		// Items must be non-null, and an empty list yields no rows.
		return Items.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position, not the record at it.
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.subscribe_check_statue_item, null);
			holder.tvCheckCreateTime = MyViewHolder.get(convertView, R.id.tvCheckCreateTime);
			holder.tvCheckTypeCN = MyViewHolder.get(convertView, R.id.tvCheckTypeCN);
			holder.tvCheckStatusCN = MyViewHolder.get(convertView, R.id.tvCheckStatusCN);
			holder.rlCheckReason = MyViewHolder.get(convertView, R.id.rlCheckReason);
			holder.tvCheckReasonCN = MyViewHolder.get(convertView, R.id.tvCheckReasonCN);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvCheckCreateTime.setText(Items.get(position).getCreateTime());
		holder.tvCheckTypeCN.setText(Items.get(position).getCheckTypeCN());
		holder.tvCheckStatusCN.setText(Items.get(position).getCheckStatusCN());
		// The reason text is set even when its row is hidden below, so it is already correct if a
		// recycled view later becomes visible.
		holder.tvCheckReasonCN.setText(Items.get(position).getCheckReasonCN());
		
		// Status "1" hides the reason row, and every other value shows it. Both branches set
		// visibility so a recycled row does not keep its previous state. getCheckStatus must be
		// non-null.
		if(Items.get(position).getCheckStatus().equals("1")){
			holder.rlCheckReason.setVisibility(View.GONE);
		}else{
			holder.rlCheckReason.setVisibility(View.VISIBLE);
		}
		return convertView; // 返回需要显示的视图
	}
}
