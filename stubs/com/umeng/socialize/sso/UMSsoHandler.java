package com.umeng.socialize.sso;

import android.content.Intent;

/**
 * Stand-in for umeng social's UMSsoHandler: takes the result of a platform sign-in activity.
 */
public interface UMSsoHandler {

	void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
