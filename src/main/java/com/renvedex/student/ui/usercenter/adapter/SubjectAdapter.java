/*
 * Shows one of two row kinds, fixed by mode at construction. With mode 1 it lists SubjectEntity
 * scores from subjectList; with any other value it lists ApplySubjectRecordEntity exam bookings
 * from recordList. Both layouts are bound through the same four ids, so in booking mode the grade
 * and state columns carry the exam place and the session.
 */
package com.renvedex.student.ui.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvedex.student.R;
import com.renvedex.student.entity.ApplySubjectRecordEntity;
import com.renvedex.student.entity.SubjectEntity;
import com.renvedex.student.utils.MyViewHolder;

import java.util.List;

/**
 * Class Name: SubjectAdapter
 * 约考信息列表：模式 1 为各科目成绩（考试日期、科目、成绩、是否通过），
 * 模式 2 为已报名的考试（考试日期、科目、考试地点、场次）
 *
 * @PackAge: com.renvedex.student.ui.usercenter.adapter
 */
public class SubjectAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<SubjectEntity> subjectList;
	private List<ApplySubjectRecordEntity> recordList;
	private int mode;

	public SubjectAdapter(Context context, List<SubjectEntity> subjectList, List<ApplySubjectRecordEntity> recordList,
			int mode) {
		this.inflater = LayoutInflater.from(context);
		this.subjectList = subjectList;
		this.recordList = recordList;
		this.mode = mode;
	}

	/**
	 * Counts only the list that matches the mode. A null list gives 0 rows, so no row is ever
	 * requested from it.
	 */
	@Override
	public int getCount() {
		if (mode == 1) {
			return subjectList == null ? 0 : subjectList.size();
		}
		return recordList == null ? 0 : recordList.size();
	}

	@Override
	public Object getItem(int position) {
		return mode == 1 ? subjectList.get(position) : recordList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// mode never changes, so a recycled view always has the layout of the current mode.
			// Both layouts must contain tvTime, tvSubject, tvGrade and tvState.
			convertView = inflater.inflate(mode == 1 ? R.layout.exam_header_item : R.layout.exam_header_item2, null);
		}
		TextView tvTime = MyViewHolder.get(convertView, R.id.tvTime);
		TextView tvSubject = MyViewHolder.get(convertView, R.id.tvSubject);
		TextView tvGrade = MyViewHolder.get(convertView, R.id.tvGrade);
		TextView tvState = MyViewHolder.get(convertView, R.id.tvState);
		if (mode == 1) {
			SubjectEntity subject = subjectList.get(position);
			tvTime.setText(subject.getExamDate());
			tvSubject.setText(subject.getTypeName());
			tvGrade.setText(subject.getScore());
			// Only "1" shows the pass label; null or any other value shows the fail label.
			tvState.setText("1".equals(subject.getIsPass()) ? "合格" : "不合格");
		} else {
			ApplySubjectRecordEntity record = recordList.get(position);
			tvTime.setText(record.getExamDate());
			tvSubject.setText(record.getTypeName());
			tvGrade.setText(record.getExamPlaceName());
			tvState.setText(record.getExamSession());
		}
		return convertView;
	}
}
