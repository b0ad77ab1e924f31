/*
 * Opens a page in an in-app WebView. The title bar text and the URL to load both come from the
 * CommonWebViewModel passed in the intent. The screen issues no tasks and has no click handling of
 * its own, so refresh and onClick are empty.
 */
package com.renvedex.student.ui.webview;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renvedex.student.R;
import com.renvedex.student.app.BaseActivity;
import com.renvedex.student.entity.CommonWebViewModel;

/**
 * 网页展示：显示 "commWebviewInfo"（CommonWebViewModel）的标题和网址，
 * 网址可为网络地址，也可为 file:///android_asset/ 下的本地页面
 */
public class WebViewActivity extends BaseActivity {

	@ViewInject(R.id.webView)
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		ViewUtils.inject(this);
		initView();
	}

	@Override
	protected void initView() {
		initSystemBarColor();
		initTitleBar();
		setHeadBtn();
		// The caller must put a CommonWebViewModel under CommonWebViewModel.CN_commWebviewInfo;
		// without it there is no title or URL to read.
		CommonWebViewModel commWebviewInfo = (CommonWebViewModel) getIntent()
				.getSerializableExtra(CommonWebViewModel.CN_commWebviewInfo);
		setHeadTitle(commWebviewInfo.getTitle());
		webView.getSettings().setJavaScriptEnabled(true);
		// 页面内的链接仍在本界面打开
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(commWebviewInfo.getHttpUrl());
	}

	@Override
	protected boolean validateData() {
		return false;
	}

	@Override
	public void refresh(Object... param) {
	}

	@Override
	public void onClick(View v) {
	}

}
