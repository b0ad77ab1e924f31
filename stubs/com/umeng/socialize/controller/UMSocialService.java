package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Stand-in for umeng social's UMSocialService: the share controller. No share service is
 * reachable here: the content is not kept and openShare posts nothing.
 */
public class UMSocialService {

	public UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	public void setShareContent(String shareContent) {
	}

	/** Shares nothing, so the listener hears neither a start nor a success. */
	public void openShare(Activity activity, SocializeListeners.SnsPostListener listener) {
	}
}
