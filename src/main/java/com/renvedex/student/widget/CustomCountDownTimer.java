/*
 * Remaining time comes from elapsed real time since the last reStart rather than from counting
 * ticks, so a late tick does not make the display drift. Each tick recomputes the seconds left
 * from mStartTime and mBase, then reschedules itself for the next whole second after mBase.
 * onPause leaves mNextTime at the last computed value, and the next reStart takes that value as
 * its starting point.
 */
package com.renvedex.student.widget;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时控件（考试计时）。initTime 设定剩余秒数，reStart 从剩余秒数开始倒数，onPause 暂停。
 * 每秒显示剩余时间（分:秒）并回调 onChronometerTickCurrentTime，倒数到 0 时停止并回调 OnTimeCompleteListener。
 */
public class CustomCountDownTimer extends TextView {

	/** 剩余秒数 */
	private long mNextTime;
	/** 本次开始计时时的剩余秒数 */
	private long mStartTime;
	/** 本次开始计时的时刻 */
	private long mBase;
	private boolean mCounting = false;
	private Handler mHandler = new Handler();
	private OnTimeCompleteListener mOnTimeCompleteListener;
	private onChronometerTickCurrentTime mOnChronometerTickCurrentTime;

	// 每秒更新一次剩余时间
	private Runnable mTickRunnable = new Runnable() {
		@Override
		public void run() {
			if (mCounting) {
				updateTime();
			}
		}
	};

	public CustomCountDownTimer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设定剩余秒数
	 */
	public void initTime(long seconds) {
		mNextTime = seconds;
		setText(formatTime(mNextTime));
	}

	/**
	 * 从剩余秒数开始倒计时
	 */
	public void reStart() {
		// A pending tick is removed first so that repeated restarts never leave two tick chains
		// running.
		mHandler.removeCallbacks(mTickRunnable);
		mStartTime = mNextTime;
		mBase = SystemClock.elapsedRealtime();
		mCounting = true;
		setText(formatTime(mNextTime));
		mHandler.postDelayed(mTickRunnable, 1000);
	}

	/**
	 * 暂停倒计时，保留剩余秒数
	 */
	public void onPause() {
		mCounting = false;
		mHandler.removeCallbacks(mTickRunnable);
	}

	// 按开始后经过的秒数算出剩余时间并显示
	private void updateTime() {
		long passed = SystemClock.elapsedRealtime() - mBase;
		// Integer division floors the elapsed time: 2030 ms after a start with 100 s left shows
		// 98, and the clamp keeps the value from going below 0.
		mNextTime = Math.max(mStartTime - passed / 1000, 0);
		setText(formatTime(mNextTime));
		if (mOnChronometerTickCurrentTime != null) {
			mOnChronometerTickCurrentTime.onChronometerTick(mNextTime);
		}
		if (mNextTime == 0) {
			onPause();
			if (mOnTimeCompleteListener != null) {
				mOnTimeCompleteListener.onTimeComplete();
			}
		} else {
			// Waits until the next whole second after mBase: after 2030 ms the next tick is due in
			// 970 ms.
			mHandler.postDelayed(mTickRunnable, 1000 - passed % 1000);
		}
	}

	private String formatTime(long seconds) {
		// Minutes are not capped at 59: 3725 seconds shows as 62:05.
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	public void setOnTimeCompleteListener(OnTimeCompleteListener listener) {
		mOnTimeCompleteListener = listener;
	}

	public void setOnChronometerTickCurrentTime(onChronometerTickCurrentTime listener) {
		mOnChronometerTickCurrentTime = listener;
	}

	/**
	 * 倒计时结束回调
	 */
	public interface OnTimeCompleteListener {
		void onTimeComplete();
	}

	/**
	 * 每秒回调当前剩余秒数
	 */
	public interface onChronometerTickCurrentTime {
		void onChronometerTick(long mNextTime);
	}
}
