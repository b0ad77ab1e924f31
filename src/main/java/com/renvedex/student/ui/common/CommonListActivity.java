/*
 * Shows the CommonListModel passed under CONST_INPNUT and, for single selection, returns it with
 * the tapped row set as the current selection. The model goes to CommonListAdapter, and the same
 * object comes back in the result.
 */
package com.renvedex.student.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvedex.student.R;
import com.renvedex.student.app.BaseActivity;
import com.renvedex.student.entity.CommonListModel;
import com.renvedex.student.ui.common.adapter.CommonListAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

/**
 * Class Name: CommonListActivity
 * 通用选择列表：显示传入的 CommonListModel（"CONST_INPNUT"），单选时点选一项后
 * 以 RESULT_OK 把选中项（getCurSelectModel）放回同一键返回
 *
 * @PackAge: com.renvedex.student.ui.common
 */
public class CommonListActivity extends BaseActivity {

	public static final String CONST_INPNUT = "CONST_INPNUT";

	@ViewInject(R.id.lvcustomSelect)
	private ListView lvcustomSelect;

	private CommonListModel selectModel;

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
		setHeadBtn();

		// The caller must pass the model; without it the next line throws NullPointerException.
		selectModel = (CommonListModel) getIntent().getSerializableExtra(CONST_INPNUT);
		setHeadTitle(selectModel.getTitle());
		lvcustomSelect.setAdapter(new CommonListAdapter(this, selectModel));
	}

	@OnItemClick(R.id.lvcustomSelect)
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Other select types ignore taps here, so a tap sets no result.
		if (selectModel.getSelectType() != CommonListModel.CN_SelectType_one) {
			return;
		}
		selectModel.setCurSelectModel(selectModel.getData().get(position));

		Intent intent = new Intent();
		// The whole model goes back under the same key, so the caller reads the choice with
		// getCurSelectModel.
		intent.putExtra(CONST_INPNUT, selectModel);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * This screen starts no background tasks, so there are no results to handle.
	 */
	@Override
	public void refresh(Object... param) {
	}

	@Override
	protected boolean validateData() {
		return false;
	}
}
