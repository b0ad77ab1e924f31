package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the school's backend: the theory questions and the mock exam scores. Table
 * "Question" (keys = entity.QuestionEntity's fields, plus TrainScopes 1|4 and CarType, the licence
 * models the question is for, "" = every model) holds the hand-written questions of
 * data/question.json followed by questions generated here from a few rule templates, whose answers
 * are computed from the rule. Table "StudentScores" (keys = entity.QuestionLogEntity's fields)
 * holds the submitted exam scores.
 */
public class QuestionApi {

	/** Licence models by group, with the group's name and its highest speed on the expressway. */
	private static final String[][] GROUPS = { { "C1,C2", "小车", "120" }, { "A1,B1", "客车", "100" },
			{ "A2,B2", "货车", "100" } };
	/** Answer codes of the multiple-choice sets: AB, AC, AD, BC, BD, CD, ABC, ABD, ACD, BCD, ABCD. */
	private static final String[] SETS = { "AB", "AC", "AD", "BC", "BD", "CD", "ABC", "ABD", "ACD", "BCD", "ABCD" };
	private static final String[] TRUE_FALSE = { "正确", "错误", "", "" };
	private static final Random random = new Random();

	static void register(BackendServer s) {
		Store store = s.store;
		seed(store.table("Question"));
		// TrainScopes(1|4), ApplyCarType, TestType(order|rand) -> 该科目、车型的题库；模拟考试随机抽取科目一100题、科目四50题
		s.on("GetQuestion", body -> {
			String carType = text(body.get("ApplyCarType"));
			String subject = text(body.get("TrainScopes"));
			if (group(carType) == null) {
				return Reply.fail("请先设置题库");
			}
			if (!subject.equals("1") && !subject.equals("4")) {
				return Reply.fail("没有该科目的题库");
			}
			List<Map<String, Object>> bank = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> row : store.where("Question", "TrainScopes", subject)) {
				String types = text(row.get("CarType"));
				if (types.isEmpty() || Arrays.asList(types.split(",")).contains(carType)) {
					bank.add(row);
				}
			}
			if ("rand".equals(body.get("TestType"))) {
				Collections.shuffle(bank, random);
				bank = bank.subList(0, Math.min(bank.size(), subject.equals("1") ? 100 : 50));
			}
			return Reply.ok("获取成功", bank);
		});
		// ApplyId, TrainScopes, ApplyCarType, IsPassFlag(1不合格 2合格), Score, CorrectCount, ErrorCount
		s.on("AddStudentScores", body -> {
			String applyId = text(body.get("ApplyId"));
			if (applyId.isEmpty() || store.find("Student", "ApplyId", applyId) == null) {
				return Reply.fail("未找到报名信息,成绩无法提交");
			}
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("ApplyId", applyId);
			row.put("TrainScopes", text(body.get("TrainScopes")));
			row.put("TypeName", "4".equals(row.get("TrainScopes")) ? "科目四" : "科目一");
			for (String key : new String[] { "ApplyCarType", "CorrectCount", "ErrorCount", "Score", "IsPassFlag" }) {
				row.put(key, text(body.get(key)));
			}
			row.put("CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			row.put("Memo", "");
			store.insert("StudentScores", row);
			return Reply.ok("成绩已提交,得分" + row.get("Score") + "分," + ("2".equals(row.get("IsPassFlag")) ? "考试通过" : "考试未通过"), null);
		});
		// ApplyId, PageSize, PageIndex -> 该学员的成绩，新的在前
		s.on("QueryStudentScores", body -> {
			List<Map<String, Object>> rows = store.where("StudentScores", "ApplyId", text(body.get("ApplyId")));
			Collections.reverse(rows);
			return Reply.page(rows, body, "查询成功");
		});
	}

	/** Appends the generated questions, always in the same order. */
	private static void seed(List<Map<String, Object>> table) {
		// 科目一：累积记分（单选）
		int[] added = { 1, 2, 3, 6 };
		for (int n = 0; n < 48; n++) {
			int a = n % 12 + 1, b = added[n / 12], sum = a + b;
			table.add(single(1, "一个记分周期内,驾驶人已被记" + a + "分,又因违法行为被记" + b + "分,累积记分是多少分?", n % 4,
					new int[] { sum, sum + 1, sum + 2, sum + 3 }, a + "分加" + b + "分,累积记分为" + sum + "分。"));
		}
		// 科目一：满分学习（判断）
		for (int n = 1; n <= 30; n++) {
			table.add(row(1, "", "一个记分周期内,驾驶人累积记分" + n + "分,需要参加满分学习和考试。", TRUE_FALSE, n >= 12 ? "1" : "2",
					"一个记分周期内累积记分达到12分的,应参加满分学习和考试。", ""));
		}
		for (String[] group : GROUPS) {
			int limit = Integer.parseInt(group[2]);
			String explains = "驾驶" + group[1] + "在高速公路上最高车速为" + limit + "公里/小时。";
			// 科目一：高速公路限速（判断，按车型）
			for (int v = 80; v <= 140; v += 5) {
				table.add(row(1, group[0], "驾驶" + group[1] + "在高速公路上以" + v + "公里/小时行驶,超过了最高车速。", TRUE_FALSE,
						v > limit ? "1" : "2", explains, ""));
			}
			// 科目一：哪些车速超速（多选，按车型）
			for (int code = 0; code < SETS.length; code++) {
				String[] items = new String[4];
				for (int i = 0; i < 4; i++) {
					boolean over = SETS[code].indexOf("ABCD".charAt(i)) >= 0;
					items[i] = (over ? limit + 10 * (i + 1) : limit - 10 * (i + 1)) + "公里/小时";
				}
				table.add(row(1, group[0], "驾驶" + group[1] + "在高速公路上以下列哪些车速行驶属于超速?", items, String.valueOf(code + 7),
						explains, ""));
			}
		}
		// 科目四：反应距离（单选）
		for (int v = 30; v <= 120; v += 5) {
			int meters = Math.round(v / 3.6f);
			table.add(single(4, "车速为" + v + "公里/小时,驾驶人反应时间为1秒,这1秒内车辆约行驶多少米?", v / 5 % 4,
					new int[] { meters, meters + 4, meters + 8, meters + 12 }, v + "公里/小时约为每秒" + meters + "米。"));
		}
		// 科目四：高速公路跟车距离（判断）
		int[] speeds = { 60, 80, 90, 100, 110, 120 }, distances = { 40, 50, 60, 80, 100, 120 };
		for (int v : speeds) {
			for (int d : distances) {
				table.add(row(4, "", "在高速公路上以" + v + "公里/小时行驶,与同车道前车保持" + d + "米的距离符合规定。", TRUE_FALSE,
						d >= (v > 100 ? 100 : 50) ? "1" : "2",
						"车速超过100公里/小时应保持100米以上距离;车速低于100公里/小时,最小不得少于50米。", ""));
			}
		}
	}

	/** A single-choice question: values[0] is right and is put at place right (0-3), the rest fill the others. */
	private static Map<String, Object> single(int subject, String question, int right, int[] values, String explains) {
		String[] items = new String[4];
		for (int i = 0, wrong = 1; i < 4; i++) {
			items[i] = String.valueOf(i == right ? values[0] : values[wrong++]);
		}
		return row(subject, "", question, items, String.valueOf(right + 1), explains, "");
	}

	private static Map<String, Object> row(int subject, String carType, String question, String[] items,
			String answer, String explains, String url) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("TrainScopes", subject);
		row.put("CarType", carType);
		row.put("question", question);
		for (int i = 0; i < 4; i++) {
			row.put("item" + (i + 1), items[i]);
		}
		row.put("answer", answer);
		row.put("explains", explains);
		row.put("url", url);
		return row;
	}

	/** The group of a licence model, or null. */
	private static String[] group(String carType) {
		for (String[] group : GROUPS) {
			if (!carType.isEmpty() && Arrays.asList(group[0].split(",")).contains(carType)) {
				return group;
			}
		}
		return null;
	}

	private static String text(Object value) {
		return value == null ? "" : value.toString().trim();
	}
}
