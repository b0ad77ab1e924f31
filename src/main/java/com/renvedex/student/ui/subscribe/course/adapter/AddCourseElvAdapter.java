/*
 * Drives a two-level course picker. Each group is an AddCourseEntity with a checkbox, and its
 * single child row holds a grid of every SubAddCourseEntity in that group, each with its own
 * checkbox. Checked state lives on the entities themselves, while checkedChildren mirrors which
 * sub-items are checked across all groups. A checkbox click goes through handleClick or
 * Group_CheckBox, which update the entity flags and checkedChildren and rebind;
 * upadteAllCheckState then tells the onCheckedChanged listener whether every sub-item is checked.
 * setNewList swaps the data and empties checkedChildren.
 */
package com.renvedex.student.ui.subscribe.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvedex.student.R;
import com.renvedex.student.entity.AddCourseEntity;
import com.renvedex.student.entity.SubAddCourseEntity;
import com.renvedex.student.utils.MyViewHolder;
import com.renvedex.student.widget.CustomGridView;

import java.util.ArrayList;
import java.util.List;

public class AddCourseElvAdapter extends BaseExpandableListAdapter {

	private List<AddCourseEntity> courseList;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Entities currently checked across all groups; getCheckedChildren hands out this same list
	 * object, so callers see later changes to it.
	 */
	private List<SubAddCourseEntity> checkedChildren = new ArrayList<SubAddCourseEntity>();
	/**
	 * Set through setOnCheckedChanged; upadteAllCheckState calls it without a null check, so it
	 * has to be set before any checkbox is clicked.
	 */
	private onCheckedChanged listener;

	public AddCourseElvAdapter(Context context, List<AddCourseEntity> courseList) {
		this.context = context;
		this.courseList = courseList;
		this.inflater = LayoutInflater.from(context);
	}

	public void setNewList(List<AddCourseEntity> courseList) {
		this.courseList = courseList;
		// 旧列表的勾选不属于新列表
		checkedChildren.clear();
		// Rebinds so the group and grid views read the new list and its flags.
		notifyDataSetChanged();
	}

	/**
	 * Callback that receives true when the number of checked entries equals the total number of
	 * sub-items over all groups, and false otherwise.
	 */
	public interface onCheckedChanged {
		public void getAllCheckData(boolean isChecked);
	}

	/**
	 * Grid adapter for one group's sub-items; it keeps groupPosition so its checkbox listeners can
	 * find the group again in courseList.
	 */
	public class AddCourseGridViewAdapter extends BaseAdapter {

		private Context mContext;
		private LayoutInflater inflater;
		private List<SubAddCourseEntity> subScheduleList;
		private int groupPosition;

		public AddCourseGridViewAdapter(Context mContext, int groupPosition,
				List<SubAddCourseEntity> subScheduleList) {
			this.mContext = mContext;
			this.inflater = LayoutInflater.from(mContext);
			this.subScheduleList = subScheduleList;
			this.groupPosition = groupPosition;
		}

		@Override
		public int getCount() {
			return subScheduleList.size();
		}

		@Override
		public Object getItem(int position) {
			return subScheduleList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			SubAddCourseEntity entity = subScheduleList.get(position);
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater
						.inflate(R.layout.add_course_grid_item, null);

				holder.tv_course_time = MyViewHolder.get(convertView,
						R.id.tv_course_time);

				holder.tv_apply_num = MyViewHolder.get(convertView,
						R.id.tv_apply_num);
				holder.tvSubject = MyViewHolder.get(convertView,
						R.id.tvSubject);

				holder.childCheckBox = MyViewHolder.get(convertView,
						R.id.childCheckBox);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_course_time.setText(entity.getBeginTime() + "~"
					+ entity.getEndTime());
			holder.tvSubject.setText(entity.getTrainScopes());
			String numbers;
			if (entity.getNumbers() != null) {
				numbers = entity.getNumbers();
			} else {
				// A missing capacity shows as zero, so studentCount 3 with null numbers displays
				// "人数:3/0".
				numbers = "0";
			}
			holder.tv_apply_num.setText("人数:" + entity.getStudentCount() + "/"
					+ numbers);

			// State is read back from the entity on every bind because cells are recycled. The
			// listener is built with the opposite of the shown state, so a click on a checked box
			// asks for unchecked and a click on an unchecked box asks for checked.
			holder.childCheckBox.setChecked(entity.isChecked());
			if (holder.childCheckBox.isChecked()) {
				holder.childCheckBox
						.setOnClickListener(new Child_CheckBox_Click(
								groupPosition, position, false));
			} else {
				holder.childCheckBox
						.setOnClickListener(new Child_CheckBox_Click(
								groupPosition, position, true));
			}

			return convertView;
		}

		public final class ViewHolder {
			private ImageView ItemImage;
			private TextView tvSubject;
			private TextView tv_course_time;
			private TextView tv_apply_num;
			private TextView tv_course_subject;

			private CheckBox childCheckBox;
		}

	}

	/**
	 * Because each group exposes one child row, position 0 yields the group's first sub-item; the
	 * result is null when the group or its data is null or empty.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		AddCourseEntity addCourse = courseList.get(groupPosition);
		if (addCourse != null && addCourse.getData() != null
				&& !addCourse.getData().isEmpty()) {
			return addCourse.getData().get(childPosition);
		} else {
			return null;
		}
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPostion, int childPostion,
			boolean isLastChild, View convertView, ViewGroup paret) {
		SubAddCourseEntity child = (SubAddCourseEntity) getChild(groupPostion,
				childPostion);
		ChildViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ChildViewHolder();
			convertView = inflater.inflate(R.layout.add_course_childitem, null);
			viewHolder.gvCourse = MyViewHolder.get(convertView, R.id.gvCourse);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChildViewHolder) convertView.getTag();
		}

		// A fresh grid adapter over the group's whole data list is attached on every bind, so a
		// recycled grid always shows the group it is now bound to.
		AddCourseGridViewAdapter mAddCourseGridViewAdapter = new AddCourseGridViewAdapter(
				context, groupPostion, courseList.get(groupPostion).getData());
		viewHolder.gvCourse.setAdapter(mAddCourseGridViewAdapter);

		return convertView;
	}

	static final class ChildViewHolder {
		private CustomGridView gvCourse;
	}

	/**
	 * A non-empty group gets exactly one child row, the grid, rather than one row per sub-item. A
	 * null or empty data list gives zero children.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		AddCourseEntity scheduleEntity = courseList.get(groupPosition);
		if (scheduleEntity != null && scheduleEntity.getData() != null
				&& !scheduleEntity.getData().isEmpty()) {
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		return courseList == null ? null : courseList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return courseList == null ? 0 : courseList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder viewHolder = null;
		AddCourseEntity scheduleEntity = courseList.get(groupPosition);
		if (convertView == null) {
			viewHolder = new GroupViewHolder();
			convertView = inflater.inflate(R.layout.add_course_parentitem, null);
			viewHolder.tv_scheduleName = MyViewHolder.get(convertView,
					R.id.tv_scheduleName);

			viewHolder.groupCheckBox = MyViewHolder.get(convertView,
					R.id.groupCheckBox);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GroupViewHolder) convertView.getTag();
		}

		viewHolder.tv_scheduleName.setText(scheduleEntity.getScheduleName());

		// Bound the same way as the grid cells: the flag comes from scheduleEntity.isChecked() and
		// the listener carries the inverted state.
		viewHolder.groupCheckBox.setChecked(scheduleEntity.isChecked());

		if (viewHolder.groupCheckBox.isChecked()) {
			viewHolder.groupCheckBox
					.setOnClickListener(new Group_CheckBox_Click(groupPosition,
							false));
		} else {
			viewHolder.groupCheckBox
					.setOnClickListener(new Group_CheckBox_Click(groupPosition,
							true));
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * 组checkBox被改变触发的事件
	 */
	public void Group_CheckBox(int groupPosition, boolean isChecked) {
		// Sets the group flag and then gives every sub-item the same flag. Checked items are added
		// only if absent, so ticking a partly checked group adds no duplicates; unticked items are
		// removed.
		courseList.get(groupPosition).setChecked(isChecked);
		int count = courseList.get(groupPosition).getData().size();
		boolean groupIsChecked = courseList.get(groupPosition).isChecked();

		for (int i = 0; i < count; i++) {

			courseList.get(groupPosition).getChildItem(i)
					.setChecked(groupIsChecked);
			SubAddCourseEntity scheduleEntity = courseList.get(groupPosition)
					.getChildItem(i);
			if (courseList.get(groupPosition).getChildItem(i).isChecked()) {

				if (!checkedChildren.contains(scheduleEntity)) {
					checkedChildren.add(scheduleEntity);
				}
			} else {
				checkedChildren.remove(scheduleEntity);
			}
		}

		// Rebinds so the group box and every grid cell show the new flags.
		notifyDataSetChanged();
	}

	public List<SubAddCourseEntity> getCheckedChildren() {
		return checkedChildren;
	}

	/**
	 * 实现子列表checkBox的点击事件
	 */
	class Child_CheckBox_Click implements View.OnClickListener {
		private int groupPosition;
		private int childPosition;
		private boolean isChecked;

		Child_CheckBox_Click(int groupPosition, int childPosition,
				boolean isChecked) {
			this.groupPosition = groupPosition;
			this.childPosition = childPosition;
			this.isChecked = isChecked;
		}

		@Override
		public void onClick(View v) {
			handleClick(groupPosition, childPosition, isChecked);
			upadteAllCheckState();

		}

	}

	/**
	 * 实现父列表checkBox的点击事件
	 */
	class Group_CheckBox_Click implements View.OnClickListener {
		private int groupPosition;
		private boolean isChecked;

		Group_CheckBox_Click(int groupPosition, boolean isChecked) {
			this.groupPosition = groupPosition;
			this.isChecked = isChecked;
		}

		@Override
		public void onClick(View v) {
			Group_CheckBox(groupPosition, isChecked);

			upadteAllCheckState();
		}
	}

	/**
	 * Sets one sub-item and then scans all of the group's sub-items to decide the group flag. For
	 * example, with three sub-items of which two are checked, clicking the third sets it true, the
	 * scan finds none false, and the group becomes checked; unchecking any one of them leaves the
	 * group unchecked.
	 */
	public void handleClick(int groupPosition, int childPosition,
			boolean isChecked) {
		courseList.get(groupPosition).getChildItem(childPosition)
				.setChecked(isChecked);

		int count = courseList.get(groupPosition).getData().size();
		boolean childrenAllIsChecked = true;
		SubAddCourseEntity scheduleEntity = courseList.get(groupPosition)
				.getChildItem(childPosition);
		for (int j = 0; j < count; j++) {
			{
				if (courseList.get(groupPosition).getChildItem(j).isChecked() == false) {
					childrenAllIsChecked = false;
				}

			}
		}
		// checkedChildren follows the flag just set: the entity is added when it is true and
		// removed when it is false.
		if (courseList.get(groupPosition).getChildItem(childPosition)
				.isChecked()) {
			checkedChildren.add(scheduleEntity);
		} else {

			checkedChildren.remove(scheduleEntity);
		}

		courseList.get(groupPosition).setChecked(childrenAllIsChecked);
		notifyDataSetChanged();
	}

	static final class GroupViewHolder {
		private TextView tv_scheduleName;
		private CheckBox groupCheckBox;
	}

	/**
	 * Totals the sub-items over all groups and compares that total with the size of
	 * checkedChildren. For groups of 3 and 2 items, 5 checked entries report true and 4 report
	 * false. Every group's data list must be non-null here.
	 */
	public void upadteAllCheckState() {
		int count = 0;
		for (int i = 0; i < courseList.size(); i++) {
			count += courseList.get(i).getData().size();
		}

		if (count == getCheckedChildren().size()) {
			listener.getAllCheckData(true);
		} else {
			listener.getAllCheckData(false);
		}

	}

	public void setOnCheckedChanged(onCheckedChanged listener) {
		this.listener = listener;
	}
}
