/*
 * Shows each NoticeEntity as a notice_item row with title, content and the time from getAdd_time.
 * A recycled row is rebound in full: its three text views are fetched through MyViewHolder.get and
 * all of them are overwritten on each call.
 */
package com.renvedex.student.ui.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvedex.student.R;
import com.renvedex.student.entity.NoticeEntity;
import com.renvedex.student.utils.MyViewHolder;

import java.util.List;

/**
 * Class Name: NoticeAdapter
 * 我的通知列表：标题、内容、发布时间
 *
 * @PackAge: com.renvedex.student.ui.usercenter.adapter
 */
public class NoticeAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<NoticeEntity> noticeList;

	public NoticeAdapter(Context context, List<NoticeEntity> noticeList) {
		this.inflater = LayoutInflater.from(context);
		this.noticeList = noticeList;
	}

	/**
	 * Swaps in a new list by reference and redraws. getCount and getItem read it directly, so it
	 * must not be null.
	 */
	public void setNewList(List<NoticeEntity> noticeList) {
		this.noticeList = noticeList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return noticeList.size();
	}

	@Override
	public Object getItem(int position) {
		return noticeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only an empty slot inflates a new view. Any view handed back by the list is reused as it
		// is, since all rows share one layout.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.notice_item, null);
		}
		TextView tvNoticeTitle = MyViewHolder.get(convertView, R.id.tvNoticeTitle);
		TextView tvContent = MyViewHolder.get(convertView, R.id.tvContent);
		TextView tvTime = MyViewHolder.get(convertView, R.id.tvTime);

		NoticeEntity notice = noticeList.get(position);
		tvNoticeTitle.setText(notice.getTitle());
		tvContent.setText(notice.getContent());
		tvTime.setText(notice.getAdd_time());
		return convertView;
	}
}
