/*
 * Binds each subscribed-exam entry to a row showing its status text and icon, subject, date and
 * place, plus a link row that opens MySubsribeExamItemsActivity with that entry's item list. The
 * list is held by reference. setNewList swaps it and asks the attached view to redraw, after which
 * getCount and getView read the new list. Rows are reused through the ViewHolder kept in each
 * row's tag, so every field must be set on each bind or a recycled row keeps old values.
 */
package com.renvedex.student.ui.subscribe.exam.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvedex.student.R;
import com.renvedex.student.entity.SubjectCourseListEntity;
import com.renvedex.student.ui.usercenter.MySubsribeExamItemsActivity;
import com.renvedex.student.utils.MyViewHolder;
import com.renvedex.student.utils.XUtilsBitmap;
import com.lidroid.xutils.BitmapUtils;

import java.io.Serializable;
import java.util.List;

public class MySubscribeExamAdapter extends BaseAdapter {

	/**
	 * Loader shared by all rows, used to show the status icon from assets.
	 */
	public BitmapUtils bitmapUtils;
	private Context context; 
	private LayoutInflater listContainer; // 视图容器
	private List<SubjectCourseListEntity> subscribeExamList;
	/**
	 * 缓存控件集合
	 * 
	 * itemview->holderview
	 */
	public final class ViewHolder {
		public ImageView img_pic;// 审核状态图标
		public TextView tv_scbscribe_adopt;// 审核状态
		public TextView tv_subject;// 科目
		public TextView tv_exam_time;
		public TextView tv_exam_address;
		public RelativeLayout rlCheckRecords;// 是否有审核记录
	}

	public MySubscribeExamAdapter(Context context,List<SubjectCourseListEntity> subscribeExamList) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		this.subscribeExamList = subscribeExamList;
		bitmapUtils = XUtilsBitmap.getBitmapUtils(context);
	}

	public void setNewList(List<SubjectCourseListEntity> SubscribeExamList) {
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
		// The list must not be null, because size() is called on it without a check.
		return subscribeExamList.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself, boxed, rather than the list entry.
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
			convertView = listContainer.inflate(R.layout.my_subscribe_item, null);
			holder.img_pic = MyViewHolder.get(convertView, R.id.img_pic);
			holder.tv_scbscribe_adopt = MyViewHolder.get(convertView, R.id.tv_scbscribe_adopt);
			holder.tv_subject = MyViewHolder.get(convertView, R.id.tv_subject);
			holder.tv_exam_time = MyViewHolder.get(convertView, R.id.tv_exam_time);
			holder.tv_exam_address = MyViewHolder.get(convertView, R.id.tv_exam_address);
			holder.rlCheckRecords = MyViewHolder.get(convertView, R.id.rlCheckRecords);
			convertView.setTag(holder);
		} else {
			// A non-null convertView came from an earlier call to this method, so its tag holds a
			// ViewHolder.
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_scbscribe_adopt.setText(subscribeExamList.get(position).getCheckStatusName());
		
		// Status "0", "1" and "-1" each pick an icon. Any other value sets none, so a recycled row
		// keeps the icon of the entry it showed before. getCheckStatus must be non-null, since
		// equals is called on it.
		if(subscribeExamList.get(position).getCheckStatus().equals("0")){
			bitmapUtils.display(holder.img_pic, "assets/apply.png");
		}else if(subscribeExamList.get(position).getCheckStatus().equals("1")){
			bitmapUtils.display(holder.img_pic, "assets/tongguo.png");
		}else if(subscribeExamList.get(position).getCheckStatus().equals("-1")){
			bitmapUtils.display(holder.img_pic, "assets/no_tongguo.png");
		}
		
		holder.tv_subject.setText(subscribeExamList.get(position).getTypeName());
		holder.tv_exam_time.setText(subscribeExamList.get(position).getExamDate());
		holder.tv_exam_address.setText(subscribeExamList.get(position).getPlaceName());
		// The link row shows only when the item list is non-null and non-empty. It is hidden
		// otherwise, so recycled rows do not show a stale link.
		if(subscribeExamList.get(position).getItems()!=null&&subscribeExamList.get(position).getItems().size()>0){
			holder.rlCheckRecords.setVisibility(View.VISIBLE);
		}else{
			holder.rlCheckRecords.setVisibility(View.GONE);
		}
		
		// A new listener replaces the old one on each bind. It captures this call's position and
		// reads the list field at click time, so a list swapped in by setNewList is the one used.
		holder.rlCheckRecords.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent();
				intent.setClass(context, MySubsribeExamItemsActivity.class);
				// The cast needs the entry's item list to be a Serializable implementation, or it
				// throws ClassCastException when clicked.
				intent.putExtra("items", (Serializable)subscribeExamList.get(position).getItems());
				context.startActivity(intent);
			}
		});
		
		return convertView; // 返回需要显示的视图
	}
}
