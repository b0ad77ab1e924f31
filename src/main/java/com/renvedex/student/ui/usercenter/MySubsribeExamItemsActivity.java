/*
 * Shows the SubscribeExamItemEntity list passed in the "items" intent extra as a plain list, with
 * no requests of its own.
 */
package com.renvedex.student.ui.usercenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.renvedex.student.R;
import com.renvedex.student.app.BaseActivity;
import com.renvedex.student.entity.SubscribeExamItemEntity;
import com.renvedex.student.ui.subscribe.exam.adapter.SubscribeExamItemsAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class MySubsribeExamItemsActivity extends BaseActivity{
	private SubscribeExamItemsAdapter mSubscribeExamItemsAdapter;
	@ViewInject(R.id.lvcustomSelect)
	private ListView lvcustomSelect;
	private List<SubscribeExamItemEntity> Items;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_list);
		ViewUtils.inject(this);
		initView();
	}
	
	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		
		setHeadTitle("审核记录");
		setHeadBtn();
		
		// The extra must hold a serializable list, and the cast is unchecked. If the extra is
		// missing, getSerializableExtra returns null, and that null goes straight to the adapter.
		Items = (List<SubscribeExamItemEntity>) getIntent().getSerializableExtra("items");
		mSubscribeExamItemsAdapter = new SubscribeExamItemsAdapter(this, Items);
		lvcustomSelect.setAdapter(mSubscribeExamItemsAdapter);
	}

	@Override
	public void onClick(View view) {
		
	}

	/**
	 * Left empty because this screen starts no tasks, so no replies arrive.
	 */
	@Override
	public void refresh(Object... param) {
		
	}

	@Override
	protected boolean validateData() {
		return false;
	}

}
