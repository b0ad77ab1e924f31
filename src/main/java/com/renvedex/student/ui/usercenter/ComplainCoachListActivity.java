/*
 * Shows the coaches linked to the student's application in a list and opens a detail screen for
 * the tapped one. initView sends a coach-list task to MainService with the stored ApplyId, and the
 * answer comes back through refresh, which switches on the task type in params[0]. A result of 1
 * replaces coachList and binds a new adapter to it, 0 shows the server's message, and -1 asks the
 * user to retry. onItemClick indexes the same coachList, so taps always refer to the list from the
 * last successful response.
 */
package com.renvedex.student.ui.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvedex.student.R;
import com.renvedex.student.app.BaseActivity;
import com.renvedex.student.app.InitApplication;
import com.renvedex.student.entity.CoachEntity;
import com.renvedex.student.entity.DatalistResultEntity;
import com.renvedex.student.logic.MainService;
import com.renvedex.student.logic.Task;
import com.renvedex.student.logic.TaskType;
import com.renvedex.student.ui.usercenter.adapter.CoachInfoAdapter;
import com.renvedex.student.utils.ConstantsUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ComplainCoachListActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	@ViewInject(R.id.lvComplain)
	private ListView lvComplain;
	
	private CoachInfoAdapter mCoachInfoAdapter;
	private List<CoachEntity> coachList=new ArrayList<CoachEntity>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.owner_complain_coach_list);
		// Injection must follow setContentView because it looks up lvComplain in the inflated
		// layout, and initView depends on that field being set.
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadTitle("我的教练员");
		setHeadBtn();
		getCoachList(this);
	}
	
	private void getCoachList(Context mContext) {
		showProgressBar(mContext, "正在获取教练员列表...");
		// paramsMap is inherited from BaseActivity, and each request gets a fresh map so no
		// earlier keys are carried along.
		paramsMap=new HashMap<String, Object>();
		paramsMap.put("ApplyId", InitApplication.mSpUtil.getApplyId());
		Task mTask = new Task(TaskType.TS_GetCoachList, paramsMap);
		MainService.newTask(mTask);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		default:
			break;
		}
	}


	@Override
	public void refresh(Object... params) {
		hideProgressBar();
		int type=(Integer)params[0];
		switch (type) {
		case TaskType.TS_GetCoachList:
			// When NetworkStatus is false, params[1] is never read and only the network toast
			// shows.
			if(ConstantsUtil.NetworkStatus){
					DatalistResultEntity resultEntity_coachList=(DatalistResultEntity)params[1];
					if (resultEntity_coachList.getResult() == 0) {
						Toast(getApplicationContext(),
								resultEntity_coachList.getResultInfo());
					}else if (resultEntity_coachList.getResult() == 1) {
						// The cast expects getDataList to return an ArrayList of CoachEntity; any
						// other list type would throw ClassCastException here.
						coachList=(ArrayList<CoachEntity>) resultEntity_coachList.getDataList();
						mCoachInfoAdapter=new CoachInfoAdapter(this, coachList);
						lvComplain.setAdapter(mCoachInfoAdapter);
					}else if (resultEntity_coachList.getResult() == -1) {
						Toast(getApplicationContext(), "请稍后重试");
					}
			}else{
				Toast(getApplicationContext(), R.string.app_network);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected boolean validateData() {
		return false;
	}

	/**
	 * 查看教练员详情
	 */
	@OnItemClick(R.id.lvComplain)
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent mIntent=new Intent();
		mIntent.setClass(this, CoachDetailsActivity.class);
		// position is used directly as an index into coachList, which is the list the adapter was
		// built from.
		mIntent.putExtra("coach", coachList.get(position));
		startActivity(mIntent);
	}
}
