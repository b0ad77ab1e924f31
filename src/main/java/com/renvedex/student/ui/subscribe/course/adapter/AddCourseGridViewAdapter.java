/*
 * Binds a list of SubAddCourseEntity items to grid cells built from the add_course_grid_item
 * layout, showing each item's time range and its numbers value; unlike the grid adapter nested in
 * AddCourseElvAdapter, it handles no checkboxes.
 */
package com.renvedex.student.ui.subscribe.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvedex.student.R;
import com.renvedex.student.entity.SubAddCourseEntity;
import com.renvedex.student.utils.MyViewHolder;

import java.util.List;

public class AddCourseGridViewAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private List<SubAddCourseEntity> subAddCourseList;

	public AddCourseGridViewAdapter(Context mContext,
			List<SubAddCourseEntity> subAddCourseList) {
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(mContext);
		this.subAddCourseList = subAddCourseList;
	}

	@Override
	public int getCount() {
		return subAddCourseList.size();
	}

	@Override
	public Object getItem(int position) {
		return subAddCourseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		SubAddCourseEntity entity = subAddCourseList.get(position);
		// Views are inflated and looked up once per new cell and kept in the tag, and recycled
		// cells reuse that holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.add_course_grid_item, null);
			holder.tv_course_time = MyViewHolder.get(convertView,
					R.id.tv_course_time);

			holder.tv_apply_num = MyViewHolder.get(convertView,
					R.id.tv_apply_num);
			holder.tvSubject = MyViewHolder.get(convertView,
					R.id.tvSubject);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Begin and end are joined by a tilde, so a begin of "8" and an end of "10" display as
		// "8~10".
		holder.tv_course_time.setText(entity.getBeginTime() + "~"
				+ entity.getEndTime());
		
		// numbers is shown as it is, without the "人数:" prefix or the zero fallback used by the
		// nested adapter.
		holder.tv_apply_num.setText(entity.getNumbers());
		return convertView;
	}

	public final class ViewHolder {
		public ImageView ItemImage;
		public TextView tv_course_time;
		public TextView tv_apply_num;
		public TextView tvSubject;
	}

}
