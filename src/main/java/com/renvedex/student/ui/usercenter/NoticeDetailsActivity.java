/*
 * Displays the title, content and time of a single notice, taken from the NoticeEntity that
 * MyNoticeActivity puts in the "notice" extra when a list row is tapped.
 */
package com.renvedex.student.ui.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renvedex.student.R;
import com.renvedex.student.app.BaseActivity;
import com.renvedex.student.entity.NoticeEntity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class NoticeDetailsActivity extends BaseActivity{
	@ViewInject(R.id.tvNoticeTitle)
	private TextView tvNoticeTitle;
	@ViewInject(R.id.tvContent)
	private TextView tvContent;
	@ViewInject(R.id.tvTime)
	private TextView tvTime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_details);
		ViewUtils.inject(this);
		initView();
	}
	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		
		setHeadTitle("通知详情");
		setHeadBtn();
		
		// The extra is read once, in initView; the screen starts no tasks, so refresh stays empty.
		NoticeEntity noticeEntity = (NoticeEntity) getIntent().getSerializableExtra("notice");
		tvNoticeTitle.setText(noticeEntity.getTitle());
		tvContent.setText(noticeEntity.getContent());
		// add_time is shown exactly as the entity returns it, with no formatting here.
		tvTime.setText(noticeEntity.getAdd_time());
	}
	@Override
	public void onClick(View view) {
		
	}
	@Override
	public void refresh(Object... param) {
		
	}
	@Override
	protected boolean validateData() {
		return false;
	}
}
