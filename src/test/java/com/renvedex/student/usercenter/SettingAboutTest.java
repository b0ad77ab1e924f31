/*
 * Covers the settings screen of a logged-in student and the about screen it opens. The tests check
 * the shown version, the user agreement loaded from a bundled asset into a web view, clearing
 * cached images on disk, and the about screen's outside links. Each test starts at openSetting,
 * and a screen reached by a click is opened from the intent that click started.
 */
package com.renvedex.student.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.renvedex.student.R;
import com.renvedex.student.ui.usercenter.AboutUsActivity;
import com.renvedex.student.ui.usercenter.SettingActivity;
import com.renvedex.student.ui.webview.WebViewActivity;
import com.renvedex.student.utils.ConstantsUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * 设置（版本、用户协议、清除缓存）与关于我们
 */
public class SettingAboutTest extends UcTestSupport {

	private SettingActivity openSetting() throws Exception {
		login(1);
		return open(SettingActivity.class, new Intent());
	}

	@Test
	public void versionIsShown() throws Exception {
		SettingActivity setting = openSetting();
		assertEquals("v 1.0", text(setting, R.id.tvCurVersionName));
	}

	@Test
	public void agreementOpensInWebView() throws Exception {
		SettingActivity setting = openSetting();
		Intent intent = click(setting, setting.findViewById(R.id.llUserAgreement));
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		WebView view = (WebView) web.findViewById(R.id.webView);
		assertEquals("file:///android_asset/agreement.html", shadowOf(view).getLastLoadedUrl());
		// The \A delimiter makes Scanner read the whole asset as one token, so the check searches
		// the full page text.
		assertTrue(new java.util.Scanner(web.getAssets().open("agreement.html"), "UTF-8").useDelimiter("\\A").next().contains("用户协议"));
	}

	@Test
	public void clearCacheEmptiesImageFolders() throws Exception {
		SettingActivity setting = openSetting();
		File images = new File(ConstantsUtil.RootDirectory, "DirverStudent/ImageCaches/news");
		File uploads = new File(ConstantsUtil.RootDirectory, "DirverStudent/UpoladImageCaches");
		// Both folders must be created fresh: mkdirs returns false for a folder that already
		// exists, and && skips the second call when the first fails.
		assertTrue(images.mkdirs() && uploads.mkdirs());
		assertTrue(new File(images, "1.png").createNewFile() && new File(uploads, "2.png").createNewFile());
		setting.findViewById(R.id.ll_clear_cache).performClick();
		assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(images, "1.png").exists());
		// list returns an array only for an existing folder, so clearing the cache empties the
		// upload folder rather than deleting it.
		assertEquals(0, uploads.list().length);
	}

	@Test
	public void aboutLinksAndWeChat() throws Exception {
		SettingActivity setting = openSetting();
		AboutUsActivity about = open(AboutUsActivity.class, click(setting, setting.findViewById(R.id.llAbout)));
		Intent weibo = click(about, about.findViewById(R.id.ll_xlwb));
		assertEquals(Intent.ACTION_VIEW, weibo.getAction());
		assertEquals("http://weibo.com", weibo.getDataString());
		Intent site = click(about, about.findViewById(R.id.ll_gw));
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://driving-school.example", site.getDataString());
		// With no WeChat installed, the click starts no activity, so click returns null and a
		// toast is shown instead.
		assertNull(click(about, about.findViewById(R.id.ll_wxgz)));
		assertEquals("你还没有安装微信", ShadowToast.getTextOfLatestToast());
	}
}
