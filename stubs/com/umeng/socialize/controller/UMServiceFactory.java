package com.umeng.socialize.controller;

/**
 * Stand-in for umeng social's UMServiceFactory: hands out the share controller.
 */
public class UMServiceFactory {

	private UMServiceFactory() {
	}

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService();
	}
}
