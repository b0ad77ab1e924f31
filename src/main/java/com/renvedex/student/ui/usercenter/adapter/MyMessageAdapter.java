/*
 * Shows each MyMessageEntity as a message_item row with title, content, time and an unread marker.
 * The marker is hidden only when getIsRead returns exactly "1", so null or any other value counts
 * as unread. The four child views are fetched through MyViewHolder.get on every bind, and every
 * one of them is set each time, so a recycled row keeps nothing from its previous message.
 */
package com.renvedex.student.ui.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvedex.student.R;
import com.renvedex.student.entity.MyMessageEntity;
import com.renvedex.student.utils.MyViewHolder;

import java.util.List;

/**
 * Class Name: MyMessageAdapter
 * 我的消息列表：标题、内容、时间，未读的消息显示未读标记
 *
 * @PackAge: com.renvedex.student.ui.usercenter.adapter
 */
public class MyMessageAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<MyMessageEntity> messageList;

	public MyMessageAdapter(Context context, List<MyMessageEntity> messageList) {
		this.inflater = LayoutInflater.from(context);
		this.messageList = messageList;
	}

	/**
	 * Swaps the list reference and redraws. The new list must not be null, because getCount calls
	 * size on it.
	 */
	public void setNewList(List<MyMessageEntity> messageList) {
		this.messageList = messageList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messageList.size();
	}

	@Override
	public Object getItem(int position) {
		return messageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.message_item, null);
		}
		TextView tvTitle = MyViewHolder.get(convertView, R.id.tv_message_Title);
		TextView tvContent = MyViewHolder.get(convertView, R.id.tv_message_Content);
		TextView tvTime = MyViewHolder.get(convertView, R.id.tv_message_Time);
		ImageView imgRead = MyViewHolder.get(convertView, R.id.img_message_read);

		MyMessageEntity message = messageList.get(position);
		tvTitle.setText(message.getTitle());
		tvContent.setText(message.getContent());
		tvTime.setText(message.getCreateTime());
		// 未读显示标记
		imgRead.setVisibility("1".equals(message.getIsRead()) ? View.GONE : View.VISIBLE);
		return convertView;
	}
}
