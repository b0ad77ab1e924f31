/*
 * Shows a list of past exam records, one row per QuestionLogEntity, with each row's time, subject,
 * car type, right and wrong counts, score and pass state. Rows are recycled. A new row looks up
 * its views once and stores them as its tag, and a reused row reads them back. Replacing the list
 * through setNewList redraws the rows.
 */
package com.renvedex.student.ui.question.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvedex.student.R;
import com.renvedex.student.entity.QuestionLogEntity;
import com.renvedex.student.utils.MyViewHolder;
import com.renvedex.student.utils.StringUtils;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class QuestionLogAdapter extends BaseAdapter {
	private LayoutInflater listInflater;
	private Context context;
	/**
	 * The backing list is read on every call, and getCount and getItem index it directly, so it
	 * must not be null.
	 */
	private List<QuestionLogEntity> questionLogList;

	public QuestionLogAdapter(Context context,
			List<QuestionLogEntity> questionLogList) {
		this.listInflater = LayoutInflater.from(context);
		this.context = context;
		this.questionLogList = questionLogList;
	}

	/**
	 * Swaps the reference without copying, then notifies the list view so it asks again for the
	 * count and rows.
	 */
	public void setNewList(List<QuestionLogEntity> questionLogList) {
		this.questionLogList = questionLogList;
		notifyDataSetChanged();
	}

	public int getCount() {
		return questionLogList.size();
	}

	public Object getItem(int position) {
		return questionLogList.get(position);
	}

	/**
	 * Ids are just row positions, so the same id can point at a different record after setNewList.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up only when a row is first inflated, and reused rows carry the holder
		// as their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = listInflater.inflate(R.layout.subject_header_item,
					null);
			holder.tvTime = MyViewHolder.get(convertView,
					R.id.tvTime);
			holder.tvSubject = MyViewHolder.get(convertView,
					R.id.tvSubject);
			holder.tvCarType = MyViewHolder.get(convertView,
					R.id.tvCarType);
			holder.tvRightAnswerNum = MyViewHolder.get(convertView,
					R.id.tvRightAnswerNum);
			holder.tvWrongAnswerNum = MyViewHolder.get(convertView,
					R.id.tvWrongAnswerNum);
			holder.tvGrade = MyViewHolder.get(convertView,
					R.id.tvGrade);
			holder.tvState = MyViewHolder.get(convertView,
					R.id.tvState);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Date date = null;
		try {
			date = StringUtils.dateFormaterToSecond.parse(questionLogList
					.get(position).getCreateTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Date getters return a zero-based month, hence the +1. A record parsed as 5 March 09:07
		// shows "03-05" on one line and "09:07" below it; a time that does not parse shows as sent.
		String time = date == null ? questionLogList.get(position).getCreateTime() : new StringBuilder()
				.append(String.format("%02d", date.getMonth() + 1)).append("-")
				.append(String.format("%02d", date.getDate())).append("\n")
				.append(String.format("%02d", date.getHours())).append(":")
				.append(String.format("%02d", date.getMinutes())).toString();
		holder.tvTime.setText(time);
		holder.tvSubject.setText(questionLogList.get(position).getTypeName());
		holder.tvCarType.setText(questionLogList.get(position)
				.getApplyCarType());
		holder.tvRightAnswerNum.setText(questionLogList.get(position)
				.getCorrectCount());
		holder.tvWrongAnswerNum.setText(questionLogList.get(position)
				.getErrorCount());
		holder.tvGrade.setText(questionLogList.get(position).getScore());
		// A flag of "1" shows the not-passed label, and any other value shows passed.
		if (questionLogList.get(position).getIsPassFlag().equals("1")) {
			holder.tvState.setText("未通过");
		} else {
			holder.tvState.setText("通过");
		}
		return convertView;
	}

	/**
	 * Caches one row's text views so that binding a recycled row does not search its layout again.
	 */
	private static class ViewHolder {
		private TextView tvTime, tvSubject, tvCarType, tvRightAnswerNum,
				tvWrongAnswerNum, tvGrade, tvState;
	}

}
