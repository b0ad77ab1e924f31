/*
 * Runs the verification code countdown as a started service with no binding.
 */
package com.renvedex.student.logic;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * Class Name: RegisterCodeTimerService
 * 获取验证码倒计时服务：每次启动重新开始 60 秒倒计时，消息发给注册界面设置的 Handler
 *
 * @PackAge: com.renvedex.student.logic
 */
public class RegisterCodeTimerService extends Service {

	/** 倒计时总时长与间隔（毫秒） */
	private static final long TOTAL_TIME = 60 * 1000;
	private static final long INTERVAL = 1000;

	/**
	 * Static so the screen can set it before startService; each timer keeps the handler it was
	 * built with.
	 */
	private static Handler mHandler;
	private RegisterCodeTimer mCodeTimer;

	/** 接收倒计时消息的界面 Handler */
	public static void setHandler(Handler handler) {
		mHandler = handler;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A new start cancels the old timer, so only one countdown sends messages.
		if (mCodeTimer != null) {
			mCodeTimer.cancel();
		}
		mCodeTimer = new RegisterCodeTimer(TOTAL_TIME, INTERVAL, mHandler);
		mCodeTimer.start();
		// The system does not restart the service if it is killed.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		if (mCodeTimer != null) {
			mCodeTimer.cancel();
		}
		super.onDestroy();
	}
}
