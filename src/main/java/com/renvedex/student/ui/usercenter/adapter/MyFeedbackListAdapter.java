/*
 * Binds each MyFeedBackEntity to a user_myfeedback_item row showing the complaint type label,
 * content and time. It then fills the row's reply container with one user_feedback_massege view
 * per ReplyEntity. The avatar on every row is the logged-in user's picture, read from
 * InitApplication.mSpUtil and loaded from headPortraitUri through the shared BitmapUtils. Row
 * views are reused through a ViewHolder kept in the view tag, and setNewList swaps the backing
 * list before the list redraws.
 */
package com.renvedex.student.ui.usercenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvedex.student.R;
import com.renvedex.student.app.InitApplication;
import com.renvedex.student.entity.MyFeedBackEntity;
import com.renvedex.student.entity.ReplyEntity;
import com.renvedex.student.entity.UserInfoEntity;
import com.renvedex.student.utils.ConstantsUtil;
import com.renvedex.student.utils.MyViewHolder;
import com.renvedex.student.utils.XUtilsBitmap;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的投诉列表：投诉类型、内容、时间，其下为驾培机构的回复
 */
public class MyFeedbackListAdapter extends BaseAdapter {

	public BitmapUtils bitmapUtils;
	private LayoutInflater listContainer; // 视图容器
	/**
	 * Backing rows. getCount and getItem read this list directly, so it must not be null when the
	 * list asks for rows.
	 */
	private ArrayList<MyFeedBackEntity> feedbackList;

	/**
	 * 缓存控件集合
	 */
	public final class ViewHolder {
		public ImageView imgCommentOfPerson_feedback;// 投诉人头像
		public TextView tvCommentOfPersonName_feedback;// 投诉类型
		public TextView tvCommentContext_feedback;// 投诉内容
		public TextView tvCommentTime_feedback;// 投诉时间
		public LinearLayout ll_complain_feedback;// 回复区
		/**
		 * A LinearLayout rather than an adapter view, so getView adds each reply view to it by
		 * hand.
		 */
		public LinearLayout lv_complain_feedback;// 回复列表
	}

	public MyFeedbackListAdapter(Context context, ArrayList<MyFeedBackEntity> feedbackList, int mode) {
		listContainer = LayoutInflater.from(context);
		this.feedbackList = feedbackList;
		bitmapUtils = XUtilsBitmap.getBitmapUtils(context);
	}

	/**
	 * Keeps the passed list by reference, so later changes to that list show up on the next
	 * redraw.
	 */
	public void setNewList(ArrayList<MyFeedBackEntity> feedbackList) {
		this.feedbackList = feedbackList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return feedbackList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return feedbackList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * A new row is inflated and its six views are looked up once. A recycled row gets them back
	 * from the tag set when it was created.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = listContainer.inflate(R.layout.user_myfeedback_item, null);
			holder.imgCommentOfPerson_feedback = MyViewHolder.get(convertView, R.id.imgCommentOfPerson_feedback);
			holder.tvCommentOfPersonName_feedback = MyViewHolder.get(convertView, R.id.tvCommentOfPersonName_feedback);
			holder.tvCommentContext_feedback = MyViewHolder.get(convertView, R.id.tvCommentContext_feedback);
			holder.tvCommentTime_feedback = MyViewHolder.get(convertView, R.id.tvCommentTime_feedback);
			holder.ll_complain_feedback = MyViewHolder.get(convertView, R.id.ll_complain_feedback);
			holder.lv_complain_feedback = MyViewHolder.get(convertView, R.id.lv_complain_feedback);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyFeedBackEntity feedback = feedbackList.get(position);
		// Read on every bind, so every row shows the same user's avatar.
		UserInfoEntity user = InitApplication.mSpUtil.getUserEntity();
		// With no card path, no load is started and the image view is left as it is.
		if (!TextUtils.isEmpty(user.getCardPath())) {
			bitmapUtils.display(holder.imgCommentOfPerson_feedback, ConstantsUtil.headPortraitUri + user.getCardPath());
		}
		holder.tvCommentOfPersonName_feedback.setText(typeName(feedback.getObjectType()));
		holder.tvCommentContext_feedback.setText(feedback.getContent());
		holder.tvCommentTime_feedback.setText(feedback.getCreateTime());
		// 回复逐条加入，行复用时先清空
		holder.lv_complain_feedback.removeAllViews();
		List<ReplyEntity> replies = feedback.getReplyEntity();
		// A null reply list and an empty one are treated alike: the reply area is hidden.
		if (replies != null && replies.size() > 0) {
			holder.ll_complain_feedback.setVisibility(View.VISIBLE);
			for (ReplyEntity reply : replies) {
				// Inflated against the reply container with attachToRoot false, so its layout
				// parameters suit that parent; the addView call below attaches it.
				View replyView = listContainer.inflate(R.layout.user_feedback_massege, holder.lv_complain_feedback, false);
				ImageView img_manager_feedback = MyViewHolder.get(replyView, R.id.img_manager_feedback);
				TextView txt_feedback_name = MyViewHolder.get(replyView, R.id.txt_feedback_name);
				TextView tv_manager_feedback = MyViewHolder.get(replyView, R.id.tv_manager_feedback);
				if (!TextUtils.isEmpty(reply.getPictureName())) {
					bitmapUtils.display(img_manager_feedback, ConstantsUtil.headPortraitUri + reply.getPictureName());
				}
				txt_feedback_name.setText(reply.getName() + "  " + reply.getCreateTime());
				tv_manager_feedback.setText(reply.getReplyInfo());
				holder.lv_complain_feedback.addView(replyView);
			}
		} else {
			holder.ll_complain_feedback.setVisibility(View.GONE);
		}
		return convertView;
	}

	/** 投诉类型名称 */
	private String typeName(String objectType) {
		// objectType is compared as text with the flag constants turned into strings, so "1", "2"
		// and "3" map to the school, coach and rules labels.
		if (String.valueOf(ConstantsUtil.flag_complainSchool).equals(objectType)) {
			return "投诉学校";
		} else if (String.valueOf(ConstantsUtil.flag_complainCoach).equals(objectType)) {
			return "投诉教练员";
		} else if (String.valueOf(ConstantsUtil.flag_complainRules).equals(objectType)) {
			return "投诉制度";
		}
		// Any other value, including null, gets the general feedback label.
		return "意见反馈";
	}
}
