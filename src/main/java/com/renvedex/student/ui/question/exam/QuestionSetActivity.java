/*
 * Lets the user pick a licence class from a six-cell grid and hands the chosen code back to the
 * calling activity. A tap highlights the cell and stores its code, name and position in
 * InitApplication.mSpUtil. Opening the screen reads the position and code back to restore the last
 * choice. The finish button returns the code as the "carModel" extra with RESULT_OK, or shows a
 * toast if no code is set.
 */
package com.renvedex.student.ui.question.exam;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.renvedex.student.R;
import com.renvedex.student.app.BaseActivity;
import com.renvedex.student.app.InitApplication;
import com.renvedex.student.ui.question.exam.adapter.QuestionSetGridViewAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

//设置题库
public class QuestionSetActivity extends BaseActivity {

	@ViewInject(R.id.gvQuestion)
	private GridView gvQuestion;
	@ViewInject(R.id.btn_finish)
	private Button btn_finish;

	private QuestionSetGridViewAdapter mQuestionSetGridViewAdapter;

	/**
	 * The three arrays are parallel and indexed by grid position; for example, position 2 gives
	 * car_model_b, 客车 and A1.
	 */
	private int[] imgCar = { R.drawable.car_model_c, R.drawable.car_model_c,
			R.drawable.car_model_b, R.drawable.car_model_b,
			R.drawable.car_model_a, R.drawable.car_model_a };
	private String[] carName = { "小车", "小车", "客车", "客车", "货车", "货车" };
	private String[] carModel = { "C1", "C2", "A1", "B1", "A2", "B2" };

	private String selectCarModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_set);
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void initView() {
		this.initSystemBarColor();
		this.initTitleBar();

		this.setHeadBtn();
		this.setHeadTitle("设置题库");

		mQuestionSetGridViewAdapter = new QuestionSetGridViewAdapter(this,
				imgCar, carName, carModel);
		gvQuestion.setAdapter(mQuestionSetGridViewAdapter);

		// Restores the highlight from the stored position and the value to return from the stored
		// code, both written together in onItemClick.
		mQuestionSetGridViewAdapter.setSelectPosition(InitApplication.mSpUtil.getCarPosition());
		selectCarModel=InitApplication.mSpUtil.getCarModel();
	}

	@OnClick({ R.id.btn_finish })
	@Override
	public void onClick(View v) {
		// Empty until a cell is tapped, unless a code was stored on an earlier visit.
		if (!TextUtils.isEmpty(selectCarModel)) {
			Intent mIntent=new Intent();
			mIntent.putExtra("carModel", selectCarModel);
			setResult(BaseActivity.RESULT_OK, mIntent);
			finish();
		} else {
			this.Toast(getApplicationContext(), "请选择你要报考的驾照类型");
		}
	}

	@Override
	public void refresh(Object... param) {

	}

	@Override
	protected boolean validateData() {
		return false;
	}

	@OnItemClick({ R.id.gvQuestion })
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		mQuestionSetGridViewAdapter.setSelectPosition(position);
		// position indexes the arrays directly, so the grid must not offer more cells than the
		// arrays hold.
		selectCarModel=carModel[position];
		// The choice is stored on tap, before finish is pressed, so leaving by the back button
		// still keeps it.
		InitApplication.mSpUtil.setCarModel(carModel[position]);
		InitApplication.mSpUtil.setCarName(carName[position]);
		InitApplication.mSpUtil.setCarPosition(position);
	}
}
