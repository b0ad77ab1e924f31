/*
 * Builds the settings screen: on creation it inflates the layout, injects the annotated views and
 * click bindings, and shows the installed version name. A single annotated onClick dispatches each
 * row by view id. The rows run a manual update check, open the feedback or about screens, open a
 * share panel, show the user agreement from a bundled HTML asset in the web view screen, clear
 * image and crash caches, or log out after a confirmation dialog. Logout resets the stored user
 * fields held by InitApplication.mSpUtil, opens login and finishes this screen with RESULT_OK.
 * onActivityResult hands results to the share SDK's single sign-on handler for the request code,
 * if it has one.
 */
package com.renvedex.student.ui.usercenter;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvedex.student.R;
import com.renvedex.student.app.BaseActivity;
import com.renvedex.student.app.InitApplication;
import com.renvedex.student.entity.CommonWebViewModel;
import com.renvedex.student.ui.usermanager.LoginActivity;
import com.renvedex.student.ui.webview.WebViewActivity;
import com.renvedex.student.utils.ConstantsUtil;
import com.renvedex.student.utils.DataCleanManager;
import com.renvedex.student.widget.CustomAlertDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.qihoo.updatesdk.lib.UpdateHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

/**设置界面
 */
public class SettingActivity extends BaseActivity {

	/**
	 * Filled by getCurrentVersion; it stays null if the package lookup fails, and the label then
	 * reads "v null".
	 */
	private String curVersionName;// 当前版本名称
	private int curVersionCode;// 当前版本号
	@ViewInject(R.id.update_progress)    
    private ProgressBar mProgressBar;
	@ViewInject(R.id.tvCurVersionName)
	private TextView tvCurVersionName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// Must follow setContentView so the @ViewInject fields find their views and the @OnClick
		// ids bind; initView relies on tvCurVersionName already being set.
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadTitle("更多");
		setHeadBtn();
		// Has to run before the label is set, because it is what fills curVersionName.
		getCurrentVersion();
		tvCurVersionName.setText("v " + curVersionName);
	}

	@Override
	@OnClick({R.id.llFeedback, R.id.llAbout, R.id.ll_exist,R.id.llVersionUpdate, R.id.ll_clear_cache, R.id.llShare, R.id.llUserAgreement})
	public void onClick(View v) {
		// One intent is shared by the navigation branches; the other branches leave it unused.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.llVersionUpdate:// 版本更新  
			// The update helper is a singleton and is re-initialized with this activity and the
			// theme color on every tap, before the manual check for this package.
			UpdateHelper.getInstance().init(this, getResources().getColor(R.color.theme_bg_color));
			UpdateHelper.getInstance().manualUpdate(getPackageName());
			break;
		case R.id.llFeedback:// 意见反馈
			intent.setClass(this, FeedBackActivity.class);
			startActivity(intent);
			break;
		case R.id.llAbout:// 关于我们
			intent.setClass(this, AboutUsActivity.class);
			startActivity(intent);
			break;
		case R.id.llShare:// 分享
			// The base-class helpers set the download link and share text first, so the panel
			// opened below shares them.
			configPlatforms(this, ConstantsUtil.ShareAPPDownload);
			setShareContent(this, "我正在使用赶车人APP安卓版,途宝蝶变,智能驾培机构管理平台破茧而出,推荐下载,奉上链接", ConstantsUtil.ShareAPPDownload);
			// Limits the panel to these four targets.
			mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE);
			mController.openShare(this, new SocializeListeners.SnsPostListener() {
				
				@Override
				public void onStart() {
				}
				@Override
				public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) {
					// Only a result code of 200 counts as success; any other code shows nothing.
					if (eCode == 200) {
						// The toast text is chosen by the enum name of the platform that was used.
						if(platform.name() == "WEIXIN"){
							Toast(getApplicationContext(), "微信分享成功");
						}else if(platform.name() == "WEIXIN_CIRCLE"){
							Toast(getApplicationContext(), "朋友圈分享成功");
						}else if(platform.name() == "SINA"){
							Toast(getApplicationContext(), "新浪微博分享成功");
						}else if(platform.name() == "TENCENT"){
							Toast(getApplicationContext(), "腾讯微博分享成功");
						}else if(platform.name() == "QQ"){
							Toast(getApplicationContext(), "QQ分享成功");
						}else if(platform.name() == "QZONE"){
							Toast(getApplicationContext(), "QQ空间分享成功");
						}
					}
				}
			});
			break;
		case R.id.llUserAgreement:  // 协议内容（使用web展示html）
			// The title and the bundled asset URL travel to the web view screen as one
			// serializable extra under "commWebviewInfo".
			CommonWebViewModel commWebviewInfo1 = new CommonWebViewModel("用户协议","file:///android_asset/agreement.html");
			intent.setClass(this, WebViewActivity.class);
			intent.putExtra("commWebviewInfo", commWebviewInfo1);
			startActivity(intent);
			break;
		case R.id.ll_clear_cache:// 清除缓存
			// Clears two folders under ConstantsUtil.RootDirectory and then the crash log folder;
			// the toast is shown without checking how each step went.
			DataCleanManager.cleanCustomCache(ConstantsUtil.RootDirectory.getAbsolutePath()
					+ "/DirverStudent/ImageCaches/");
			DataCleanManager.cleanCustomCache(ConstantsUtil.RootDirectory.getAbsolutePath()
					+ "/DirverStudent/UpoladImageCaches/");
			DataCleanManager.cleanApplicationData(getApplicationContext(), "/sdcard/crash_dirverForStudent/");
			Toast(getApplicationContext(), "清理完成");
			break;
		case R.id.ll_exist:// 退出登录
			// The builder applies the dialog's window animation style; title, message and buttons
			// are set on the built dialog before show.
			final CustomAlertDialog mCustomDialog = new CustomAlertDialog(this)
					.builder(R.style.DialogTVAnimWindowAnim);
			mCustomDialog.setTitle("退出提示");
			mCustomDialog.setMsg("确定是否退出？");
			mCustomDialog.setPositiveButton(getResources().getString(R.string.dialog_ok), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Login is started with ConstantsUtil.startLoginForExit flags before the
					// stored fields are cleared and this screen finishes.
					Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
					intent.addFlags(ConstantsUtil.startLoginForExit);
					startActivity(intent);
					// Resets the user entity to null, the ids and names to empty strings, and the
					// counters to the string "0".
					InitApplication.mSpUtil.setUserEntity(null);
					InitApplication.mSpUtil.setApplyId("");
					InitApplication.mSpUtil.setCardNo("");
					InitApplication.mSpUtil.setNickName("");// 清除原登录用户信息
					InitApplication.mSpUtil.setIsClassHourCosts("0");
					// 取消预约天数
					InitApplication.mSpUtil.setCancelScheduleDayNum("0");
					// 预约课程数量
					InitApplication.mSpUtil.setTotalScheduleCount("0");
					// 预约课程时长
					InitApplication.mSpUtil.setTotalScheduleMinute("0");
					// Tells the screen that started this one that the user logged out.
					setResult(RESULT_OK);
					finish();
				}
			}).setNegativeButton(getResources().getString(R.string.dialog_cancel), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			}).show();
			break;
		default:
			break;
		}
	}

	/**
	 * No-op, because this screen queues no network task.
	 */
	@Override
	public void refresh(Object... param) {
	}

	@Override
	protected boolean validateData() {
		return false;
	}

	/**
	 * 获取当前版本信息
	 */
	private void getCurrentVersion() {
		PackageManager packageManager = getPackageManager();
		try {
			// Flag 0 asks only for basic package info; if the lookup throws, the error is printed
			// and both version fields keep their previous values.
			PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			curVersionName = packInfo.versionName;
			curVersionCode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
		}
	}
		
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        /**SSO授权回调 */
        UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig().getSsoHandler(requestCode) ;
        if(ssoHandler != null){
           ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
