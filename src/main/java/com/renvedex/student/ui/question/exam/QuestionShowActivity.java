/*
 * Runs a question pager in one of two modes picked by the "testType" extra. In "order" practice,
 * the current page and the running right and wrong counts for each subject are kept in shared
 * preferences. In the "rand" mock exam, counts live in fields, a countdown runs and a score is
 * submitted at the end. Each page is a QuestionFragment that reports each answer to
 * getViewCheckData, which updates the counts and calls nextViewPager; that waits 600 ms on a
 * worker thread and then signals handler to turn the page. Scores go out through addStudentScores
 * as a MainService Task, and the reply comes back through refresh.
 */
package com.renvedex.student.ui.question.exam;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvedex.student.R;
import com.renvedex.student.app.BaseActivity;
import com.renvedex.student.app.InitApplication;
import com.renvedex.student.entity.QuestionEntity;
import com.renvedex.student.entity.ResultEntity;
import com.renvedex.student.logic.MainService;
import com.renvedex.student.logic.Task;
import com.renvedex.student.logic.TaskType;
import com.renvedex.student.utils.ConstantsUtil;
import com.renvedex.student.utils.XUtilsBitmap;
import com.renvedex.student.widget.CustomAlertDialog;
import com.renvedex.student.widget.CustomCountDownTimer;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;

/**
 * 显示/执行：顺序练习/模拟考试
 */
public class QuestionShowActivity extends BaseActivity implements QuestionFragment.onCheckedChanged,Chronometer.OnChronometerTickListener,CustomCountDownTimer.OnTimeCompleteListener,CustomCountDownTimer.onChronometerTickCurrentTime{
	@ViewInject(R.id.viewpager) private ViewPager viewPager;
	@ViewInject(R.id.tvCurrentNum) private TextView tvCurrentNum;//当前题
	@ViewInject(R.id.llQuestion) private LinearLayout llQuestion;
	@ViewInject(R.id.llPracticeTest) private LinearLayout llPracticeTest;	
	@ViewInject(R.id.tvExamHint) private TextView tvExamHint;//考试计分规则
	@ViewInject(R.id.tvCarModel) private TextView tvCarModel;//车型
	@ViewInject(R.id.tvExamTime) private TextView tvExamTime;//考试时长
	@ViewInject(R.id.btn_practiceTest) private Button btn_practiceTest;//模拟考试
	@ViewInject(R.id.tvRightAnswer) private TextView tvRightAnswer;
	@ViewInject(R.id.tvWrongAnswer) private TextView tvWrongAnswer;
	@ViewInject(R.id.tvUserName) private TextView tvUserName;
	@ViewInject(R.id.user_head_portrait) private CircleImageView user_head_portrait;
	@ViewInject(R.id.chronometer) private CustomCountDownTimer chronometer;
	@ViewInject(R.id.llSubmitPaper) private LinearLayout llSubmitPaper;//提交试卷
	/**
	 * Zero-based index of the page last selected or resumed on; handler reads it to pick the next
	 * page, so it must track the pager.
	 */
	private int position;//滑动的Item下标
	private String testType;//rand随机考试  order顺序
	private int subject;//1科目1 4科目4
	private List<QuestionEntity> questionList;//考题列表
	/**
	 * Assigned in initView and used to load the examinee avatar from a URI.
	 */
	public BitmapUtils bitmapUtils;
	/**
	 * Set only in validateData and onResume, just before submitPaper, and read only by the submit
	 * dialog's message.
	 */
	private int answerTotalCount=0;//总共回答题目的数量
	private int randRightCount=0;//随机考试，回答正确题目的数量
	private int randWrongCount=0;//随机考试，回答错误题目的数量
	/**
	 * Stays 0 for a subject other than 1 or 4, and then the first wrong answer in rand mode
	 * already equals wrongCountAllow+1 and submits.
	 */
	private int wrongCountAllow=0;//允许回答错误的数量 科目1：10 科目4:5
	private String MsgStr;//计分提示信息
	/**
	 * Remaining countdown in seconds (2700 for subject 1, 1800 for subject 4); the tick callbacks
	 * update it, and the continue button restarts the timer from it.
	 */
	private long second=0;//剩于倒计时
	/**
	 * One-based page number for the "page/total" label, so it is always one more than the pager
	 * index.
	 */
	private int page;//顺序练习某科目上次停留位置
	/**
	 * Holds one of the three constants below; onPause sets the pause value, and only the continue
	 * button in submitPaper sets the resume value.
	 */
	private int activityState;//记录Activity的运行状态,判断是否调用submitPaper()
	/**
	 * Plain int markers 1, 2 and 3 compared against activityState, not lifecycle callbacks.
	 */
	private int onCreate=1,onResume=2,onPause=3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_show);
		// Injection must run before initView, because every @ViewInject field is null until then.
		ViewUtils.inject(this);// xUtils注入绑定
		initView();	
	}
	
	
	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		bitmapUtils = XUtilsBitmap.getBitmapUtils(this);
		// 从上一个Activty获取Intent传递的数据
		testType = getIntent().getStringExtra("testType");
		// The default 0 matches no switch case, so the saved page stays 0 and the counters keep
		// their layout text.
		subject = getIntent().getIntExtra("subject", 0);
		// The adapter and every fragment read this same static list, so it must already be filled
		// and non-null here; its size is the page count.
		questionList = QuestionExamActivity.questionList;
		int currentTempPage = 0;//本来默认位置
		activityState=onCreate;
		
		if(testType.equals("order")){//顺序练习
			setHeadBtn();
			setHeadTitle("\u7b54\u9898\u6a21\u5f0f");
			llQuestion.setVisibility(View.VISIBLE);
			llPracticeTest.setVisibility(View.GONE);
			switch (subject) {
				case 1:
					currentTempPage = InitApplication.mSpUtil.getCurrentPageForSubjectOne();//顺序练习科目一上次停留的位置
					tvRightAnswer.setText(String.valueOf(InitApplication.mSpUtil.getRightAnswerNumForSubjectOne()));//设置顺序练习科目一上次回答正确的数量
					tvWrongAnswer.setText(String.valueOf(InitApplication.mSpUtil.getWrongAnswerNumForSubjectOne()));//设置顺序练习科目一上次回答错误的数量
					break;
				case 4:
					currentTempPage = InitApplication.mSpUtil.getCurrentPageForSubjectFour();//顺序练习科目四上次停留的位置
					tvRightAnswer.setText(String.valueOf(InitApplication.mSpUtil.getRightAnswerNumForSubjectFour()));//设置顺序练习科目四上次回答正确的数量
					tvWrongAnswer.setText(String.valueOf(InitApplication.mSpUtil.getWrongAnswerNumForSubjectFour()));//设置顺序练习科目四上次回答错误的数量
				    break;
				default:break;
			}
			// Turns the saved zero-based index into the label number; a saved index of 9 shows
			// "10/N".
			page=currentTempPage+1;
			tvCurrentNum.setText(new StringBuilder(String.valueOf(page)).append("/").append(questionList.size()).toString());//获取总题目数量;
		}else if(testType.equals("rand")){//模拟考试
			btnBack.setVisibility(View.VISIBLE);
			setHeadTitle("\u6a21\u62df\u8003\u8bd5");
			tvUserName.setText(InitApplication.mSpUtil.getUserEntity().getMobile());//显示考生手机号
			if(InitApplication.mSpUtil.getUserEntity().getCardPath()!=null){
			    bitmapUtils.display(user_head_portrait,ConstantsUtil.headPortraitUri+InitApplication.mSpUtil.getUserEntity().getCardPath());//显示考生头像
			}
			llQuestion.setVisibility(View.GONE);
			llPracticeTest.setVisibility(View.VISIBLE);
			llSubmitPaper.setVisibility(View.VISIBLE);
			tvRightAnswer.setText(String.valueOf(0));//回答正确的数量清零
			tvWrongAnswer.setText(String.valueOf(0));//回答错误的数量清零
			// A mock exam always starts at the first question and saves no page.
			page=1;
			tvCurrentNum.setText(new StringBuilder(String.valueOf(page)).append("/").append(questionList.size()).toString());//获取总题目数量
			switch (subject) {
				case 1:
					// 2700 seconds is 45 minutes; it is not applied until the start dialog's
					// button calls initTime.
					second =2700L;
					tvExamTime.setText("45\u5206\u949f");
					tvExamHint.setText("\u8ba1\u5206\u89c4\u5219:\u6a21\u62df\u8003\u8bd5\u4e0d\u80fd\u4fee\u6539\u7b54\u6848,\u6bcf\u505a\u9519\u4e00\u9053\u9898\u62631\u5206,\u5408\u683c\u6807\u51c6\u4e3a90\u5206");
					MsgStr="\u6309\u7167\u6700\u65b0\u4ea4\u89c4\u8003\u8bd5\u8981\u6c42,\u8003\u8bd5\u7b54\u9898\u540e\u4e0d\u80fd\u4fee\u6539\u7b54\u6848,\u6bcf\u505a\u4e00\u9898,\u7cfb\u7edf\u81ea\u52a8\u8ba1\u7b97\u9519\u9898\u6570\u91cf,\u5982\u679c\u7d2f\u8ba1\u7b54\u9519\u9898\u6570\u91cf\u8d85\u8fc710\u9898\u65f6(\u603b\u5171100\u9898),\u7cfb\u7edf\u4f1a\u81ea\u52a8\u63d0\u4ea4\u7b54\u5377.\u672c\u6b21\u8003\u8bd5\u4e0d\u901a\u8fc7\u3002";
					// Subject 1 auto-submits on the 11th wrong answer, and subject 4 (below, 5) on
					// the 6th.
					wrongCountAllow=10;
					break;
				case 4:
					second =1800L;
					tvExamTime.setText("30\u5206\u949f");
					tvExamHint.setText("\u8ba1\u5206\u89c4\u5219:\u6a21\u62df\u8003\u8bd5\u4e0d\u80fd\u4fee\u6539\u7b54\u6848,\u6bcf\u505a\u9519\u4e00\u9053\u9898\u62632\u5206,\u5408\u683c\u6807\u51c6\u4e3a90\u5206");
					MsgStr="\u6309\u7167\u6700\u65b0\u4ea4\u89c4\u8003\u8bd5\u8981\u6c42,\u8003\u8bd5\u7b54\u9898\u540e\u4e0d\u80fd\u4fee\u6539\u7b54\u6848,\u6bcf\u505a\u4e00\u9898,\u7cfb\u7edf\u81ea\u52a8\u8ba1\u7b97\u9519\u9898\u6570\u91cf,\u5982\u679c\u7d2f\u8ba1\u7b54\u9519\u9898\u6570\u91cf\u8d85\u8fc75\u9898\u65f6(\u603b\u517150\u9898),\u7cfb\u7edf\u4f1a\u81ea\u52a8\u63d0\u4ea4\u7b54\u5377.\u672c\u6b21\u8003\u8bd5\u4e0d\u901a\u8fc7\u3002";
					wrongCountAllow=5;
				    break;
				default:break;
			}
			tvCarModel.setText(InitApplication.mSpUtil.getCarName()+"-"+InitApplication.mSpUtil.getCarModel());
		}
		
		//加载数据
		ScreenSlidePagerAdapter mPagerAdapter = new ScreenSlidePagerAdapter(
				getSupportFragmentManager());
		viewPager.setAdapter(mPagerAdapter);
		// The page listener is attached only after this call, so this first jump saves no page;
		// position is set here so the next page follows the resumed one.
		viewPager.setCurrentItem(currentTempPage, true);
		position=currentTempPage;

		// 监听
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The parameter shadows the field, so the field is reached through the outer
				// class.
				QuestionShowActivity.this.position=position;
				int page=position+1;
				// saveCurrentPage writes only in order mode, so swiping during an exam stores
				// nothing.
				saveCurrentPage(position);
				tvCurrentNum.setText(new StringBuilder(String.valueOf(page)).append("/").append(questionList.size()).toString());//获取总题目数量
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A return from the background during a started mock exam opens the submit dialog.
		if(activityState == onPause && testType.equals("rand") && chronometer.getVisibility() == View.VISIBLE){
			answerTotalCount=randRightCount+randWrongCount;
			submitPaper();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Recorded so the next onResume knows the exam went to the background.
		activityState = onPause;
		chronometer.onPause();
	}
	
	@Override
	@OnClick({ R.id.llSubmitPaper, R.id.btnBack, R.id.btn_practiceTest })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.llSubmitPaper://提交试卷
			setBtnBack();
			break;
		case R.id.btnBack://返回
			setBtnBack();
			break;
		case R.id.btn_practiceTest://开始模拟考试
			// The start dialog swaps the rules panel for the questions and starts the countdown
			// only after confirmation; until then the chronometer stays hidden, and onResume skips
			// the submit dialog.
			final CustomAlertDialog mCustomDialogHint = new CustomAlertDialog(this).builder(R.style.DialogTVAnimWindowAnim);
			mCustomDialogHint.setMsg(MsgStr);
			mCustomDialogHint.setNegativeButton("\u786e\u5b9a",new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					llQuestion.setVisibility(View.VISIBLE);
					llPracticeTest.setVisibility(View.GONE);
					tvTitle.setVisibility(View.GONE);
					chronometer.setVisibility(View.VISIBLE);
					chronometer.initTime(second);
			        // Listeners are set before reStart, so the first tick already updates second
			        // and a timeout reaches onTimeComplete.
			        chronometer.setOnTimeCompleteListener(QuestionShowActivity.this);
			        chronometer.setOnChronometerTickCurrentTime(QuestionShowActivity.this);
					chronometer.reStart();
				}
			}).show();	
			break;	
		default:break;
		}
	}
	
	
	/**
	 * Order mode leaves at once. Rand mode with no answers shows a toast from validateData and
	 * leaves, and otherwise asks to submit. Any other testType does nothing, and since
	 * dispatchKeyEvent consumes the back key, the screen stays.
	 */
	private void setBtnBack(){
		if(testType.equals("order")){//顺序
			finish();
		}else if(testType.equals("rand")){//随机
			if (validateData()) {
				   submitPaper();
			}else{
				finish();
			}
		}
	}

	/**
	 * The dialog cannot be cancelled, so only the submit and continue buttons close it. The score
	 * shown is randRightCount, doubled for subject 4: 40 right in subject 4 shows 80.
	 */
	private void submitPaper(){
		   CustomAlertDialog mCustomDialog = new CustomAlertDialog(QuestionShowActivity.this).builder(R.style.DialogTVAnimWindowAnim);
		   mCustomDialog.setTitle("\u6e29\u99a8\u63d0\u793a");
		   mCustomDialog.setMsg("\u60a8\u5df2\u56de\u7b54\u4e86"+answerTotalCount+"\u9898(\u5171"+questionList.size()+"\u9898),\u8003\u8bd5\u5f97\u5206"+(subject==4?randRightCount*2:randRightCount)+",\u786e\u5b9a\u4ea4\u5377?");
		   mCustomDialog.setCancelable(false);
		   mCustomDialog.setPositiveButton("\u4ea4\u5377",new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//提交成绩
				    addStudentScores(QuestionShowActivity.this,subject,randRightCount, randRightCount,randWrongCount);
				   }
			     }).setNegativeButton("\u7ee7\u7eed\u7b54\u9898",new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only a dialog opened after a pause restarts the timer. The state change
					// keeps later resumes from reopening the dialog until the next onPause, and
					// the timer restarts from the last ticked value of second.
					if(activityState == onPause){
						activityState = onResume;
						if(chronometer.getVisibility() == View.VISIBLE){
							chronometer.initTime(second);
							chronometer.reStart();
						}
					}
				}
			}).show();	
	}
	
	// 提交成绩的结果回调
	@Override
	public void refresh(Object... param) {
		// Hides the progress bar shown by addStudentScores before any result is handled.
		hideProgressBar();
		// param[0] is the task id; TS_AddStudentScores matches the Task built in addStudentScores.
		int type = (Integer) param[0];
		switch (type) {
		case TaskType.TS_AddStudentScores:
			// With no network, param[1] is never read and a network message is shown instead.
			if(ConstantsUtil.NetworkStatus){
				ResultEntity resultEntity =(ResultEntity)param[1];
				// Result 0 shows the message if there is one and stays on the exam; 1 shows it and
				// closes the screen; any other value shows a generic retry message.
				if(resultEntity.getResult() == 0){
					if(resultEntity.getResultInfo() != null){
						Toast(getApplicationContext(),resultEntity.getResultInfo());
					}
				}else if(resultEntity.getResult() == 1){
					Toast(getApplicationContext(),resultEntity.getResultInfo());
					finish();
				}else{
					Toast(getApplicationContext(), "\u8bf7\u7a0d\u540e\u91cd\u8bd5!");
				}	
			}else{
				Toast(getApplicationContext(), R.string.app_network);
			}
			break;
		}
	}
	
	@Override
	protected boolean validateData() {
		// The submit dialog message reads answerTotalCount, computed here and on a return from the background.
		answerTotalCount=randRightCount+randWrongCount;
		if(answerTotalCount==0){
		   Toast(getApplicationContext(), "\u8bf7\u5148\u7b54\u9898\u540e\u518d\u4ea4\u5377");
		   return false;
		}else{
		    return true;
		}
	}
	
	/**
	 * Score arrives as the raw right count and is scaled here. In subject 4, 45 right gives 90 and
	 * IsPassFlag 2, while 44 right gives 88 and flag 1. In subject 1 the count is the score, so 90
	 * right is needed to pass.
	 */
	private void	addStudentScores(Context mContext,int subject,int Score,int CorrectCount,int ErrorCount) {
		showProgressBar(QuestionShowActivity.this, "\u6b63\u5728\u63d0\u4ea4\u8003\u5377...");
		// paramsMap is an inherited field and is replaced on each submission.
		paramsMap = new HashMap<String, Object>();
		int IsPassFlag;
		switch (subject) {
			case 4://科目四每题2分
				Score=Score*2;
				break;
			default:
				break;
		}
		if(Score < 90){//小于90分为不合格
			IsPassFlag=1;
		}else{
			IsPassFlag=2;
		}
		paramsMap.put("ApplyId", InitApplication.mSpUtil.getApplyId());
		paramsMap.put("TrainScopes", subject);
		paramsMap.put("ApplyCarType", InitApplication.mSpUtil.getCarModel());
		paramsMap.put("IsPassFlag", IsPassFlag);
		paramsMap.put("Score", Score);
		paramsMap.put("CorrectCount",CorrectCount);
		paramsMap.put("ErrorCount", ErrorCount);
		// The task id is the one refresh switches on to recognise this reply.
		Task mTask = new Task(TaskType.TS_AddStudentScores,paramsMap);
		MainService.newTask(mTask);
	}
	

	/**
	 * 监听Fragment当前的状态 如果是回答的正确,自动跳到下一条 如果是回答错误,原地不动
	 */
	@Override
	public void getViewCheckData(int answerType) {
		// In order mode each count is read from preferences, incremented and written back, so
		// totals add up across visits. Only a right answer advances; a wrong one leaves the page
		// in place.
		if(testType.equals("order")){
			switch (answerType) {
			case QuestionFragment.selectAnswerForRight:// 答对了
				// With 7 stored right answers for subject 1, 8 is written and displayed.
				int rightCount=1;
				switch (subject) {
					case 1:
						rightCount= rightCount+InitApplication.mSpUtil.getRightAnswerNumForSubjectOne();
						InitApplication.mSpUtil.setRightAnswerNumForSubjectOne(rightCount);//记录回答正确的数量
						break;
					case 4:
						rightCount= rightCount+InitApplication.mSpUtil.getRightAnswerNumForSubjectFour();
						InitApplication.mSpUtil.setRightAnswerNumForSubjectFour(rightCount);//记录回答正确的数量
					    break;
					default:break;
				}
				tvRightAnswer.setText(String.valueOf(rightCount));
				nextViewPager();
				break;
			case QuestionFragment.selectAnswerForWrong:// 答错了
				int wrongCount=1;
				switch (subject) {
					case 1:
						wrongCount= wrongCount+InitApplication.mSpUtil.getWrongAnswerNumForSubjectOne();
						InitApplication.mSpUtil.setWrongAnswerNumForSubjectOne(wrongCount);//记录回答错误的数量
						break;
					case 4:
						wrongCount= wrongCount+InitApplication.mSpUtil.getWrongAnswerNumForSubjectFour();
						InitApplication.mSpUtil.setWrongAnswerNumForSubjectFour(wrongCount);//记录回答错误的数量
					    break;
					default:break;
				}
				tvWrongAnswer.setText(String.valueOf(wrongCount));
				break;
			default:break;
			}
		}else if(testType.equals("rand")){
			// In rand mode both right and wrong answers advance, and the counts last only while
			// this activity lives.
			switch (answerType) {
				case QuestionFragment.selectAnswerForRight:// 答对了
					randRightCount++;
					tvRightAnswer.setText(String.valueOf(randRightCount));
					break;
				case QuestionFragment.selectAnswerForWrong:// 答错了
					randWrongCount++;
					tvWrongAnswer.setText(String.valueOf(randWrongCount));
					// Only the first wrong answer past the allowance submits: subject 1 on the 11th and
					// subject 4 on the 6th, once. It submits directly, without the confirmation dialog.
					if(randWrongCount==wrongCountAllow+1){//答错超过允许数量，自动提交试卷
					   	addStudentScores(QuestionShowActivity.this,subject,randRightCount, randRightCount,randWrongCount);
					}
					break;
				default:break;
			}
			nextViewPager();
		}	
	}
	
	/**
	 * Builds a fresh QuestionFragment for each position from the shared list and mode; the page
	 * count always follows questionList.size().
	 */
	private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
		public ScreenSlidePagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			return QuestionFragment.create(position,questionList,testType);
		}
		@Override
		public int getCount() {
			return questionList.size();
		}
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so
	 * handleMessage runs there and may touch the pager.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		    super.handleMessage(msg);
		    // This advances from position, the page last selected or resumed on; the page the pager
		    // then shows is saved, which stays the last one at the end of the bank.
		    int nextItem=position+1;
		    viewPager.setCurrentItem(nextItem, true);
		    saveCurrentPage(viewPager.getCurrentItem());
		}
	};
	
	/**
	 * The worker thread only waits 600 ms and sends an empty message; if it is interrupted, the
	 * stack trace is printed and the page does not turn.
	 */
	private void nextViewPager(){
		new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(600);//600毫秒后翻页
                    //发送空消息，通知给handler让其触发handleMessage()事件
                    Message message = handler.obtainMessage();
                    handler.sendMessage(message);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
	}
	
	//保存顺序练习当前停留位置:科目一，科目四；
	private void saveCurrentPage(int currentPage){
		// Only order mode saves, and only for subjects 1 and 4, so rand mode never overwrites the
		// practice position.
		if(testType.equals("order")){
			switch (subject) {
				case 1:
					InitApplication.mSpUtil.setCurrentPageForSubjectOne(currentPage);
					break;
				case 4:
					InitApplication.mSpUtil.setCurrentPageForSubjectFour(currentPage);
				    break;
				default:break;
			}
		}
	}


	@Override
	public void onChronometerTick(Chronometer chronometer) {
		// Counts second down by one on each plain chronometer tick; the long overload below sets
		// it from the widget's reported time instead.
		second--;
	}
	
	//考试时间结束后，自动交卷
	@Override
	public void onTimeComplete() {
		// On timeout the current counts are sent at once, with no confirmation dialog, unlike the
		// back or submit path.
		addStudentScores(QuestionShowActivity.this,subject,randRightCount, randRightCount,randWrongCount);
	}
	
	@Override
	public void onChronometerTick(long mNextTime) {
		// mNextTime is taken as the remaining seconds and overwrites second, so a restart after a
		// pause resumes from here.
		second=mNextTime;
	}
	
	//拦截返回键
		@Override
		public boolean dispatchKeyEvent(KeyEvent event) {
			boolean re = false;
			int keyCode = event.getKeyCode();	
			// Only the press of the back key is taken over and consumed; its release and every
			// other key go to the default dispatch.
			if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {// 返回键
				setBtnBack();//可以执行返回键功能
				re = true;
			} else {
				re = super.dispatchKeyEvent(event);
			}
			return re;
		}

}
