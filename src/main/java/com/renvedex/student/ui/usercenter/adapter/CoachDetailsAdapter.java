/*
 * Binds coach comments to rows of coach_comment_item and caches the six child views in a
 * ViewHolder stored as the row's tag, so recycled rows skip the lookups. Each bind sets the
 * avatar, name, time, content, satisfaction and star text; setNewList swaps the list and redraws.
 */
package com.renvedex.student.ui.usercenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvedex.student.R;
import com.renvedex.student.entity.CommentEntity;
import com.renvedex.student.utils.ConstantsUtil;
import com.renvedex.student.utils.MyViewHolder;
import com.renvedex.student.utils.XUtilsBitmap;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 学员对教练员的评价列表：头像、姓名、时间、内容、满意度、星级
 */
public class CoachDetailsAdapter extends BaseAdapter {

	/**
	 * Created from the context given to the constructor; getView uses it for every avatar load.
	 */
	public BitmapUtils bitmapUtils;
	private LayoutInflater listContainer; // 视图容器
	private List<CommentEntity> commentList;

	/**
	 * 缓存控件集合
	 */
	public final class ViewHolder {
		public ImageView cimg_head_portrait;// 头像
		public TextView tv_name;// 姓名
		public TextView tv_time;// 评价时间
		public TextView tv_content;// 评价内容
		public TextView tv_content_level;// 满意度
		public TextView tv_star;// 星级
	}

	public CoachDetailsAdapter(Context context, List<CommentEntity> commentList) {
		listContainer = LayoutInflater.from(context);
		this.commentList = commentList;
		bitmapUtils = XUtilsBitmap.getBitmapUtils(context);
	}

	public void setNewList(List<CommentEntity> commentList) {
		this.commentList = commentList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return commentList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return commentList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The row id is the position, so ids do not follow an item when setNewList replaces the
		// list.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The holder is created only with a new row; recycled rows already carry one in their tag,
		// which this branch always sets.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = listContainer.inflate(R.layout.coach_comment_item, null);
			holder.cimg_head_portrait = MyViewHolder.get(convertView, R.id.cimg_head_portrait);
			holder.tv_name = MyViewHolder.get(convertView, R.id.tv_name);
			holder.tv_time = MyViewHolder.get(convertView, R.id.tv_time);
			holder.tv_content = MyViewHolder.get(convertView, R.id.tv_content);
			holder.tv_content_level = MyViewHolder.get(convertView, R.id.tv_content_level);
			holder.tv_star = MyViewHolder.get(convertView, R.id.tv_star);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CommentEntity comment = commentList.get(position);
		// An empty or null card path resets the avatar to the launcher icon, so a recycled row
		// never keeps the previous commenter's picture.
		if (!TextUtils.isEmpty(comment.getCardPath())) {
			bitmapUtils.display(holder.cimg_head_portrait, ConstantsUtil.headPortraitUri + comment.getCardPath());
		} else {
			holder.cimg_head_portrait.setImageResource(R.drawable.ic_launcher);
		}
		holder.tv_name.setText(comment.getName());
		holder.tv_time.setText(comment.getMarkTime());
		holder.tv_content.setText(comment.getContent());
		holder.tv_content_level.setText(comment.getTrainSatisfied());
		// The mark is printed with a 星 suffix, e.g. a mark of 4 shows 4星.
		holder.tv_star.setText(comment.getMark() + "星");
		return convertView;
	}
}
