/*
 * Feeds a list widget from a CommonListModel, one row per CommonModel in its data list, showing
 * the item's display name and a check image only when the item is checked. Each row inflates
 * common_list_item once and keeps its child views in a holder attached as the view's tag, so later
 * binds skip the lookups.
 */
package com.renvedex.student.ui.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvedex.student.R;
import com.renvedex.student.entity.CommonListModel;
import com.renvedex.student.entity.CommonModel;
import com.renvedex.student.utils.MyViewHolder;

public class CommonListAdapter extends BaseAdapter {

	private LayoutInflater listInflater;
	private CommonListModel selectModel;
	@SuppressWarnings("unused")
	private Context context;
	@SuppressWarnings("unused")
	private int selectedPosition = -1;

	/**
	 * Keeps the model itself, so counts and rows always read its current data list.
	 */
	public CommonListAdapter(Context context, CommonListModel selectModel) {
		this.listInflater = LayoutInflater.from(context);
		this.context = context;
		this.selectModel = selectModel;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {

		// A null data list counts as zero rows, and getItem then returns null.
		int count = 0;
		if (this.selectModel.getData() != null) {
			count = this.selectModel.getData().size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {

		Object obj = null;
		if (this.selectModel.getData() != null) {
			obj = this.selectModel.getData().get(position);
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public int getItemViewType(int position) {

		// Each position is its own view type, so a recycled row is only handed back for the same
		// position; with 4 rows the types are 0 to 3 and the type count is 4.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// A list needs at least one view type, also when it has no rows.
		return Math.max(1, getCount());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = listInflater.inflate(R.layout.common_list_item, null);
			holder.tv_value = MyViewHolder.get(convertView, R.id.tv_value);
			holder.img_check = MyViewHolder.get(convertView, R.id.img_check);
			holder.ll_select = MyViewHolder.get(convertView, R.id.ll_select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CommonModel tempModel = this.selectModel.getData().get(
				position);

		if (null != tempModel) {
			holder.tv_value.setText(tempModel.getDisplayName());
			// Both states are set because a reused row keeps the visibility from its previous
			// bind.
			if (tempModel.isCheck()) {
				holder.img_check.setVisibility(View.VISIBLE);
			} else {
				holder.img_check.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	private static class ViewHolder {
		public TextView tv_value;
		public ImageView img_check;
		public LinearLayout ll_select;
	}
}
