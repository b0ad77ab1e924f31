package com.renvedex.student.jpush;

/**
 * Class Name: ExampleUtil
 * 推送消息工具
 *
 * @PackAge: com.renvedex.student.jpush
 */
public class ExampleUtil {

	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
