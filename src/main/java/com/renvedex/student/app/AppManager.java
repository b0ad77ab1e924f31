/*
 * Keeps one process-wide stack of BaseActivity instances behind a single AppManager, with every
 * method synchronized on that instance. Screens are pushed with addActivity, looked up by exact
 * class from the newest entry down, removed and finished one at a time, or all finished by
 * AppExit, which also stops MainService.
 */
package com.renvedex.student.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renvedex.student.logic.MainService;

import java.util.Stack;

/**
 * Class Name: AppManager
 * 界面堆栈管理：异步结果按界面类找到接收的界面，退出时结束所有界面
 *
 * @PackAge: com.renvedex.student.app
 */
public class AppManager {

	/**
	 * Static and shared through the singleton; the newest entry sits at the top.
	 */
	private static final Stack<BaseActivity> activityStack = new Stack<BaseActivity>();
	private static final AppManager instance = new AppManager();

	private AppManager() {
	}

	public static AppManager getAppManager() {
		return instance;
	}

	/** 添加界面到堆栈 */
	public synchronized void addActivity(BaseActivity activity) {
		activityStack.add(activity);
	}

	/** 从堆栈移除并结束界面 */
	public synchronized void finishActivity(BaseActivity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/** 取该类最近打开的界面，没有则返回 null */
	public synchronized BaseActivity getActivityByName(Class<?> cls) {
		// Walks from the top so the newest match wins: for stack [A1, B, A2] and class A it
		// returns A2. Only the exact class matches, not subclasses.
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			BaseActivity activity = activityStack.get(i);
			if (activity.getClass().equals(cls)) {
				return activity;
			}
		}
		return null;
	}

	/** 退出应用：结束所有界面并停止后台服务 */
	public synchronized void AppExit(Context context) {
		while (!activityStack.isEmpty()) {
			activityStack.pop().finish();
		}
		context.stopService(new Intent(context, MainService.class));
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
