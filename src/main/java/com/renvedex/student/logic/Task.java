/*
 * Pairs a task type number with its request map. The map is kept as passed, not copied, so later
 * edits to it reach the task.
 */
package com.renvedex.student.logic;

import java.util.Map;

/**
 * Class Name: Task
 * 后台任务：任务编号与请求参数
 *
 * @PackAge: com.renvedex.student.logic
 */
public class Task {

	private int taskID;
	private Map<String, Object> taskParam;

	public Task(int taskID, Map<String, Object> taskParam) {
		this.taskID = taskID;
		this.taskParam = taskParam;
	}

	public int getTaskID() {
		return taskID;
	}

	public Map<String, Object> getTaskParam() {
		return taskParam;
	}
}
