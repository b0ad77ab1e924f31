/*
 * Binds the student's coaches to rows of owner_complain_coach_item using a ViewHolder cached in
 * the row tag. Each row gets two buttons: one starts FeedBackActivity with the complain-coach
 * flag, the other starts EvaluateActivity with evaluateType 3, and both pass the coach id as
 * TrainerId. The context given to the constructor is kept so the click handlers can start these
 * screens.
 */
package com.renvedex.student.ui.usercenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvedex.student.R;
import com.renvedex.student.entity.CoachEntity;
import com.renvedex.student.ui.subscribe.course.EvaluateActivity;
import com.renvedex.student.ui.usercenter.FeedBackActivity;
import com.renvedex.student.utils.ConstantsUtil;
import com.renvedex.student.utils.MyViewHolder;
import com.renvedex.student.utils.XUtilsBitmap;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 我的教练员列表：头像、姓名、性别、从业时间、所属驾校，每行可投诉或评价该教练员
 */
public class CoachInfoAdapter extends BaseAdapter {

	public BitmapUtils bitmapUtils;
	/**
	 * Kept for the button handlers, which start activities with it after getView has returned.
	 */
	private Context context;
	private LayoutInflater listContainer; // 视图容器
	private List<CoachEntity> coachList;

	/**
	 * 缓存控件集合
	 */
	public final class ViewHolder {
		public ImageView imgCoachPhoto_complain;// 头像
		public TextView tvCoachName_complain;// 姓名
		public ImageView imgSex_men;
		public ImageView imgSex_women;
		public TextView tvTeachTime_complain;// 从业时间
		public TextView tvSchool_complain;// 所属驾校
		public Button btnComplain;// 投诉
		public Button btnEvaluation;// 评价
	}

	public CoachInfoAdapter(Context context, List<CoachEntity> coachList) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		this.coachList = coachList;
		bitmapUtils = XUtilsBitmap.getBitmapUtils(context);
	}

	@Override
	public int getCount() {
		return coachList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return coachList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = listContainer.inflate(R.layout.owner_complain_coach_item, null);
			holder.imgCoachPhoto_complain = MyViewHolder.get(convertView, R.id.imgCoachPhoto_complain);
			holder.tvCoachName_complain = MyViewHolder.get(convertView, R.id.tvCoachName_complain);
			holder.imgSex_men = MyViewHolder.get(convertView, R.id.imgSex_men);
			holder.imgSex_women = MyViewHolder.get(convertView, R.id.imgSex_women);
			holder.tvTeachTime_complain = MyViewHolder.get(convertView, R.id.tvTeachTime_complain);
			holder.tvSchool_complain = MyViewHolder.get(convertView, R.id.tvSchool_complain);
			holder.btnComplain = MyViewHolder.get(convertView, R.id.btnComplain);
			holder.btnEvaluation = MyViewHolder.get(convertView, R.id.btnEvaluation);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Final so the click listeners created below capture the coach for this bind; new
		// listeners replace the old ones on every call, so a recycled row acts on the coach it now
		// shows.
		final CoachEntity coach = coachList.get(position);
		// A null image source falls back to the launcher icon, so a recycled row does not keep
		// another coach's photo; this URL uses PhotoUri, not headPortraitUri.
		if (coach.getImgSrc() != null) {
			bitmapUtils.display(holder.imgCoachPhoto_complain, ConstantsUtil.PhotoUri + coach.getImgSrc());
		} else {
			holder.imgCoachPhoto_complain.setImageResource(R.drawable.ic_launcher);
		}
		holder.tvCoachName_complain.setText(coach.getName());
		// Only the exact text 女 shows the female icon; any other value, including null, shows the
		// male icon.
		boolean women = "女".equals(coach.getSex());
		holder.imgSex_men.setVisibility(women ? View.GONE : View.VISIBLE);
		holder.imgSex_women.setVisibility(women ? View.VISIBLE : View.GONE);
		holder.tvTeachTime_complain.setText(coach.getEmpDate());
		holder.tvSchool_complain.setText(coach.getTenantName());
		// 投诉教练员
		holder.btnComplain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, FeedBackActivity.class);
				// setFlags overwrites any flags on this new intent with the complain-coach value.
				intent.setFlags(ConstantsUtil.flag_complainCoach);
				// Both buttons send the coach id under the same TrainerId key, converted to an
				// int.
				intent.putExtra("TrainerId", coach.getId().intValue());
				context.startActivity(intent);
			}
		});
		// 评价教练员
		holder.btnEvaluation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, EvaluateActivity.class);
				// evaluateType is fixed at 3 for this entry point.
				intent.putExtra("evaluateType", 3);
				intent.putExtra("TrainerId", coach.getId().intValue());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
