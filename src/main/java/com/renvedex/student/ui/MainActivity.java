/*
 * Runs the app's main screen as a container with four tabs, each running its own activity, and a
 * radio group in the layout chooses which one is shown by tag. On creation it builds the tabs,
 * tints the status bar and registers a receiver for pushed messages. It then starts the update
 * check, records whether a stored user entity exists as the login flag and asks for runtime
 * permissions. Until the user has accepted, it also shows the agreement dialog. The receiver lives
 * from onCreate to onDestroy, while the static isForeground flag follows onResume and onPause, and
 * back presses are intercepted so that two presses within two seconds exit the app.
 */
package com.renvedex.student.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.renvedex.student.R;
import com.renvedex.student.app.AppManager;
import com.renvedex.student.app.InitApplication;
import com.renvedex.student.entity.UserInfoEntity;
import com.renvedex.student.jpush.ExampleUtil;
import com.renvedex.student.ui.find.NewsActivity;
import com.renvedex.student.ui.question.exam.QuestionExamActivity;
import com.renvedex.student.ui.subscribe.course.SubscribeCourseActivity;
import com.renvedex.student.ui.usercenter.UserCenterActivity;
import com.renvedex.student.utils.ConstantsUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;
import com.qihoo.updatesdk.lib.UpdateHelper;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;

public class MainActivity extends TabActivity {
	/**
	 * These strings serve as both the tag and the indicator label of each tab, and
	 * onCheckedChanged selects tabs by the same constants.
	 */
	public static final String TAB_Find = "Find";
	public static final String TAB_Course = "Course";
	public static final String TAB_Exam = "Exam";
	public static final String TAB_Owner = "Owner";

	/**
	 * Filled by ViewUtils.inject in onCreate, which also binds onCheckedChanged to this group
	 * through its annotation.
	 */
	@ViewInject(R.id.tabHostRadioGroup)
	private RadioGroup tabHost_radioGroup;

	private TabHost mTabHost;

	/**
	 * Time in milliseconds of the last back press that showed the exit hint; starting at 0 puts
	 * the first press outside the two-second window.
	 */
	private long exitTime = 0;

	// for android 6.0 request permissions
	private boolean isPermissionRequested;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Injection looks up views in the layout just set, so it has to follow setContentView.
		ViewUtils.inject(this);

		// The tab host comes from the inflated layout and must be assigned before initTabWidget
		// adds tabs to it.
		mTabHost = getTabHost();
		initTabWidget();

		initSystemBarColor();

		registerMessageReceiver(); // used for receive msg

		// The update helper is given the theme colour first, then autoUpdate checks this package.
		UpdateHelper.getInstance().init(this,
				getResources().getColor(R.color.theme_bg_color));
		UpdateHelper.getInstance().autoUpdate(this.getPackageName());

		// 检查用户是否登录
		UserInfoEntity mUserInfoEntity = InitApplication.mSpUtil
				.getUserEntity();
		// The login flag is rewritten on every launch, and only the presence of a stored user
		// entity decides its value.
		if (mUserInfoEntity != null) {
			// 用户已登录
			InitApplication.mSpUtil
					.setLoginOrNo(ConstantsUtil.LoginType_Yes);
		} else {
			// 用户未登录
			InitApplication.mSpUtil.setLoginOrNo(ConstantsUtil.LoginType_No);
		}

		// for android 6.0 request permissions
		requestPermission();

		// FirstStart 为 0 表示用户尚未同意隐私政策
		int firstStart = InitApplication.mSpUtil.getFirstStart();
		// A value of 0 marks the first launch. The flag is set to 1 only when the user ticks the
		// box and closes the dialog, so the dialog appears on every launch until then.
		if (firstStart == 0) {
			// 显示隐私政策对话框
			showPrivacyPolicyDialog();
		}
	}

	/**
	 * 初始化标签
	 */
	private void initTabWidget() {

		// 发现
		TabSpec ts1 = mTabHost.newTabSpec(TAB_Find).setIndicator(TAB_Find);
		// Each tab's content is an Intent, so the host starts that activity inside the tab. Tabs
		// are added in the order Find, Course, Exam, Owner, and the first one added, Find, is the
		// tab shown at start.
		ts1.setContent(new Intent(MainActivity.this, NewsActivity.class));
		mTabHost.addTab(ts1);

		// 课程
		TabSpec ts2 = mTabHost.newTabSpec(TAB_Course).setIndicator(TAB_Course);
		ts2.setContent(new Intent(MainActivity.this,
				SubscribeCourseActivity.class));
		mTabHost.addTab(ts2);

		// 考试
		TabSpec ts3 = mTabHost.newTabSpec(TAB_Exam).setIndicator(TAB_Exam);
		ts3.setContent(new Intent(MainActivity.this,
				QuestionExamActivity.class));
		mTabHost.addTab(ts3);

		// 我的
		TabSpec ts4 = mTabHost.newTabSpec(TAB_Owner).setIndicator(TAB_Owner);
		ts4.setContent(new Intent(MainActivity.this, UserCenterActivity.class));
		mTabHost.addTab(ts4);
	}

	@OnRadioGroupCheckedChange(R.id.tabHostRadioGroup)
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps each radio button id to a tab tag; an id not listed leaves the current tab
		// unchanged.
		switch (checkedId) {
		case R.id.tabHostFind:
			mTabHost.setCurrentTabByTag(TAB_Find);
			break;
		case R.id.tabHostCourse:
			mTabHost.setCurrentTabByTag(TAB_Course);
			break;
		case R.id.tabHostExam:
			mTabHost.setCurrentTabByTag(TAB_Exam);
			break;
		case R.id.tabHostOwner:
			mTabHost.setCurrentTabByTag(TAB_Owner);
			break;
		}
	}

	/**
	 * 设置透明状态栏
	 */
	@SuppressLint("NewApi")
	protected void initSystemBarColor() {
		// Translucent bar flags exist only from KitKat on; on older versions the window keeps its
		// default bars and no tint is applied.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			// With the status bar translucent, the tint manager paints the area behind it in the
			// theme colour.
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setTintColor(getResources().getColor(
					R.color.theme_bg_color));
		}
	}

	private void requestPermission() {
		// Before Android 6.0 permissions are granted at install time, so nothing is asked. The
		// flag is set before any check, so later calls on the same instance skip the whole block.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& !isPermissionRequested) {
			isPermissionRequested = true;
			ArrayList<String> permissionsList = new ArrayList<String>();
			String[] permissions = { Manifest.permission.READ_PHONE_STATE,
					Manifest.permission.ACCESS_COARSE_LOCATION,
					Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.CAMERA };
			// Only permissions not yet granted are collected. For example, if camera and both
			// storage permissions are granted but the phone-state and two location ones are not,
			// three are requested.
			for (String perm : permissions) {
				if (PackageManager.PERMISSION_GRANTED != checkSelfPermission(perm)) {
					permissionsList.add(perm);
				}
			}
			// When every permission is already granted, no request is sent; request code 0 is
			// passed to requestPermissions.
			if (!permissionsList.isEmpty()) {
				requestPermissions(
						permissionsList.toArray(new String[permissionsList
								.size()]), 0);
			}
		}
	}

	/**
	 * 隐私政策对话框
	 */
	private void showPrivacyPolicyDialog() {

		View mContentView = getLayoutInflater().inflate(
				R.layout.custom_dialog, null);
		TextView tvContent = (TextView) mContentView
				.findViewById(R.id.tvContent);
		final CheckBox cb_Select = (CheckBox) mContentView
				.findViewById(R.id.cb_Select);
		final Button btnClose = (Button) mContentView
				.findViewById(R.id.btnClose);

		// The dialog is shown before its content and window size are set, and the window
		// attributes are then adjusted. Because it is not cancelable, back presses and outside
		// touches do not close it, which leaves the close button as the way to dismiss it.
		final Dialog alertDialog = new Dialog(MainActivity.this, R.style.AlertDialogStyle);
		alertDialog.show();
		alertDialog.setContentView(mContentView);
		alertDialog.setCancelable(false);
		WindowManager windowManager = MainActivity.this.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		LayoutParams params = alertDialog.getWindow().getAttributes();
		// The dialog takes 80% of the display height and 90% of its width; on a 1920 by 1080
		// display that is 1536 by 972 pixels, and the casts drop any fraction.
		params.height = (int) (display.getHeight() * 0.8);
		params.width = (int) (display.getWidth() * 0.9);
		alertDialog.getWindow().setAttributes(params);

		// The full agreement text is built inline as one concatenated string and shown in the
		// content view of the inflated dialog layout.
		tvContent
				.setText("使用即同意示例平台服务协议\n                                 \n"
						+ "\n"
						+ "示例平台服务在此特别提醒您（下称“用户”）认真阅读、充分理解本《服务协议》（下称《协议》）："
						+ "\n\n"
						+ "———本《协议》是您与本公司之间关于用户注册、登录、使用“示例平台服务”（下称“服务”）所订立的协议。"
						+ "本《协议》描述本公司与用户之间关于本服务相关方面的权利义务。“用户”是指注册、登录、使用、浏览"
						+ "本服务的个人或组织。"
						+ "\n"
						+ "\n"
						+ "——用户应认真阅读、充分理解本《协议》中各条款，包括免除或者限制本公司责任的免责条款及对用户的权利限制条款。请您审慎阅读并选择接受或不接受本《协议》（未成年人应在法定监护人陪同下阅读）。除非您接受本《协议》所有条款，否则您无权注册、登录或使用本协议所涉相关服务。您的注册、登录、使用等行为将视为对本《协议》的接受，并同意接受本《协议》各项条款的约束。"
						+ "\n"
						+ "\n"
						+ "——本《协议》可由本公司随时更新，更新后的协议条款一旦公布即代替原来的协议条款，恕不再另行通知，用户可在本网站查阅最新版协议条款。在本公司修改《协议》条款后，如果用户不接受修改后的条款，请立即停止使用本公司提供的服务，用户继续使用本公司提供的服务将被视为已接受了修改后的协议。"
						+ "\n"
						+ "\n"
						+ "一、服务规则"
						+ "\n"
						+ "1、用户充分了解并同意，本服务仅为用户提供信息分享、传送及获取的平台，用户必须为自己注册帐号下的一切行为负责，包括您所传送的任何内容以及由此产生的任何结果。用户应对本服务中的内容自行加以判断，并承担因使用内容而引起的所有风险，包括因对内容的正确性、完整性或实用性的依赖而产生的风险。本公司无法且不会对因用户行为而导致的任何损失或损害承担责任。"
						+ "\n"
						+ "\n"
						+ "2、用户在本服务中或通过本服务所传送的任何内容并不代表或暗示本公司的观点或政策，本公司对此不承担任何责任。"
						+ "\n"
						+ "\n"
						+ "3、用户须对在本服务上所传送信息的真实性、合法性、有效性等全权负责，与用户所传播的信息相关的任何法律责任由用户自行承担，与本公司无关。"
						+ "\n"
						+ "\n"
						+ "4、本公司保留因业务发展需要，单方面对本服务的全部或部分服务内容在任何时候不经任何通知的情况下进行变更、暂停、限制、终止或撤销本服务的权利，用户需承担此风险。"
						+ "\n"
						+ "\n"
						+ "5、提供的服务中可能包括广告，用户同意在使用过程中显示本公司和第三方供应商、合作伙伴提供的广告并放弃向本公司索取任何广告费用或收益。"
						+ "\n"
						+ "\n"
						+ "6、用户不得利用本服务制作、上载、复制、发送如下内容："
						+ " (1) 反对宪法所确定的基本原则的； \n"
						+ "\n"
						+ "(2) 危害国家安全，泄露国家秘密，颠覆国家政权，破坏国家统一的； \n"
						+ "\n"
						+ "(3) 损害国家荣誉和利益的； \n"
						+ "\n"
						+ "(4) 煽动民族仇恨、民族歧视，破坏民族团结的；"
						+ "\n"
						+ "\n"
						+ "(5) 破坏国家宗教政策，宣扬邪教和封建迷信的；"
						+ "\n"
						+ "\n"
						+ "(6) 散布谣言，扰乱社会秩序，破坏社会稳定的；"
						+ "\n"
						+ "\n"
						+ "(7) 散布淫秽、色情、赌博、暴力、凶杀、恐怖或者教唆犯罪的； \n"
						+ "\n"
						+ "(8) 侮辱或者诽谤他人，侵害他人合法权益的； \n"
						+ "\n"
						+ "(9) 含有法律、行政法规禁止的其他内容的信息。"
						+ "\n"
						+ "\n"
						+ "7、本公司可依其合理判断，对违反有关法律法规或本协议约定；或侵犯、妨害、威胁任何人权利或安全的内容，或者假冒他人的行为，本公司有权依法停止传输任何前述内容，并有权依其自行判断对违反本条款的任何人士采取适当的法律行动，包括但不限于，从本服务中删除具有违法性、侵权性、不当性等内容，终止违反者的成员资格，阻止其使用本服务，并且依据法律法规保存有关信息并向有关部门报告等。"
						+ "\n"
						+ "\n"
						+ "8、本服务的所有权和运作权归本公司。本公司提供的服务将完全按照其发布的章程、服务条款和操作规则严格执行。"
						+ "\n"
						+ "\n"
						+ "二、用户权利与义务"
						+ "\n"
						+ "1、本帐号的所有权归本公司所有，用户完成申请注册手续后，获得本帐号的使用权，该使用权仅属于初始申请注册人，禁止赠与、借用、租用、转让或售卖。本公司因经营需要，有权回收用户的本帐号。"
						+ "\n"
						+ "\n"
						+ "2、用户有权更改、删除在本服务上的个人资料、注册信息及传送内容等，但需注意，删除有关信息的同时也会删除任何您储存在系统中的文字和图片。用户需承担该风险。"
						+ "\n"
						+ "\n"
						+ "3、用户有责任妥善保管注册帐号信息及帐号密码的安全，用户需要对注册帐号以及密码下的行为承担法律责任。用户同意在任何情况下不使用其他成员的帐号或密码。在用户怀疑他人在使用您的帐号或密码时，您同意立即通知本公司。"
						+ "\n"
						+ "\n"
						+ "4、用户应遵守本协议的各项条款，正确、适当地使用本服务，如因用户违反本协议中的任何条款，本公司有权依据协议终止对违约用户本帐号提供服务。同时，本公司保留在任何时候收回本帐号、用户名的权利。"
						+ "\n"
						+ "\n"
						+ "5、用户注册本帐号后如果长期不登录该帐号，本公司有权回收该帐号，以免造成资源浪费，由此带来问题均由用户自行承担。"
						+ "\n"
						+ "\n"
						+ "三、隐私保护政策"
						+ "\n"
						+ "1、本协议所指的“隐私”包括《电信和互联网用户个人信息保护规定》第4条规定的用户个人信息的内容以及未来不时制定或修订的法律法规中明确规定的隐私应包括的内容。；"
						+ "\n"
						+ "\n"
						+ "2、用户同意，在使用本服务时也同样受本公司隐私政策的约束。未经用户许可，本公司也不会向任何第三方公开或共享用户的个人隐私信息，以及通讯录中的任何内容。保护用户(特别是未成年人)的隐私是我们的一项基本政策，因此，若父母(监护人)希望未成年人(尤其是十岁以下子女)得以使用本服务，必须以父母(监护人)名义申请注册，在接受本服务时，应以法定监护人身份加以判断本服务是否符合于未成年人。为防止冒用他人的身份进行注册，本将通过短信方式来验证手机号码。"
						+ "\n" + "\n" + "四、本商标本服务中所涉及的图形、文字或其组成，以及其他本公司标志及产品、服务名称，均为本公司之商标。"
						+ "未经本公司事先书面同意，用户不得将本公司标识以任何方式展示或使用或作其他处理，也不得向他人表明您有权展示、使用、或其他有权处理本公司标识的行为。"
						+ "\n" + "\n" + "五、法律责任及免责"
						+ "\n"
						+ "1、用户违反本《协议》或相关的服务条款的规定，导致或产生的任何第三方主张的任何索赔、要求或损失，包括合理的律师费，用户同意赔偿本公司与合作公司、关联公司，并使之免受损害。"
						+ "\n"
						+ "\n"
						+ "2、本涉及到WiFi联网和Internet服务，可能会受到各个环节不稳定因素的影响。因此服务存在因上述不可抗力、病毒或黑客攻击、系统不稳定、用户所在位置、用户关机以及其他任何技术、GSM网络、互联网络、通信线路原因等造成服务中断或不能满足用户要求的风险。开通服务的用户须承担以上风险，服务方对服务之及时性、安全性、准确性不作担保，对因此导致用户通信不畅，不承担任何责任。"
						+ "\n"
						+ "\n"
						+ "3、对于因不可抗力而造成的服务器的死机、网络的中断，以及升级时的服务暂停等，进而对本服务用户造成的损失，服务方不承担任何责任。"
						+ "\n"
						+ "\n"
						+ "4、用户不可转让本协议书或其中所述之任何权利。"
						+ "\n"
						+ "\n"
						+ "5、用户违反本协议或相关的服务条款的规定，导致或产生的任何第三方主张的任何索赔、要求或损失，包括合理的律师费，用户同意赔偿服务方与合作公司、关联公司，并使之免受损害。并且服务方有权视用户的行为性质，采取包括但不限于中断使用许可、停止提供服务、限制使用、法律追究等措施。对进行违法活动、捣乱和骚扰欺骗其他用户等行为，服务方有权回收其合约帐户。同时，服务方会视司法部门的要求，协助调查。"
						+ "\n"
						+ "\n"
						+ "6、使用本服务由用户自己承担风险，服务方对本不作任何类型的担保，不论是明示的、默示的或法令的保证和条件，包括但不限于本的适销性、适用性、无病毒、无疏忽或无技术瑕疵问题、所有权和无侵权的明示或默示担保和条件，对在任何情况下因使用或不能使用本服务所产生的直接、间接、偶然、特殊及后续的损害及风险，服务方不承担任何责任。"
						+ "\n" + "\n" + "六、其他条款"
						+ "\n" + "\n" + "1、本公司郑重提醒用户注意本《协议》中免除本公司责任和加重用户义务的条款，请用户仔细阅读，自主考虑风险。未成年人应在法定监护人的陪同下阅读本《协议》。以上各项条款内容的最终解释权及修改权归本公司所有。"
						+ "\n" + "\n" + "2、本《协议》所定的任何条款的部分或全部无效者，不影响其它条款的效力。"
						+ "\n" + "\n" + "3、本《协议》签订地为北京市。本《协议》的解释、效力及纠纷的解决，适用于中华人民共和国法律。若用户和本公司之间发生任何纠纷或争议，首先应友好协商解决，协商不成的，用户在此完全同意将纠纷或争议提交本公司住所地即北京市有管辖权的人民法院管辖。"
						+ "\n"
						+ "\n"
						+ "4、本《协议》的版权由本公司所有，本公司保留对上述条例的最终解释权。"
						+ "\n" + "\n" + " \n" + "\n" + " \n");

		btnClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a ticked box stores acceptance and closes the dialog; otherwise a toast
				// asks the user to tick it and the dialog stays open.
				if (cb_Select.isChecked()) {
					InitApplication.mSpUtil.setFirstStart(1);
					alertDialog.dismiss();
				} else {
					Toast.makeText(MainActivity.this, "请勾选同意用户协议及隐私政策",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	// for receive customer msg from jpush server
	private MessageReceiver mMessageReceiver;
	/**
	 * Action the receiver filters on; a sender must use this exact action and put its text under
	 * KEY_MESSAGE and, optionally, KEY_EXTRAS.
	 */
	public static final String MESSAGE_RECEIVED_ACTION = "com.renvedex.student.jpush.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// Highest filter priority, so for ordered broadcasts of this action this receiver is
		// called ahead of lower-priority ones.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	@Override
	protected void onResume() {
		// isForeground is static, so it is shared across instances and readable without a
		// reference to the activity.
		isForeground = true;
		super.onResume();
	}

	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration made in onCreate, releasing the receiver registered against
		// this activity.
		unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}

	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing message extra is concatenated as "null" in the toast, and the extras line
			// is appended only when ExampleUtil.isEmpty reports it is not empty.
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
				if (!ExampleUtil.isEmpty(extras)) {
					showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
				}
				Toast.makeText(context, showMsg.toString(), Toast.LENGTH_LONG).show();
			}
		}
	}

	public static boolean isForeground = false;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = false;
		int keyCode = event.getKeyCode();
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			// A first back press, or one more than 2000 ms after the last hint, shows the exit
			// hint and restarts the window. A second press within the window clears the
			// subscribe-course flag and exits: presses at t and t+1500 ms exit, while t and t+2500
			// ms only show the hint twice.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), R.string.app_exit,
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				// App退出时清空该标志
				ConstantsUtil.isStartSubscribeCourse = false;
				// 关闭应用
				AppManager.getAppManager().AppExit(MainActivity.this);
			}
			// Back key-down events are consumed in both branches, so the default back handling
			// does not finish the activity; all other keys go through the normal dispatch.
			handled = true;
		} else {
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}

	/**
	 * 更新回调
	 */
	private class MyUICheckUpdateCallback implements UICheckUpdateCallback {

		@Override
		public void onCheckComplete() {

		}
	}
}
