/*
 * Shows coach names in a list and highlights at most one of them, the row whose index equals
 * selectedPosition. The host calls setSelectedPosition, which stores the index and rebinds every
 * visible row so the highlight moves.
 */
package com.renvedex.student.ui.subscribe.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvedex.student.R;
import com.renvedex.student.entity.CoachEntity;
import com.renvedex.student.utils.MyViewHolder;

import java.util.List;

public class CoachAdapter extends BaseAdapter {

	private LayoutInflater listInflater;
	private List<CoachEntity> coachList;
	/**
	 * -1 matches no row, so nothing is highlighted until setSelectedPosition is called with a
	 * valid index.
	 */
	private int selectedPosition =-1 ;//选中的位置
	private Context context;
	
	public CoachAdapter(Context context,List<CoachEntity> coachList){
		
		listInflater = LayoutInflater.from(context);
		this.context = context;
		this.coachList = coachList;
	}
	
	public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }
	@Override
	public int getCount() {
		
		return coachList.size();
	}

	@Override
	public Object getItem(int position) {
		
		return coachList.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = listInflater.inflate(R.layout.coach_item, null);
			holder.tv_class_type = MyViewHolder.get(convertView, R.id.btn_class_type);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Name and highlight are set on every bind. Both branches below set the background and the
		// text color because rows are recycled: without the else, a view that once showed the
		// selected coach would keep its highlight at another position.
		holder.tv_class_type.setText(coachList.get(position).getName());
		//根据selectedPosition高亮显示选中项
        if(selectedPosition == position){
        	holder.tv_class_type.setBackgroundResource(R.drawable.edit_input_pressed);
        	holder.tv_class_type.setTextColor(context.getResources().getColor(R.color.theme_bg_color));
        }else{
        	holder.tv_class_type.setBackgroundResource(R.drawable.edit_input_normal);
        	holder.tv_class_type.setTextColor(context.getResources().getColor(R.color.gray));
        }
		return convertView;
	}

	
	private static class ViewHolder {
		private TextView tv_class_type;
	}

}
