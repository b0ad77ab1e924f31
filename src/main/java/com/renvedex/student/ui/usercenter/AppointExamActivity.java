/*
 * Lets the signed-in student book an exam by choosing a training item, a date, an exam place and
 * whether the school should sign them up. Setup queues two MainService tasks keyed to the stored
 * apply id: one fetches the exam places and one fetches the bookable items. Their replies come
 * back through refresh, keyed by TaskType, which replaces the two lists. Each list pick opens
 * CommonListActivity with a single-choice CommonListModel under its own request code, and
 * onActivityResult copies the chosen name and id into fields. The date comes from a wheel dialog
 * that refuses past days, and submit goes out only after validateData finds all four names set.
 */
package com.renvedex.student.ui.usercenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.renvedex.student.R;
import com.renvedex.student.app.BaseActivity;
import com.renvedex.student.app.InitApplication;
import com.renvedex.student.entity.AppointSubjectEntity;
import com.renvedex.student.entity.CommonListModel;
import com.renvedex.student.entity.CommonModel;
import com.renvedex.student.entity.DatalistResultEntity;
import com.renvedex.student.entity.FindExamPlacesEntity;
import com.renvedex.student.entity.ResultEntity;
import com.renvedex.student.logic.MainService;
import com.renvedex.student.logic.Task;
import com.renvedex.student.logic.TaskType;
import com.renvedex.student.ui.common.CommonListActivity;
import com.renvedex.student.utils.ConstantsUtil;
import com.renvedex.student.utils.StringUtils;
import com.renvedex.student.wheelview.ScreenInfo;
import com.renvedex.student.wheelview.WheelMain;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/*
 * 预约考试
 * */
public class AppointExamActivity extends BaseActivity {
	@ViewInject(R.id.tv_name)
	private TextView tv_name;

	@ViewInject(R.id.tv_id)
	private TextView tv_id;

	@ViewInject(R.id.tv_subject)
	private TextView tv_subject;
	@ViewInject(R.id.tv_subject_time)
	private TextView tv_subject_time;
	@ViewInject(R.id.tv_subject_address)
	private TextView tv_subject_address;
	@ViewInject(R.id.tv_sign_up)
	private TextView tv_sign_up;

	/**
	 * The four display strings are what validateData checks. The ids below are what the submit
	 * request actually sends.
	 */
	private String applySubjectName;// 培训项目
	private String selectDate;// 考试时间
	private String applySubjectAddress;// 考试地点
	private String isNeedTakeApplyName;// 是否要驾校为报名

	/**
	 * Each id is set in the same onActivityResult branch as its display name. So once validateData
	 * passes, all three hold picked values rather than their default 0.
	 */
	private int applySubject;// 预约的培训项目id
	private int examPlaceId;// 预约地点id
	private int isNeedTakeApplyId;// 是否要驾校为报名id

	/**
	 * Overwritten by every list result, so it only ever holds the model from the most recent pick.
	 */
	private CommonListModel curSelectListModel = new CommonListModel();
	/**
	 * Starts empty and is replaced wholesale by a successful reply in refresh. While it is empty,
	 * tapping the place row only shows a toast.
	 */
	private List<FindExamPlacesEntity> findexamplaceList = new ArrayList<FindExamPlacesEntity>();// 找回科目下所有地点

	private List<AppointSubjectEntity> appointsubjectList = new ArrayList<AppointSubjectEntity>();// 预约科目

	// 选择列表的请求码
	private static final int resultSubject = 10;
	private static final int resultSubjectAddress = 11;
	private static final int resultSignUp = 12;

	/**
	 * Stays 0 here, so the place request always asks for the first page.
	 */
	private int pageIndex = 0;// 分页起始位置
	private int pageTotal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appoint_exam);
		ViewUtils.inject(this);
		// Must run after ViewUtils.inject, because initView writes to the injected text views.
		initView();
	}

	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadTitle("预约考试");
		setHeadBtn();

		// Name and card number come from the stored preferences, not from a server call.
		tv_name.setText(InitApplication.mSpUtil.getNickName());
		tv_id.setText(InitApplication.mSpUtil.getCardNo());

		// refreshType is inherited. Its value decides whether findExamPlaces shows a progress bar,
		// which refresh hides when any reply arrives.
		findExamPlaces(this, refreshType, pageIndex);// 找回科目下所有地点
		appointSubject();// 预约科目
	}

	/**
	 * 找回科目下所有地点
	 */
	private void findExamPlaces(Context mContext, int refreshType,
			int pageIndex) {
		// Only refreshType 0 shows a progress bar. Any other value loads silently.
		switch (refreshType) {
		case 0:
			showProgressBar(this, "正在获取地点列表...");
			break;
		default:
			break;
		}

		paramsMap = new HashMap<String, Object>();
		paramsMap.put("pageIndex", pageIndex);
		// A page size of 1000 lets one request bring every place into the picker without paging.
		paramsMap.put("pageSize", 1000);
		paramsMap.put("ApplyId", InitApplication.mSpUtil.getApplyId());
		// The task id must match its case in refresh, which is where this reply is handled.
		Task mTask = new Task(TaskType.TS_FindExamPlaces, paramsMap);
		MainService.newTask(mTask);
	}

	/**
	 * 预约科目
	 */
	private void appointSubject() {
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("ApplyId", InitApplication.mSpUtil.getApplyId());
		// The task id must match its case in refresh.
		Task mTask = new Task(TaskType.TS_AppointSubject, paramsMap);
		MainService.newTask(mTask);
	}

	@Override
	@OnClick({ R.id.ll_subject, R.id.ll_subject_time, R.id.ll_subject_address,
			R.id.ll_sign_up, R.id.btn_submit })
	public void onClick(View v) {
		// Only the three list cases use this Intent. The date and submit cases ignore it.
		Intent mIntent = new Intent();
		switch (v.getId()) {
		case R.id.ll_subject:// 预约培训项目
			mIntent.setClass(this, CommonListActivity.class);
			CommonListModel selectModels = new CommonListModel();
			selectModels.setSelectType(CommonListModel.CN_SelectType_one);
			selectModels.setTitle("选择预约培训项目");
			// The list stays empty until a reply with result 1 arrives, so a tap before that, or
			// after a failed reply, only shows a toast.
			if (appointsubjectList.size() == 0) {
				Toast(getApplicationContext(), "暂无可约考的培训项目");
			} else {
				for (AppointSubjectEntity appointSubject : appointsubjectList) {
					CommonModel tempModel = new CommonModel();
					// The type id becomes the CommonModel id, which onActivityResult later stores
					// in applySubject.
					tempModel.setId(appointSubject.getTypeId());
					tempModel.setDisplayName(appointSubject.getTypeName());
					tempModel.setCheck(false);
					selectModels.getData().add(tempModel);
				}

				// onActivityResult reads the returned model back under this same extra key.
				mIntent.putExtra("CONST_INPNUT", selectModels);
				startActivityForResult(mIntent, resultSubject);
			}
			break;
		case R.id.ll_subject_time:// 预约时间
			// The date does not go through onActivityResult. The dialog's OK handler writes
			// selectDate and the text view itself.
			showDateTimePicker(this, tv_subject_time, "预约时间");
			break;
		case R.id.ll_subject_address:// 预约地点
			mIntent.setClass(this, CommonListActivity.class);
			selectModels = new CommonListModel();
			selectModels.setSelectType(CommonListModel.CN_SelectType_one);
			selectModels.setTitle("选择预约地点");
			if (findexamplaceList.size() == 0) {
				Toast(getApplicationContext(), "暂无可约考的地点");
			} else {
				for (FindExamPlacesEntity findExamPlaces : findexamplaceList) {
					CommonModel tempModel = new CommonModel();
					tempModel.setId(findExamPlaces.getId());
					tempModel.setDisplayName(findExamPlaces.getPlaceName());
					tempModel.setCheck(false);
					selectModels.getData().add(tempModel);
				}

				mIntent.putExtra("CONST_INPNUT", selectModels);
				startActivityForResult(mIntent, resultSubjectAddress);
			}
			break;
		case R.id.ll_sign_up:// 是否要驾校为报名
			mIntent.setClass(this, CommonListActivity.class);
			selectModels = new CommonListModel();
			selectModels.setSelectType(CommonListModel.CN_SelectType_one);
			selectModels.setTitle("是否要驾校为报名");
			// A fixed two-row list: "是" gets id 1 and "否" gets id 0. That id is sent unchanged as
			// IsNeedTakeApply.
			for (int i = 0; i < 2; i++) {
				CommonModel tempModel = new CommonModel();
				if (i == 0) {
					tempModel.setDisplayName("是");
					tempModel.setId(1);
					tempModel.setCheck(false);
				} else if (i == 1) {
					tempModel.setDisplayName("否");
					tempModel.setId(0);
					tempModel.setCheck(false);
				}

				selectModels.getData().add(tempModel);
			}

			mIntent.putExtra("CONST_INPNUT", selectModels);
			startActivityForResult(mIntent, resultSignUp);

			break;
		case R.id.btn_submit:// 确定
			// If anything is missing, validateData has already shown a toast for the first missing
			// field, so nothing is sent.
			if (validateData()) {
				SubmitSubjectCourseInfo(this);// 预考
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void refresh(Object... param) {
		// The progress bar is hidden on every reply, including the item reply, which never showed
		// one.
		hideProgressBar();
		// param[0] carries the task type and param[1] the result entity. The cast of param[1]
		// depends on which case matches.
		int type = (Integer) param[0];
		switch (type) {
		case TaskType.TS_FindExamPlaces:// 找回科目下所有地点
			// When the network flag is false, param[1] is never read and only the network toast is
			// shown.
			if (ConstantsUtil.NetworkStatus) {
				DatalistResultEntity resultEntity_placeList = (DatalistResultEntity) param[1];
				if (resultEntity_placeList.getResult() == 0) {// 失败
					Toast(getApplicationContext(),
							resultEntity_placeList.getResultInfo());
				} else if (resultEntity_placeList.getResult() == 1) {// 成功
					// The list is replaced, not merged. A result other than 0 or 1 leaves the old
					// list in place without a message.
					findexamplaceList = (ArrayList<FindExamPlacesEntity>) resultEntity_placeList
							.getDataList();// 集合

				}
			} else {
				Toast(getApplicationContext(), R.string.app_network);
			}
			break;
		case TaskType.TS_AppointSubject:// 预约科目
			if (ConstantsUtil.NetworkStatus) {
				DatalistResultEntity resultEntity_subjectList = (DatalistResultEntity) param[1];
				if (resultEntity_subjectList.getResult() == 0) {// 失败
					Toast(getApplicationContext(),
							resultEntity_subjectList.getResultInfo());
				} else if (resultEntity_subjectList.getResult() == 1) {// 成功
					appointsubjectList = (ArrayList<AppointSubjectEntity>) resultEntity_subjectList
							.getDataList();
				}
			} else {
				Toast(getApplicationContext(), R.string.app_network);
			}
			break;
		case TaskType.TS_SubmitSubjectCourseInfo://预约考试
			if (ConstantsUtil.NetworkStatus) {
				ResultEntity resultEntity = (ResultEntity) param[1];
				// Failure shows the server text only when it is non-null. A result other than 0 or
				// 1 gets a generic retry toast.
				if (resultEntity.getResult() == 0) {// 失败
					if (resultEntity.getResultInfo() != null) {
						Toast(getApplicationContext(),
								resultEntity.getResultInfo());
					}
				} else if (resultEntity.getResult() == 1) {// 成功
					Toast(getApplicationContext(), resultEntity.getResultInfo());
					// RESULT_OK tells the caller that a booking was accepted before this screen
					// closes.
					setResult(RESULT_OK);
					finish();

				} else {
					Toast(getApplicationContext(), "请稍后重试！!!!!");
				}
			} else {
				Toast(getApplicationContext(), R.string.app_network);
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected boolean validateData() {

		// The else-if chain reports only the first gap, in the order item, date, place, sign-up.
		// For example, with an item chosen but no date, it shows "请选择预约时间" and returns false.
		boolean flag = true;

		if (TextUtils.isEmpty(applySubjectName)) {
			flag = false;
			Toast(getApplicationContext(), "请选择预约培训项目");
		} else if (TextUtils.isEmpty(selectDate)) {
			flag = false;
			Toast(getApplicationContext(), "请选择预约时间");
		} else if (TextUtils.isEmpty(applySubjectAddress)) {
			flag = false;
			Toast(getApplicationContext(), "请选择预约地点");
		} else if (TextUtils.isEmpty(isNeedTakeApplyName)) {
			flag = false;
			Toast(getApplicationContext(), "请选择是否要驾培机构为报名");
		}

		return flag;
	}

	/**
	 * 处理选择列表的返回值
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves the earlier selection and its id untouched.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case resultSubject:
				// Single-choice mode means getCurSelectModel supplies both the shown name and the
				// id stored below.
				curSelectListModel = (CommonListModel) data
						.getSerializableExtra("CONST_INPNUT");
				applySubjectName = curSelectListModel.getCurSelectModel()
						.getDisplayName();
				tv_subject.setText(applySubjectName);
				applySubject = curSelectListModel.getCurSelectModel().getId();
				break;
			case resultSubjectAddress:
				curSelectListModel = (CommonListModel) data
						.getSerializableExtra("CONST_INPNUT");
				applySubjectAddress = curSelectListModel.getCurSelectModel()
						.getDisplayName();
				tv_subject_address.setText(applySubjectAddress);
				examPlaceId = curSelectListModel.getCurSelectModel().getId();
				break;
			case resultSignUp:

				curSelectListModel = (CommonListModel) data
						.getSerializableExtra("CONST_INPNUT");
				isNeedTakeApplyName = curSelectListModel.getCurSelectModel()
						.getDisplayName();
				tv_sign_up.setText(isNeedTakeApplyName);
				isNeedTakeApplyId = curSelectListModel.getCurSelectModel()
						.getId();

				break;
			default:
				break;
			}
		}

	}

	/**
	 * 弹出日期时间选择器
	 */
	public void showDateTimePicker(final Activity mContext,
			final TextView mTextView, String dialogTitle) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		final View view = inflater.inflate(R.layout.custom_dialog_time_set,
				null);
		// The minimum width is set to the full display width, so the bottom dialog spans the
		// screen.
		view.setMinimumWidth(mContext.getWindowManager().getDefaultDisplay()
				.getWidth());
		ScreenInfo screenInfo = new ScreenInfo(mContext);
		final WheelMain wheelMain = new WheelMain(view);
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, and it is passed to setTimeShort unchanged.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		wheelMain.setTimeShort(year, month, day);
		final Dialog dialog = new Dialog(mContext, R.style.AlertDialogStyle);
		dialog.show();
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		// Anchors the dialog to the bottom of the window, with its own enter and exit animation.
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialog_anim_style);
		TextView dialog_title = (TextView) view.findViewById(R.id.dialog_title);
		Button alertCancel_btn = (Button) view
				.findViewById(R.id.alertCancel_btn);
		Button alertOk_btn = (Button) view.findViewById(R.id.alertOk_btn);
		dialog_title.setText(dialogTitle);
		alertOk_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Builds a yyyy-MM-dd string with zero padding, so month 3 and day 5 become "03"
				// and "05".
				String currentSelectDate = new StringBuilder()
						.append(String.format("%04d", wheelMain.getYear()))
						.append("-")
						.append(String.format("%02d", wheelMain.getMonth()))
						.append("-")
						.append(String.format("%02d", wheelMain.getDay()))
						.toString();
				String currentSysDate = StringUtils.dateFormaterToDay
						.format(new Date(System.currentTimeMillis()));
				// Today's date is passed first. A positive result is treated as the picked day
				// lying before today and is rejected; any other result is accepted.
				int result = StringUtils.dateCompare(
						StringUtils.dateFormaterToDay, currentSysDate,
						currentSelectDate);
				if (result > 0) {
					Toast(getApplicationContext(),
							"对不起,您不能设置当前日期之前的日期!");
				} else {
					// Stored on the activity for validateData and the submit request, and shown in
					// the text view passed in.
					AppointExamActivity.this.selectDate = currentSelectDate;
					mTextView.setText(currentSelectDate);
				}
			}
		});
		alertCancel_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 预考提交
	 */
	private void SubmitSubjectCourseInfo(Context mContext) {
		// The progress bar stays up until refresh handles the TS_SubmitSubjectCourseInfo reply.
		showProgressBar(mContext, "正在提交预考信息...");
		paramsMap = new HashMap<String, Object>();
		paramsMap.put("ApplyId", InitApplication.mSpUtil.getApplyId());
		paramsMap.put("ApplySubject", applySubject);// 预约的培训项目id
		paramsMap.put("ExamDate", selectDate);// 预约时间
		paramsMap.put("ExamPlaceId", examPlaceId);// 预约地点id
		// Only ids and the date string are sent. The display names are used just for validation
		// and on-screen text.
		paramsMap.put("IsNeedTakeApply", isNeedTakeApplyId);// 是否要驾校为报名;0,否;1,是
		Task mTask = new Task(TaskType.TS_SubmitSubjectCourseInfo, paramsMap);
		MainService.newTask(mTask);
	}
}
