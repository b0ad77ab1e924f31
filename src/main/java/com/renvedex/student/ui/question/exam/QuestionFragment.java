/*
 * Shows one exam question from a serialized list, lets the student answer it once, grades the
 * answer locally and reports right or wrong to the host activity through onCheckedChanged.
 * onCreateView reads the question at mPageNumber, picks image, video or no media, hides empty
 * option rows and labels the question type. It then either wires click listeners or, for a
 * question already flagged checked, locks the rows and reveals the answer. Answer codes in the
 * entity are decoded into option letters and positions, and multiple-choice picks collect in
 * isCheckMap until the finish button grades them. Questions whose media ends in .swf play in a
 * BVideoView driven by a background HandlerThread that waits on SYNC_Playing until the player is
 * idle.
 */
package com.renvedex.student.ui.question.exam;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.cyberplayer.core.BVideoView;
import com.renvedex.student.R;
import com.renvedex.student.entity.QuestionEntity;
import com.renvedex.student.utils.ConstantsUtil;
import com.renvedex.student.utils.XUtilsBitmap;
import com.lidroid.xutils.BitmapUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the player callbacks itself; initVideoView registers this fragment for the prepared,
 * completion, error and info events.
 */
public class QuestionFragment extends Fragment implements View.OnClickListener
,BVideoView.OnPreparedListener, BVideoView.OnCompletionListener, BVideoView.OnErrorListener, BVideoView.OnInfoListener, BVideoView.OnPlayingBufferCacheListener{
	/**
	 * Bundle key for the index into questionList that this page displays.
	 */
	public static final String ARG_PAGE = "page";
	/**
	 * Value passed to getViewCheckData after a correct answer; selectAnswerForWrong follows an
	 * incorrect one.
	 */
	public final static int selectAnswerForRight = 0X001;
	public final static int selectAnswerForWrong = 0X002;
	private int mPageNumber;
	private List<QuestionEntity> questionList;
	private TextView tvQuestionType;
	private TextView tvQuestion;
	private LinearLayout llAnswerA;
	private LinearLayout llAnswerB;
	private LinearLayout llAnswerC;
	private LinearLayout llAnswerD;
	private TextView tvNumA;
	private TextView tvNumB;
	private TextView tvNumC;
	private TextView tvNumD;
	private CheckBox cbSelectA;
	private CheckBox cbSelectB;
	private CheckBox cbSelectC;
	private CheckBox cbSelectD;
	private TextView tvContentA;
	private TextView tvContentB;
	private TextView tvContentC;
	private TextView tvContentD;
	private LinearLayout llExplains;
	private TextView tvExplains;
	private Button btn_finish;
	private ImageView imgQuestion;
	private String testType;

	/**
	 * Raw answer code of the current question, such as "1" or "13"; every grading method compares
	 * it against the code fields below, so it must be non-null before any of them run.
	 */
	private String rightAnswer;
	/**
	 * Letter of the most recently clicked option row; each row click overwrites it.
	 */
	private String selectAnswer;
	
	private String contentA;
	private String contentB;
	private String contentC;
	private String contentD;
	/**
	 * Receives right or wrong results; taken from the host activity in onAttach and replaceable
	 * through setOnCheckedChanged.
	 */
	private onCheckedChanged listener;
	/**
	 * Option letters; they are the values stored in isCheckMap and in the maps built by
	 * getMultipleChoiceRightAnswer.
	 */
	private String selectAnswerA = "A";
	private String selectAnswerB = "B";
	private String selectAnswerC = "C";
	private String selectAnswerD = "D";
	/**
	 * Single-answer codes: "1" to "4" stand for options A to D.
	 */
	private String answerA = "1";
	private String answerB = "2";
	private String answerC = "3";
	private String answerD = "4";
	
	/**
	 * Multiple-answer codes "7" to "17", one per combination of two or more options; for example
	 * "13" means A, B and C.
	 */
	private String answerAB = "7";
	private String answerAC = "8";
	private String answerAD = "9";
	private String answerBC = "10";
	private String answerBD = "11";
	private String answerCD = "12";
	private String answerABC = "13";
	private String answerABD = "14";
	private String answerACD = "15";
	private String answerBCD = "16";
	private String answerABCD = "17";
	
	private BitmapUtils bitmapUtils;
	
	/**
	 * Multiple-choice picks of this fragment instance, keyed by option position with the option
	 * letter as value; a second click on a row removes its entry.
	 */
	private Map<Integer, String> isCheckMap = new HashMap<Integer,String>();
	
	private HandlerThread mHandlerThread;
	private EventHandler mEventHandler;
	
	private RelativeLayout videoviewholder;

	/**
	 * Positions 1 to 4 of options A to D, used as keys in isCheckMap and in the right-answer map.
	 */
	private int positionA = 1;

	private int positionB = 2;
	
	private int positionC = 3;
	
	private int positionD = 4;

	
	/**
	 * Packs the page index, the question list and the test type into the arguments bundle so
	 * onCreate can read them back; the list must be Serializable or the cast throws
	 * ClassCastException.
	 */
	public static Fragment create(int pageNumber,List<QuestionEntity> questionList,String testType) { 
		QuestionFragment fragment = new QuestionFragment();
	 	Bundle args = new Bundle(); 
	 	args.putInt(ARG_PAGE, pageNumber);
	 	args.putSerializable("questionList", (Serializable) questionList);
	 	args.putString("testType", testType);
	 	fragment.setArguments(args); 
	 	return fragment; 
	 } 
	
	 /**
	  * Casts the host activity to onCheckedChanged, so attaching to an activity that doesn't
	  * implement it throws ClassCastException.
	  */
	 public void onAttach(Activity activity) {
	        super.onAttach(activity);
	        listener = (onCheckedChanged) getActivity();
	    }
	@Override
	 public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The page index must lie within the list, because every later get(mPageNumber) uses
			// it without a range check.
			mPageNumber = getArguments().getInt(ARG_PAGE);
			questionList = (List<QuestionEntity>) getArguments().getSerializable("questionList");
			testType = getArguments().getString("testType");
			bitmapUtils = XUtilsBitmap.getBitmapUtils(getActivity());
		}  
      
	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) { 
		 ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.question_show_list, container, false);
		 tvQuestionType = (TextView) rootView.findViewById(R.id.tvQuestionType);
		 tvQuestion = (TextView) rootView.findViewById(R.id.tvQuestion);
		 imgQuestion = (ImageView) rootView.findViewById(R.id.imgQuestion);
		 videoviewholder = (RelativeLayout) rootView.findViewById(R.id.videoviewholder);
		 mVV = (BVideoView) rootView.findViewById(R.id.video_view);
		 llAnswerA = (LinearLayout) rootView.findViewById(R.id.llAnswerA);
		 llAnswerB = (LinearLayout) rootView.findViewById(R.id.llAnswerB);
		 llAnswerC = (LinearLayout) rootView.findViewById(R.id.llAnswerC);
		 llAnswerD = (LinearLayout) rootView.findViewById(R.id.llAnswerD);
		 tvNumA = (TextView) rootView.findViewById(R.id.tvNumA);
		 tvNumB = (TextView) rootView.findViewById(R.id.tvNumB);
		 tvNumC = (TextView) rootView.findViewById(R.id.tvNumC);
		 tvNumD = (TextView) rootView.findViewById(R.id.tvNumD);

		 cbSelectA = (CheckBox) rootView.findViewById(R.id.cbSelectA);
		 cbSelectB = (CheckBox) rootView.findViewById(R.id.cbSelectB);
		 cbSelectC = (CheckBox) rootView.findViewById(R.id.cbSelectC);
		 cbSelectD = (CheckBox) rootView.findViewById(R.id.cbSelectD);
		 tvContentA = (TextView) rootView.findViewById(R.id.tvContentA);
		 tvContentB = (TextView) rootView.findViewById(R.id.tvContentB);
		 tvContentC = (TextView) rootView.findViewById(R.id.tvContentC);
		 tvContentD = (TextView) rootView.findViewById(R.id.tvContentD);
		 llExplains = (LinearLayout) rootView.findViewById(R.id.llExplains);
		 tvExplains = (TextView) rootView.findViewById(R.id.tvExplains);
		 
		 btn_finish = (Button) rootView.findViewById(R.id.btn_finish);
		 
		 // A url ending in .swf shows the video holder and starts player setup, any other
		 // non-empty url is loaded into the image view by the bitmap loader, and an empty or null
		 // url hides both; the relative url is appended to ConstantsUtil.PhotoUri.
		 String url = questionList.get(mPageNumber).getUrl();
		 if (!TextUtils.isEmpty(url)) {
			 if (url.endsWith(".swf")) {
				imgQuestion.setVisibility(View.GONE);
				videoviewholder.setVisibility(View.VISIBLE);
				initVideoView(ConstantsUtil.PhotoUri+url);
			}else{
				imgQuestion.setVisibility(View.VISIBLE);
				videoviewholder.setVisibility(View.GONE);
				bitmapUtils.display(imgQuestion,ConstantsUtil.PhotoUri+url);
			}
		 }else {
			imgQuestion.setVisibility(View.GONE);
			videoviewholder.setVisibility(View.GONE);
		 }
		 
		 contentA = questionList.get(mPageNumber).getItem1();
		 contentB = questionList.get(mPageNumber).getItem2();
		 contentC = questionList.get(mPageNumber).getItem3();
		 contentD = questionList.get(mPageNumber).getItem4();
		 tvQuestion.setText(questionList.get(mPageNumber).getQuestion());
		 tvContentA.setText(contentA);
		 tvContentB.setText(contentB);
		 tvContentC.setText(contentC);
		 tvContentD.setText(contentD);
		
		 // A null or empty option text hides its row, so a question with only two option texts
		 // shows only A and B.
		 if (TextUtils.isEmpty(contentA)) {
			  llAnswerA.setVisibility(View.GONE);
		 }else {
			  llAnswerA.setVisibility(View.VISIBLE);
		 }
		 if (TextUtils.isEmpty(contentB)) {
			  llAnswerB.setVisibility(View.GONE);
		 }else {
			  llAnswerB.setVisibility(View.VISIBLE);
		}
		 if (TextUtils.isEmpty(contentC)) {
			 llAnswerC.setVisibility(View.GONE);
		}else {
			 llAnswerC.setVisibility(View.VISIBLE);
		}
		 if (TextUtils.isEmpty(contentD)) {
			 llAnswerD.setVisibility(View.GONE);
		 }else {
			 llAnswerD.setVisibility(View.VISIBLE);
		}
		 
		rightAnswer = questionList.get(mPageNumber).getAnswer();
			
		 // Labels the type from the answer code; a multiple-answer code also shows the finish
		 // button, the only way to submit such a question.
		 if (rightAnswer.equals(answerA) || rightAnswer.equals(answerB) || rightAnswer.equals(answerC) || rightAnswer.equals(answerD)) {
			 
			 tvQuestionType.setText("单选题");
		 }
		 if (rightAnswer.equals(answerAB) || rightAnswer.equals(answerAC) || rightAnswer.equals(answerAD) ||
			 rightAnswer.equals(answerBC) || rightAnswer.equals(answerBD) || rightAnswer.equals(answerCD) ||
		     rightAnswer.equals(answerABC) || rightAnswer.equals(answerABD) || rightAnswer.equals(answerACD) || 
		     rightAnswer.equals(answerBCD) || rightAnswer.equals(answerABCD)	 
		) {
			tvQuestionType.setText("多选题");
			btn_finish.setVisibility(View.VISIBLE);
		}
		 
		// Empty C and D overrides the earlier label with the judgement label; when all four texts
		// are empty, rows A and B are shown anyway with fixed texts, so the question still offers
		// two choices.
		if (TextUtils.isEmpty(contentC) && TextUtils.isEmpty(contentD)) {
			tvQuestionType.setText("判断题");
		}
		if (TextUtils.isEmpty(contentA) && TextUtils.isEmpty(contentB)
				&& TextUtils.isEmpty(contentC) && TextUtils.isEmpty(contentD)) {
			tvQuestionType.setText("判断题");
			llAnswerA.setVisibility(View.VISIBLE);
			llAnswerB.setVisibility(View.VISIBLE);
			tvContentA.setText("正确");
			tvContentB.setText("错误");
		}
		 
		 // Question answered on an earlier visit: rows are locked, the finish button hidden and
		 // the correct option revealed with the explanation. For multiple choice each option in
		 // the right-answer map gets the right-answer badge style; the student's own picks aren't
		 // restored because isCheckMap starts empty in a new instance.
		 if (questionList.get(mPageNumber).isChecked()) {
			setOnClick(llAnswerA, llAnswerB, llAnswerC, llAnswerD);
			btn_finish.setVisibility(View.GONE);
			if (getQuestionType()) {
				//重新显示正确答案
				if (rightAnswer.equals(answerA)) {
					setRightAnswer(cbSelectA,tvNumA);
				}
				if (rightAnswer.equals(answerB)) {
					setRightAnswer(cbSelectB, tvNumB);
				}
				if (rightAnswer.equals(answerC)) {
					setRightAnswer(cbSelectC, tvNumC);
				}
				if (rightAnswer.equals(answerD)) {
					setRightAnswer(cbSelectD, tvNumD);
				}
			}else {
				if (selectAnswerA.equals(getMultipleChoiceRightAnswer().get(positionA))) {
					setMultipleChoiceAnswer(tvNumA);
				}
				if (selectAnswerB.equals(getMultipleChoiceRightAnswer().get(positionB))) {
					setMultipleChoiceAnswer(tvNumB);
				}
				if (selectAnswerC.equals(getMultipleChoiceRightAnswer().get(positionC))) {
					setMultipleChoiceAnswer(tvNumC);
				}
				if (selectAnswerD.equals(getMultipleChoiceRightAnswer().get(positionD))) {
					setMultipleChoiceAnswer(tvNumD);
				}
			}
			// testType must be non-null here; only "order" shows the notice about review mode.
			if (testType.equals("order")) {
				Toast.makeText(getActivity(), "此题已作答,当前显示为背题模式", Toast.LENGTH_SHORT).show();
			}else if (testType.equals("rand")) {
			}
		}else {
			// Unanswered question: the option rows and the finish button route their clicks to
			// onClick.
			llAnswerA.setOnClickListener(this);
			llAnswerB.setOnClickListener(this);
			llAnswerC.setOnClickListener(this);
			llAnswerD.setOnClickListener(this);
			 
			btn_finish.setOnClickListener(this);
		}
		 
		return rootView;
	 }

	/**
	 * Marks one correct option of a multiple-choice question by its number badge and shows the
	 * explanation; used when redisplaying an answered question.
	 */
	private void setMultipleChoiceAnswer(TextView tvNum) {
		tvNum.setBackgroundResource(R.drawable.icon_answer_num_right);
		tvNum.setTextColor(getResources().getColor(R.color.white));
		tvExplains.setText(questionList.get(mPageNumber).getExplains());
		llExplains.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Grading needs at least two picks; on success the question is flagged checked before
		// grading so a recreated page opens in review mode, and the rows are locked afterwards.
		case R.id.btn_finish://多选题
			if (isCheckMap.size()>=2) {
				questionList.get(mPageNumber).setChecked(true);
				setMultipleChoiceSelectAnswer();
				btn_finish.setVisibility(View.GONE);
				setOnClick(llAnswerA, llAnswerB, llAnswerC, llAnswerD);
			}else {
				Toast.makeText(getActivity(), "请至少选择两个答案!", Toast.LENGTH_SHORT).show();
			}
			break;
		// Each row click records its letter, then grades at once for single choice or toggles the
		// pick for multiple choice; getQuestionType also locks the rows for single-choice and
		// judgement questions, so only the first click there counts.
		case R.id.llAnswerA:
			selectAnswer = selectAnswerA;
			if (getQuestionType()) {
				setOneChoiceSelectAnswer(selectAnswer,cbSelectA,tvNumA);
			}else {
				getMultipleChoiceSelectAnswer(selectAnswer,positionA,tvNumA);
			}
			
			break;
		case R.id.llAnswerB:
			selectAnswer = selectAnswerB;
			if (getQuestionType()) {
				setOneChoiceSelectAnswer(selectAnswer,cbSelectB, tvNumB);
			}else {
				getMultipleChoiceSelectAnswer(selectAnswer,positionB,tvNumB);
			}
			
			break;
		case R.id.llAnswerC:
			selectAnswer = selectAnswerC;
			if (getQuestionType()) {
				setOneChoiceSelectAnswer(selectAnswer,cbSelectC, tvNumC);
			}else {
				getMultipleChoiceSelectAnswer(selectAnswer,positionC,tvNumC);
			}
			break;
		case R.id.llAnswerD:
			selectAnswer = selectAnswerD;
			if (getQuestionType()) {
				setOneChoiceSelectAnswer(selectAnswer,cbSelectD, tvNumD);
			}else {
				getMultipleChoiceSelectAnswer(selectAnswer,positionD,tvNumD);
			}
			
			break;

		default:
			break;
		}
	}

	/**
	 * Returns true for single-choice and judgement questions and false for multiple choice, and
	 * disables every option row as a side effect in the single and judgement cases. The checks run
	 * in order and later ones win: with answer "7" but empty C and D the result is true. A code
	 * matching neither set keeps the default true and locks rows only when C and D are empty.
	 */
	private boolean getQuestionType() {
		boolean isOneChoice = true;
		if (rightAnswer.equals(answerA) ||rightAnswer.equals(answerB) ||rightAnswer.equals(answerC) || rightAnswer.equals(answerD)){
			//单选题
			setOnClick(llAnswerA, llAnswerB, llAnswerC, llAnswerD);
			isOneChoice = true;
		}
		if (rightAnswer.equals(answerAB) || rightAnswer.equals(answerAC) || rightAnswer.equals(answerAD) ||
				 rightAnswer.equals(answerBC) || rightAnswer.equals(answerBD) || rightAnswer.equals(answerCD) ||
			     rightAnswer.equals(answerABC) || rightAnswer.equals(answerABD) || rightAnswer.equals(answerACD) || 
			     rightAnswer.equals(answerBCD) || rightAnswer.equals(answerABCD)) {
			isOneChoice = false;
		}
		
		if (TextUtils.isEmpty(contentC) && TextUtils.isEmpty(contentD)) {
			//判断题
			setOnClick(llAnswerA, llAnswerB, llAnswerC, llAnswerD);
			isOneChoice = true;
		}
		if (TextUtils.isEmpty(contentA) && TextUtils.isEmpty(contentB)
				&& TextUtils.isEmpty(contentC) && TextUtils.isEmpty(contentD)) {
			//判断题
			setOnClick(llAnswerA, llAnswerB, llAnswerC, llAnswerD);
			isOneChoice = true;
		}
		return isOneChoice;
	}

	/**
	 * Maps codes "1" to "4" to letters A to D and returns null for any other code, so the equals
	 * check in setOneChoiceSelectAnswer then fails and the pick counts as wrong.
	 */
	private String getOneChoiceRightAnswer() {
		String rightAnswerString = null;
		if (rightAnswer.equals(answerA)){
			rightAnswerString = selectAnswerA;
		}else if (rightAnswer.equals(answerB)) {
			rightAnswerString = selectAnswerB;
		}else if (rightAnswer.equals(answerC)) {
			rightAnswerString = selectAnswerC;
		}else if (rightAnswer.equals(answerD)) {
			rightAnswerString = selectAnswerD;
		}
		return rightAnswerString;
	}
	
	/**
	 * Builds a fresh map from position to letter for the current multiple-answer code; for "11" it
	 * holds {2: B, 4: D}. A code outside "7" to "17" gives an empty map, so every lookup returns
	 * null.
	 */
	private Map<Integer, String> getMultipleChoiceRightAnswer(){
		Map<Integer, String> rightAnswerMap = new HashMap<Integer, String>();
		if (rightAnswer.equals(answerAB)){
			rightAnswerMap.put(positionA, selectAnswerA);
			rightAnswerMap.put(positionB, selectAnswerB);
		}else if (rightAnswer.equals(answerAC)) {
			rightAnswerMap.put(positionA, selectAnswerA);
			rightAnswerMap.put(positionC, selectAnswerC);
		}else if (rightAnswer.equals(answerAD)) {
			rightAnswerMap.put(positionA, selectAnswerA);
			rightAnswerMap.put(positionD, selectAnswerD);
		}else if (rightAnswer.equals(answerBC)) {
			rightAnswerMap.put(positionB, selectAnswerB);
			rightAnswerMap.put(positionC, selectAnswerC);
		}else if (rightAnswer.equals(answerBD)) {
			rightAnswerMap.put(positionB, selectAnswerB);
			rightAnswerMap.put(positionD, selectAnswerD);
		}else if (rightAnswer.equals(answerCD)) {
			rightAnswerMap.put(positionC, selectAnswerC);
			rightAnswerMap.put(positionD, selectAnswerD);
		}else if (rightAnswer.equals(answerABC)) {
			rightAnswerMap.put(positionA, selectAnswerA);
			rightAnswerMap.put(positionB, selectAnswerB);
			rightAnswerMap.put(positionC, selectAnswerC);
		}else if (rightAnswer.equals(answerABD)) {
			rightAnswerMap.put(positionA, selectAnswerA);
			rightAnswerMap.put(positionB, selectAnswerB);
			rightAnswerMap.put(positionD, selectAnswerD);
		}else if (rightAnswer.equals(answerACD)) {
			rightAnswerMap.put(positionA, selectAnswerA);
			rightAnswerMap.put(positionC, selectAnswerC);
			rightAnswerMap.put(positionD, selectAnswerD);
		}else if (rightAnswer.equals(answerBCD)) {
			rightAnswerMap.put(positionB, selectAnswerB);
			rightAnswerMap.put(positionC, selectAnswerC);
			rightAnswerMap.put(positionD, selectAnswerD);
		}else if (rightAnswer.equals(answerABCD)) {
			rightAnswerMap.put(positionA, selectAnswerA);
			rightAnswerMap.put(positionB, selectAnswerB);
			rightAnswerMap.put(positionC, selectAnswerC);
			rightAnswerMap.put(positionD, selectAnswerD);
		}
		return rightAnswerMap;
	}
	
	/**
	 * Flags the question checked, reports the result, then shows the clicked row's checkbox in
	 * place of its number: ticked when right, unticked when wrong. On a wrong pick setRightAnswer
	 * also ticks the row matching the answer code and shows the explanation; on a right pick the
	 * explanation stays hidden.
	 */
	private void setOneChoiceSelectAnswer(String selectAnswer,CheckBox cbSelect, TextView tvNum) {
		questionList.get(mPageNumber).setChecked(true);
		if (selectAnswer.equals(getOneChoiceRightAnswer())) {
			listener.getViewCheckData(selectAnswerForRight);
			cbSelect.setChecked(true);
			llExplains.setVisibility(View.GONE);
		}else {
			listener.getViewCheckData(selectAnswerForWrong);
			cbSelect.setChecked(false);
			if (rightAnswer.equals(answerA)) {
				setRightAnswer(cbSelectA,tvNumA);
			}
			if (rightAnswer.equals(answerB)) {
				setRightAnswer(cbSelectB, tvNumB);
			}
			if (rightAnswer.equals(answerC)) {
				setRightAnswer(cbSelectC, tvNumC);
			}
			if (rightAnswer.equals(answerD)) {
				setRightAnswer(cbSelectD, tvNumD);
			}
			
		}
		tvNum.setVisibility(View.GONE);
		cbSelect.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Toggles one pick: a position with no entry is added and its badge takes the checked style,
	 * an existing entry is removed and the badge returns to normal. Nothing is graded until the
	 * finish button is pressed.
	 */
	private void getMultipleChoiceSelectAnswer(String selectAnswer,int selectNum,TextView tvNum) {
		if (TextUtils.isEmpty(isCheckMap.get(selectNum))) {
			isCheckMap.put(selectNum,selectAnswer);
			tvNum.setBackgroundResource(R.drawable.icon_answer_num_checked);
			tvNum.setTextColor(getResources().getColor(R.color.white));
		}else {
			isCheckMap.remove(selectNum);
			tvNum.setBackgroundResource(R.drawable.icon_answer_num_normal);
			tvNum.setTextColor(getResources().getColor(R.color.black));
		}
	}
	
	/**
	 * Grades every option against the right-answer map. A picked option shows its checkbox, ticked
	 * if it belongs to the answer and unticked otherwise; an unpicked option that belongs to the
	 * answer keeps its badge, restyled as right, and counts as a miss. Any wrong pick or miss
	 * makes the result wrong and shows the explanation. Example with answer "8" (A and C) and
	 * picks A and B: A ticked, B unticked, C highlighted as missed, result wrong.
	 */
	private void setMultipleChoiceSelectAnswer() {
		boolean isRight = true;
		if (!TextUtils.isEmpty(isCheckMap.get(positionA))) {
			//选项A不为空
			if (isCheckMap.get(positionA).equals(getMultipleChoiceRightAnswer().get(positionA))) {
				cbSelectA.setChecked(true);
			}else {
				isRight = false;
				cbSelectA.setChecked(false);
			}
			tvNumA.setVisibility(View.GONE);
			cbSelectA.setVisibility(View.VISIBLE);
		}else {
			if (selectAnswerA.equals(getMultipleChoiceRightAnswer().get(positionA))) {
				isRight = false;
				tvNumA.setBackgroundResource(R.drawable.icon_answer_num_right);
				tvNumA.setTextColor(getResources().getColor(R.color.white));
			}
		}
		
		if (!TextUtils.isEmpty(isCheckMap.get(positionB))) {
			//选项B不为空
			if (isCheckMap.get(positionB).equals(getMultipleChoiceRightAnswer().get(positionB))) {
				cbSelectB.setChecked(true);
			}else {
				isRight = false;
				cbSelectB.setChecked(false);
			}
			tvNumB.setVisibility(View.GONE);
			cbSelectB.setVisibility(View.VISIBLE);
		}else {
			if (selectAnswerB.equals(getMultipleChoiceRightAnswer().get(positionB))) {
				isRight = false;
				tvNumB.setBackgroundResource(R.drawable.icon_answer_num_right);
				tvNumB.setTextColor(getResources().getColor(R.color.white));
			}
		}
		
		if (!TextUtils.isEmpty(isCheckMap.get(positionC))) {
			//选项C不为空
			if (isCheckMap.get(positionC).equals(getMultipleChoiceRightAnswer().get(positionC))) {
				cbSelectC.setChecked(true);
			}else {
				isRight = false;
				cbSelectC.setChecked(false);
			}
			tvNumC.setVisibility(View.GONE);
			cbSelectC.setVisibility(View.VISIBLE);
		}else {
			if (selectAnswerC.equals(getMultipleChoiceRightAnswer().get(positionC))) {
				isRight = false;
				tvNumC.setBackgroundResource(R.drawable.icon_answer_num_right);
				tvNumC.setTextColor(getResources().getColor(R.color.white));
			}
		}
		
		if (!TextUtils.isEmpty(isCheckMap.get(positionD))) {
			//选项D不为空
			if (isCheckMap.get(positionD).equals(getMultipleChoiceRightAnswer().get(positionD))) {
				cbSelectD.setChecked(true);
			}else {
				isRight = false;
				cbSelectD.setChecked(false);
			}
			tvNumD.setVisibility(View.GONE);
			cbSelectD.setVisibility(View.VISIBLE);
		}else {
			if (selectAnswerD.equals(getMultipleChoiceRightAnswer().get(positionD))) {
				isRight = false;
				tvNumD.setBackgroundResource(R.drawable.icon_answer_num_right);
				tvNumD.setTextColor(getResources().getColor(R.color.white));
			}
		} 
		
		if (isRight) {
			listener.getViewCheckData(selectAnswerForRight);
		}else {
			listener.getViewCheckData(selectAnswerForWrong);	
			tvExplains.setText(questionList.get(mPageNumber).getExplains());
			llExplains.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Shows the given row's checkbox ticked instead of its number and reveals the explanation;
	 * used for the correct option of a single-choice question.
	 */
	private void setRightAnswer(CheckBox cbSelect,TextView tvNum) {
		cbSelect.setChecked(true);
		cbSelect.setVisibility(View.VISIBLE);
		tvNum.setVisibility(View.GONE);
		tvExplains.setText(questionList.get(mPageNumber).getExplains());
		llExplains.setVisibility(View.VISIBLE);
	}
	/**
	 * 防止重复作答,不能选择其它选项
	 * @param llAnswerA
	 * @param llAnswerB
	 * @param llAnswerC
	 * @param llAnswerD
	 */
	private void setOnClick(LinearLayout llAnswerA,LinearLayout llAnswerB,LinearLayout llAnswerC,LinearLayout llAnswerD) {
		// The parameters shadow the fields of the same names; every caller passes the four fields,
		// so all option rows stop responding to clicks.
		llAnswerA.setEnabled(false);
		llAnswerB.setEnabled(false);
		llAnswerC.setEnabled(false);
		llAnswerD.setEnabled(false);
	}
	
	/**
	 * Replaces the listener taken from the host activity in onAttach.
	 */
	public void setOnCheckedChanged(onCheckedChanged listener){
		this.listener = listener;
	}
	 
	public interface onCheckedChanged {
		public void getViewCheckData(int rightOrWrong);
	}
	
	
	
	
	/**
	 * Access key handed to BVideoView.setAK before the player is configured.
	 */
	private String AK = "YOUR_BAIDU_PLAYER_AK";
	private String mVideoSource = null;

	private ImageButton mPlaybtn = null;// 播放-暂停按钮类
	private ImageButton mPrebtn = null;// 重播按钮
	private ImageButton mForwardbtn = null;// 快进按钮
	private LinearLayout mController = null;// 控制按钮容器
	private SeekBar mProgress = null;// 进度条
	private TextView mDuration = null;// 播放总时长
	private TextView mCurrPostion = null;// 当前播放的位置
	/**
	 * Position saved in onPause and sought to by the next EVENT_PLAY, then reset to 0 so it is
	 * applied only once.
	 */
	private int mLastPos =0;
	private final String TAG = "VideoViewPlayingActivity";
	private enum PLAYER_STATUS {
		PLAYER_IDLE, PLAYER_PREPARING, PLAYER_PREPARED,
	}
	
	/**
	 * Player state shared between the main thread and the event handler thread; EVENT_PLAY waits
	 * on SYNC_Playing while it isn't PLAYER_IDLE, and the idle transitions notify that monitor.
	 */
	private PLAYER_STATUS mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
	
	private BVideoView mVV = null;
	
	private final Object SYNC_Playing = new Object();

	private static final String POWER_LOCK = "VideoViewPlayingActivity";
	/**
	 * Acquired in onResume only when not null and not already held.
	 */
	private PowerManager.WakeLock mWakeLock = null;
	/**
	 * 是否需要打开硬解
	 */
	private boolean mIsHwDecode = false;
	private final int EVENT_PLAY = 0;
	private final int UI_EVENT_UPDATE_CURRPOSITION = 1;
	private boolean barShow = true;
	private void initVideoView(String url) {
		// Hardware decoding is chosen by the isHW boolean extra on the host activity's intent,
		// defaulting to software.
		mIsHwDecode = getActivity().getIntent().getBooleanExtra("isHW", false);
		Uri uri = Uri.parse(url);

		// A url with a scheme is used whole; one without is reduced to its path.
		if (uri != null) {
			String scheme = uri.getScheme();
			if (scheme != null) {
				mVideoSource = uri.toString();
			} else {
				mVideoSource = uri.getPath();
			}
		}

		// EVENT_PLAY runs on this background thread so that the wait in handleMessage doesn't
		// block the main thread.
		mHandlerThread = new HandlerThread("event handler thread",
				Process.THREAD_PRIORITY_BACKGROUND);
		mHandlerThread.start();
		mEventHandler = new EventHandler(mHandlerThread.getLooper());
		
		//Set the AK
		BVideoView.setAK(AK);

		mVV.setOnPreparedListener(this);
		mVV.setOnCompletionListener(this);
		mVV.setOnErrorListener(this);
		mVV.setOnInfoListener(this);
		// 0: 硬解, 1: 软解
		mVV.setDecodeMode(mIsHwDecode ? 0 : 1);
	}

	/**
	 * EventHandler 负责处理EVENT_PLAY事件,保证每次收到事件的时候,上一次SDK已经发送了解码完成事件
	 */
	class EventHandler extends Handler {

		public EventHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// Only EVENT_PLAY is handled; other message codes are ignored.
			switch (msg.what) {
			case EVENT_PLAY:
				/**
				 * 等待播放器回到空闲状态
				 */
				synchronized (SYNC_Playing) {
					// The wait happens once, not in a loop, so a notify from onResume,
					// onCompletion or onError releases it whatever the status is then; an
					// interrupt only prints its stack trace and playback setup continues.
					if (mPlayerStatus != PLAYER_STATUS.PLAYER_IDLE) {
						try {
							SYNC_Playing.wait();
							Log.v(TAG, "wait player status to idle");
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				/**
				 * 设置播放url
				 */
				mVV.setVideoPath(mVideoSource);
				/**
				 * 续播，如果需要如此
				 */
				if (mLastPos > 0) {
					// Resumes from the position saved by onPause, then clears it so later replays
					// don't seek again.
					mVV.seekTo(mLastPos);
					mLastPos = 0;
				}
				/**
				 * 显示或者隐藏缓冲提示
				 */
				mVV.showCacheInfo(true);

				// Set before start, so a callback that start sets off is not overwritten, and a
				// later EVENT_PLAY waits for the next notify before touching the player again.
				mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARING;
				/**
				 * 开始播放
				 */
				mVV.start();
				break;
			default:
				break;
			}
		}
	}


	@Override
	public void onPause() {
		super.onPause();
			// Only a prepared player is stopped; its position is kept in mLastPos for the next
			// EVENT_PLAY.
			if (mPlayerStatus == PLAYER_STATUS.PLAYER_PREPARED) {
				mLastPos = mVV.getCurrentPosition();
				mVV.stopPlayback();
			}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.v(TAG, "onResume");
		if (mWakeLock != null && !mWakeLock.isHeld()) {
			mWakeLock.acquire();
		}
		
			// mVV is set in every onCreateView, but mEventHandler exists only after initVideoView,
			// so non-video pages queue no play request. Forcing the status to idle and notifying
			// releases any EVENT_PLAY still waiting before a single fresh one is queued.
			if (mVV != null) {
				Log.v(TAG, "onCompletion");
				synchronized (SYNC_Playing) {
					mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
					SYNC_Playing.notify();
				}
				if (mEventHandler != null) {
					/**
					 * 只保留一个EVENT_PLAY事件
					 */
					if (mEventHandler.hasMessages(EVENT_PLAY)) {
						mEventHandler.removeMessages(EVENT_PLAY);
					}
					mEventHandler.sendEmptyMessage(EVENT_PLAY);
				}
			}

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Stops the event thread's looper; messages still queued there are dropped.
		if (mHandlerThread != null) {
			mHandlerThread.quit();
		}
		
	}

	@Override
	public boolean onInfo(int what, int extra) {
		// Returns true for every info event without acting on it.
		return true;
	}

	@Override
	public void onPlayingBufferCache(int percents) {
	}

	@Override
	public boolean onError(int what, int extra) {
		Log.v(TAG, "onError");
		// Resets to idle and wakes a waiting EVENT_PLAY, but unlike onCompletion posts no new play
		// request.
		synchronized (SYNC_Playing) {
			mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
			SYNC_Playing.notify();
		}
		return true;
	}

	@Override
	public void onCompletion() {
		Log.v(TAG, "onCompletion");
		// After playback ends the status returns to idle and a fresh EVENT_PLAY is queued, so
		// playback restarts; mEventHandler is non-null here because initVideoView creates it
		// before registering this listener.
		synchronized (SYNC_Playing) {
			mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
			SYNC_Playing.notify();
		}
		if (mEventHandler.hasMessages(EVENT_PLAY)) {
			mEventHandler.removeMessages(EVENT_PLAY);
		}
		mEventHandler.sendEmptyMessage(EVENT_PLAY);
	}

	@Override
	public void onPrepared() {
		Log.v(TAG, "onPrepared");
		// Written without holding SYNC_Playing; onPause reads it to decide whether to save the
		// position and stop.
		mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARED;
	}

}
