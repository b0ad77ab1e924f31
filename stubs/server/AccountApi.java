package server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the school's backend: the student accounts (register, login, find and change the
 * password, update the student, the student's ApplyId). Students are the rows of table "Student"
 * (keys = entity.UserInfoEntity's fields); "Pwd" holds the MD5 (lower-case hex) of the password,
 * as the app sends it, and is never sent back. The stand-in sends no SMS: the text it would send
 * is written to its log. Seed (data/account.json): 13800000001 has the password 123456,
 * 13800000002 has 654321.
 */
public class AccountApi {

	private static final Random random = new SecureRandom();

	static void register(BackendServer s) {
		Store store = s.store;
		// Mobile -> 学员，初始密码为6位数字，以短信发出
		s.on("Register", body -> {
			String mobile = body.get("Mobile") == null ? "" : body.get("Mobile").toString();
			if (mobile.isEmpty()) {
				return Reply.fail("请输入手机号");
			}
			if (store.find("Student", "Mobile", mobile) != null) {
				return Reply.fail("该手机号已注册");
			}
			String pwd = newPassword(mobile, "您的初始密码为");
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("Mobile", mobile);
			row.put("Pwd", md5(pwd));
			for (String key : new String[] { "Name", "Sex", "Birthday", "CardNo", "CardPath", "ApplyId", "NickName" }) {
				row.put(key, "");
			}
			for (String key : new String[] { "IsClassHourCosts", "CancelScheduleDayNum", "TotalScheduleCount", "TotalScheduleMinute" }) {
				row.put(key, "0");
			}
			store.insert("Student", row);
			return Reply.ok("注册成功,初始密码已通过短信发送", null);
		});
		// Mobile, Pwd(MD5) -> 学员
		s.on("Login", body -> {
			Map<String, Object> student = store.find("Student", "Mobile", body.get("Mobile"));
			if (student == null) {
				return Reply.fail("该手机号尚未注册");
			}
			if (!student.get("Pwd").equals(body.get("Pwd"))) {
				return Reply.fail("密码错误");
			}
			return Reply.ok("登录成功", shown(student));
		});
		// Mobile -> 新的随机密码，以短信发出
		s.on("FindPwd", body -> {
			Map<String, Object> student = store.find("Student", "Mobile", body.get("Mobile"));
			if (student == null) {
				return Reply.fail("该手机号尚未注册");
			}
			student.put("Pwd", md5(newPassword(student.get("Mobile").toString(), "您的新密码为")));
			return Reply.ok("新密码已通过短信发送,请注意查收", null);
		});
		// Mobile, Pwd(MD5 新密码), OldPwd(MD5 原密码)
		s.on("UpdatePwd", body -> {
			Map<String, Object> student = store.find("Student", "Mobile", body.get("Mobile"));
			if (student == null) {
				return Reply.fail("该手机号尚未注册");
			}
			if (!student.get("Pwd").equals(body.get("OldPwd"))) {
				return Reply.fail("原密码错误");
			}
			student.put("Pwd", body.get("Pwd"));
			return Reply.ok("密码修改成功,请重新登录", null);
		});
		// Id + 修改的字段 -> 修改后的学员
		s.on("UpdateStudent", body -> {
			Map<String, Object> student = store.find("Student", "Id", body.get("Id"));
			if (student == null) {
				return Reply.fail("学员不存在");
			}
			for (Map.Entry<String, Object> e : body.entrySet()) {
				if (!e.getKey().equals("Id") && !e.getKey().equals("Pwd")) {
					student.put(e.getKey(), e.getValue());
				}
			}
			return Reply.ok("保存成功", shown(student));
		});
		// StudentId -> 学员（含 ApplyId）
		s.on("GetApplyIdByMax", body -> {
			Map<String, Object> student = store.find("Student", "Id", body.get("StudentId"));
			if (student == null) {
				return Reply.fail("学员不存在");
			}
			return Reply.ok("获取成功", shown(student));
		});
	}

	/** A new 6-digit password; the SMS that would carry it goes to the log. */
	private static String newPassword(String mobile, String text) {
		String pwd = String.valueOf(100000 + random.nextInt(900000));
		System.out.println("SMS to " + mobile + ": " + text + pwd + "，请登录后修改密码。");
		return pwd;
	}

	/** The student as replies show it: without the password. */
	private static Map<String, Object> shown(Map<String, Object> student) {
		Map<String, Object> copy = new LinkedHashMap<String, Object>(student);
		copy.remove("Pwd");
		return copy;
	}

	static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, digest));
	}
}
