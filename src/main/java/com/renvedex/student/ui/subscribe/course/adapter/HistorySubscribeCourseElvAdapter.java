/*
 * Feeds an ExpandableListView with past booked lessons grouped by training date. Each CourseEntity
 * in the list is a group row showing its date and weekday, and its getData() list supplies that
 * group's child rows with coach photo, name, time span, subject and status. Buttons in both row
 * kinds report clicks through one onCheckedChanged listener: flag 1 with a single lesson from a
 * child's evaluate button, and flag 2 with the group's whole lesson list from the group's one-key
 * comment button. setOnCheckedChanged must be called before any button can be clicked, because the
 * click handlers call the listener without a null check.
 */
package com.renvedex.student.ui.subscribe.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.renvedex.student.R;
import com.renvedex.student.entity.CourseEntity;
import com.renvedex.student.entity.SubscribeCourseEntity;
import com.renvedex.student.utils.ConstantsUtil;
import com.renvedex.student.utils.MyViewHolder;
import com.renvedex.student.utils.StringUtils;
import com.renvedex.student.utils.XUtilsBitmap;
import com.lidroid.xutils.BitmapUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class HistorySubscribeCourseElvAdapter extends BaseExpandableListAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<CourseEntity> courseList; // 父级Item数据列表
	public BitmapUtils bitmapUtils;

	public HistorySubscribeCourseElvAdapter(Context context,
			List<CourseEntity> courseList) {
		this.context = context;
		this.courseList = courseList;
		inflater = LayoutInflater.from(context);
		// One image loader is obtained here and reused for every child row's coach photo.
		bitmapUtils = XUtilsBitmap.getBitmapUtils(context);
	}

	
	
	/**
	 * Only the reference is swapped. notifyDataSetChanged makes the list re-query the counts and
	 * rebind the visible rows, and a null list yields zero groups.
	 */
	public void setNewList(List<CourseEntity> courseList) {
		this.courseList = courseList;
		this.notifyDataSetChanged();
	}

	/** 返回与组列表项关联的数据 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		CourseEntity courseEntity = courseList.get(groupPosition);
		// Yields null for a null group or one with no data. getChildrenCount reports 0 in those
		// cases, so the list should not ask for such a child.
		return (courseEntity == null || courseEntity.getData() == null || courseEntity
				.getData().isEmpty()) ? null : courseEntity.getData().get(
				childPosition);
	}

	/** 返回与组列表项关联的编号 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups, which is why hasStableIds returns false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder viewHolder;
		final SubscribeCourseEntity subSubscribeCourseEntity = (SubscribeCourseEntity) this
				.getChild(groupPosition, childPosition);

		// A recycled row keeps its holder in the tag, so views are looked up only once per
		// inflated row. Every widget below is rebound on each call because a reused row still
		// shows the previous lesson.
		if (convertView == null) {
			viewHolder = new ChildViewHolder();
			convertView = inflater.inflate(
					R.layout.history_subscribe_course_childitem, null);
			viewHolder.img_head_photo_history = MyViewHolder
					.get(convertView, R.id.img_head_photo_history);
			viewHolder.tv_coach_name = MyViewHolder.get(convertView,
					R.id.tv_coach_name);
			viewHolder.tv_begin_course_time = MyViewHolder.get(
					convertView, R.id.tv_begin_course_time);
			viewHolder.tv_subject = MyViewHolder.get(convertView,
					R.id.tv_subject);
			viewHolder.tv_status = MyViewHolder.get(convertView,
					R.id.tv_status);
			viewHolder.btn_evaluate = MyViewHolder.get(convertView,
					R.id.btn_evaluate);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChildViewHolder) convertView.getTag();
		}
		

		if(subSubscribeCourseEntity.getImgSrc()!=null){
			// The photo address is the ConstantsUtil.PhotoUri prefix followed by the lesson's
			// image path.
			bitmapUtils.display(viewHolder.img_head_photo_history, ConstantsUtil.PhotoUri
					+ subSubscribeCourseEntity.getImgSrc());	
		}else{
			// 复用的行不留上一位教练的头像
			viewHolder.img_head_photo_history.setImageResource(R.drawable.ic_launcher);
		}
		
		viewHolder.tv_subject.setText(subSubscribeCourseEntity.getTrainScopes());
		viewHolder.tv_begin_course_time.setText(subSubscribeCourseEntity.getBeginTime()+"~"+subSubscribeCourseEntity.getEndTime());
		viewHolder.tv_coach_name.setText(subSubscribeCourseEntity.getName());
		viewHolder.tv_status.setText(subSubscribeCourseEntity.getStatus());
		// The status is compared with equals, so it must be non-null here. A "缺课" lesson gets no
		// evaluate button, and any other status shows it.
		if(subSubscribeCourseEntity.getStatus().equals("缺课")){
			viewHolder.btn_evaluate.setVisibility(View.GONE);
		}else{
			viewHolder.btn_evaluate.setVisibility(View.VISIBLE);
			
			//Markcount>0,说明已经评价过，那么按钮显示为"已评价"，否则显示评价
			if(subSubscribeCourseEntity.getMarkCount()>0){
				viewHolder.btn_evaluate.setText("已评价");
			}else{
				viewHolder.btn_evaluate.setText("评价");
			}
		}
		// A new listener replaces the old one on every bind, so a recycled button reports the
		// lesson its row currently shows.
		viewHolder.btn_evaluate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.getCheckData(1, subSubscribeCourseEntity,null);
				
			}
		});
		return convertView;
	}

	/** 取得制定分组的子元素个数 */
	@Override
	public int getChildrenCount(int groupPosition) {
		CourseEntity courseEntity = courseList.get(groupPosition);
		// Uses the same empty checks as getChild, so a group with no lessons expands to nothing.
		return (courseEntity == null || (courseEntity.getData() == null || courseEntity
				.getData().isEmpty())) ? 0 : courseEntity.getData().size();
	}

	/** 取得制定的组元素数据 */
	@Override
	public Object getGroup(int groupPosition) {
		return courseList == null ? null : courseList.get(groupPosition) ;
	}

	/** 组元素的个数 */
	@Override
	public int getGroupCount() {
		return courseList == null ? 0 : courseList.size();
	}

	/** 取得组元素的ID */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder viewHolder;
		// Unlike getGroup, this does not check for a null list. It relies on getGroupCount
		// returning 0 in that case.
		final CourseEntity courseEntity = courseList.get(groupPosition);
		if (convertView == null) {
			viewHolder = new GroupViewHolder();
			convertView = inflater.inflate(R.layout.subscribe_course_parentitem,
					null);
			viewHolder.tv_date = MyViewHolder.get(convertView,
					R.id.tv_date);
			viewHolder.tv_week = MyViewHolder.get(convertView,
					R.id.tv_week);
			viewHolder.btnOneKeyComment = MyViewHolder.get(
					convertView, R.id.btnOneKeyComment);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GroupViewHolder) convertView.getTag();
		}
		viewHolder.tv_date.setText(courseEntity.getTrainDate());
		// The weekday label is derived from the same date string that is shown in tv_date.
		viewHolder.tv_week.setText(StringUtils.getWeekDay(courseEntity
				.getTrainDate()));
		viewHolder.btnOneKeyComment.setVisibility(View.VISIBLE);
		// Flag 2 passes the group's whole list, which may be null or empty, and no single lesson.
		viewHolder.btnOneKeyComment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				listener.getCheckData(2, null,courseEntity.getData());
			}
		});
		return convertView;
	}

	/**
	 * 当选择子节点的时候，调用该方法
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	static final class GroupViewHolder {
		private TextView tv_date;
		private TextView tv_week;
		private Button btnOneKeyComment;
	}

	static final class ChildViewHolder {
		private CircleImageView img_head_photo_history;
		private TextView tv_subject;
		private TextView tv_begin_course_time;
		private TextView tv_coach_name;
		private TextView tv_status;
		private Button btn_evaluate;
	}
	
	/**
	 * The flag tells the receiver which argument is filled: 1 sets only the single lesson, and 2
	 * sets only the list.
	 */
	public interface onCheckedChanged {
		public void getCheckData(int flag, SubscribeCourseEntity subscribeCourseEntity,List<SubscribeCourseEntity> listDatas);

		 
	}
	
	private onCheckedChanged listener;

	public void setOnCheckedChanged(onCheckedChanged listener) {

		this.listener = listener;
	}

}
