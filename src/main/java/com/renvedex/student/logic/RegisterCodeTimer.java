/*
 * Turns CountDownTimer ticks into Handler messages that carry the label text for the code button.
 */
package com.renvedex.student.logic;

import android.os.CountDownTimer;
import android.os.Handler;

/**
 * Class Name: RegisterCodeTimer
 * 获取验证码的倒计时：每秒把剩余秒数的文字发给界面（what 为 1001），结束时发 END_RUNNING
 *
 * @PackAge: com.renvedex.student.logic
 */
public class RegisterCodeTimer extends CountDownTimer {

	/** 倒计时进行中 */
	private static final int IN_RUNNING = 1001;
	/** 倒计时结束 */
	public static final int END_RUNNING = 1002;

	/**
	 * Must not be null; both callbacks post to it.
	 */
	private Handler mHandler;

	public RegisterCodeTimer(long millisInFuture, long countDownInterval, Handler handler) {
		super(millisInFuture, countDownInterval);
		mHandler = handler;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division truncates, so 59,500 ms left shows 59. IN_RUNNING is private, so
		// receivers compare with 1001 directly.
		mHandler.obtainMessage(IN_RUNNING, (millisUntilFinished / 1000) + "秒后重新获取").sendToTarget();
	}

	@Override
	public void onFinish() {
		mHandler.obtainMessage(END_RUNNING, "重新获取验证码").sendToTarget();
	}
}
