package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Stand-in for umeng social's SocializeConfig: no share or platform sign-in (SSO) exists here,
 * so the platforms are not kept and there is never an SSO handler.
 */
public class SocializeConfig {

	private static final SocializeConfig INSTANCE = new SocializeConfig();

	public static SocializeConfig getSocializeConfig() {
		return INSTANCE;
	}

	public void setPlatforms(SHARE_MEDIA... platforms) {
	}

	/** Always null: no sign-in was started that could answer this request. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
