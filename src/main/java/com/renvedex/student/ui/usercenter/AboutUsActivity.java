/*
 * Shows the about screen with a title bar and an underlined link text, and handles taps on three
 * rows. One row copies a text resource to the clipboard and opens the launcher screen of an
 * installed app package, showing a toast instead when that package is absent. The other two open a
 * fixed web address in whatever app handles ACTION_VIEW. The layout must be set before xUtils
 * injection, and injection must run before initView, because initView uses the injected field.
 */
package com.renvedex.student.ui.usercenter;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renvedex.student.R;
import com.renvedex.student.app.BaseActivity;
import com.renvedex.student.utils.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * About me 关于我们
 * 
 */
public class AboutUsActivity extends BaseActivity {

	/**
	 * Filled by ViewUtils.inject in onCreate, and null before that call.
	 */
	@ViewInject(R.id.company_url_tv)
	private TextView company_url_tv;

	// 微博连接
	private String weiboUrl = "http://weibo.com";
	// 官网连接
	private String mainPage = "http://driving-school.example";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadBtn();
		setHeadTitle("关于我们");
		// setFlags replaces every paint flag with underline alone, so anti-aliasing has to be
		// turned back on afterwards.
		company_url_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		company_url_tv.getPaint().setAntiAlias(true);
	}

	@Override
	@OnClick({ R.id.ll_wxgz, R.id.ll_xlwb, R.id.ll_gw })
	public void onClick(View v) {
		// One intent per tap, filled only by the branch matching the tapped row. Any other id
		// leaves it unused.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ll_wxgz:

			String mmPackageName = "com.tencent.mm";
			// The clipboard copy and the launch happen only when the package is installed.
			// FLAG_ACTIVITY_NEW_TASK starts that app in its own task.
			if (isMobile_spExist(mmPackageName)) {
				// 创建出剪切板管理器
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// 将文本设置到剪切板
				cmb.setText(getResources().getString(R.string.txt_focus_wx_content).trim());
				Toast(getApplicationContext(), "已复制微信公众号,可搜索关注!");
				ComponentName cmpWx = new ComponentName(mmPackageName, "com.tencent.mm.ui.LauncherUI");
				intent.setAction(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setComponent(cmpWx);
				startActivity(intent);
			} else {
				Toast(getApplicationContext(), "你还没有安装微信");
			}
			break;
		case R.id.ll_xlwb:
			// Skips the launch when the address is unset, before it is parsed into a Uri.
			if (StringUtils.isNotNull(weiboUrl)) {
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(weiboUrl);
				intent.setData(content_url);
				startActivity(intent);
			}
			break;
		case R.id.ll_gw:

			if (StringUtils.isNotNull(mainPage)) {
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(mainPage);
				intent.setData(content_url);
				startActivity(intent);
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

	@Override
	public void refresh(Object... param) {

	}

	/**
	 * Scans every installed package and matches names ignoring case. Stops at the first match and
	 * returns false when none match.
	 */
	public boolean isMobile_spExist(String packageName) {
		boolean result = false;
		PackageManager manager = getPackageManager();
		List<PackageInfo> pkgList = manager.getInstalledPackages(0);
		for (int i = 0; i < pkgList.size(); i++) {
			PackageInfo packageInfo = pkgList.get(i);
			if (packageInfo.packageName.equalsIgnoreCase(packageName)) {
				result = true;
				break;
			}
		}
		return result;
	}

}
