package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the school's backend: lessons (the lesson slots the coaches offer, the student's
 * bookings with their timers, cancelling, history, evaluation) and any-time lessons (history, the
 * current record with its timer, evaluation, the student's comment). Tables of data/course.json:
 * "TrainSchedule" (a slot: Id, TrainId, TrainDate, ScheduleName, BeginTime, EndTime, TrainScopes,
 * Numbers = places), "StudentSchedule" (a booking: Id, ApplyId, SlotId, Status, TimeKeepStatus
 * 0 booked / 1 not started / 2 timing / 3 paused / 4 settled, LastStartTime, TotalMinute,
 * markCount), "DefineData" (the lesson standards a mark rates), "AnyTimeCourse", "LessonMark";
 * the coaches and which coach teaches which ApplyId are data/feedback.json's "Coach" and
 * "CoachStudent". Timers count seconds in TotalMinute, as the app adds it to its chronometer in
 * seconds. Seed dates are written relative to the start, "day-3 09:00:00" (today minus 3 days)
 * and "hour+2" (now plus 2 hours), so the seed always holds lessons of today, the coming days and
 * the past.
 */
public class CourseApi {

	private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");
	private static final SimpleDateFormat SECOND = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static final Pattern RELATIVE = Pattern.compile("^(day|hour)([+-]\\d+)(.*)$");
	private static final String[] SATISFIED = { "", "一般", "满意", "非常满意" };

	@SuppressWarnings("unchecked")
	static void register(BackendServer s) {
		final Store store = s.store;
		for (String table : new String[] { "TrainSchedule", "StudentSchedule", "AnyTimeCourse", "LessonMark" }) {
			for (Map<String, Object> row : store.table(table)) {
				for (Map.Entry<String, Object> e : row.entrySet()) {
					e.setValue(resolve(e.getValue()));
				}
			}
		}
		// ApplyId, AppCurrentTime -> 今天及以后的约课; ApplyId, BeginDate, EndDate -> 该时段的约课；按日期分组
		s.on("GetFindStudentSchedule", body -> {
			String from = text(body.get("BeginDate"));
			String to = text(body.get("EndDate"));
			boolean history = body.containsKey("BeginDate") || body.containsKey("EndDate");
			if (!history) {
				from = today();
				to = "9999-12-31";
			}
			Map<String, List<Map<String, Object>>> days = new TreeMap<String, List<Map<String, Object>>>();
			for (Map<String, Object> booking : store.where("StudentSchedule", "ApplyId", body.get("ApplyId"))) {
				Map<String, Object> lesson = lesson(store, booking);
				String day = text(lesson.get("TrainDate"));
				if (day.compareTo(from) >= 0 && day.compareTo(to) <= 0) {
					if (!days.containsKey(day)) {
						days.put(day, new ArrayList<Map<String, Object>>());
					}
					days.get(day).add(lesson);
				}
			}
			List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
			for (Map.Entry<String, List<Map<String, Object>>> e : days.entrySet()) {
				e.getValue().sort((a, b) -> text(a.get("BeginTime")).compareTo(text(b.get("BeginTime"))));
				Map<String, Object> group = new LinkedHashMap<String, Object>();
				group.put("TrainDate", e.getKey());
				group.put("data", e.getValue());
				groups.add(group);
			}
			if (!history) {
				// 服务器与手机的时差（秒），手机计时时加上
				for (Map<String, Object> g : groups) {
					for (Object lesson : (List<?>) g.get("data")) {
						((Map<String, Object>) lesson).put("SysCurrentTimeSec", offset(body));
					}
				}
			}
			return Reply.page(groups, body, "获取成功");
		});
		// TrainsScheduleItemStudentId -> 开始 / 暂停 / 结束计时
		s.on("StartTimer", body -> {
			Map<String, Object> b = store.find("StudentSchedule", "Id", body.get("TrainsScheduleItemStudentId"));
			if (b == null) {
				return Reply.fail("课程不存在");
			}
			int status = num(b.get("TimeKeepStatus"));
			if (status != 1 && status != 3) {
				return Reply.fail(status == 0 ? "教练尚未开课,不能计时" : "当前状态不能开始计时");
			}
			b.put("TimeKeepStatus", 2);
			b.put("Status", "计时中");
			b.put("LastStartTime", now());
			return Reply.ok("开始计时", null);
		});
		s.on("PauseTimer", body -> {
			Map<String, Object> b = store.find("StudentSchedule", "Id", body.get("TrainsScheduleItemStudentId"));
			if (b == null || num(b.get("TimeKeepStatus")) != 2) {
				return Reply.fail("当前没有在计时");
			}
			stop(b, "LastStartTime", "LastEndTime");
			b.put("TimeKeepStatus", 3);
			b.put("Status", "暂停中");
			return Reply.ok("已暂停计时", null);
		});
		s.on("EndTimer", body -> {
			Map<String, Object> b = store.find("StudentSchedule", "Id", body.get("TrainsScheduleItemStudentId"));
			int status = b == null ? 0 : num(b.get("TimeKeepStatus"));
			if (status != 2 && status != 3) {
				return Reply.fail("请先开始计时");
			}
			if (status == 2) {
				stop(b, "LastStartTime", "LastEndTime");
			}
			b.put("TimeKeepStatus", 4);
			b.put("Status", "已结算");
			return Reply.ok("计时已结束,共" + num(b.get("TotalMinute")) / 60 + "分钟", null);
		});
		// Id -> 退订：课程日期须在今天之后，且在学员的可退订天数之外
		s.on("DeleteStudentSchedule", body -> {
			Map<String, Object> b = store.find("StudentSchedule", "Id", body.get("Id"));
			if (b == null) {
				return Reply.fail("课程不存在");
			}
			Map<String, Object> student = store.find("Student", "ApplyId", b.get("ApplyId"));
			int days = student == null ? 0 : num(student.get("CancelScheduleDayNum"));
			String day = text(lesson(store, b).get("TrainDate"));
			if (day.compareTo(today()) <= 0 || day.compareTo(plusDays(days)) < 0) {
				return Reply.fail("已超过可退订时间,不能退订");
			}
			store.table("StudentSchedule").remove(b);
			return Reply.ok("退订成功", null);
		});
		// ApplyId -> 学员的教练
		s.on("FindTrainAndDateByApplyId", body -> {
			List<Map<String, Object>> coaches = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> link : store.where("CoachStudent", "ApplyId", body.get("ApplyId"))) {
				coaches.add(store.find("Coach", "Id", link.get("TrainerId")));
			}
			return Reply.ok("获取成功", coaches);
		});
		// ApplyId, TrainId, TrainDate -> 该教练当天学员未约的时段，按上下午分组
		s.on("FindScheduleByApplyId", body -> {
			Map<String, Map<String, Object>> groups = new LinkedHashMap<String, Map<String, Object>>();
			for (Map<String, Object> slot : store.where("TrainSchedule", "TrainId", body.get("TrainId"))) {
				if (!text(slot.get("TrainDate")).equals(text(body.get("TrainDate")))
						|| booking(store, body.get("ApplyId"), slot.get("Id")) != null) {
					continue;
				}
				String name = text(slot.get("ScheduleName"));
				if (!groups.containsKey(name)) {
					Map<String, Object> group = new LinkedHashMap<String, Object>();
					group.put("ScheduleName", name);
					group.put("data", new ArrayList<Object>());
					groups.put(name, group);
				}
				Map<String, Object> shown = new LinkedHashMap<String, Object>(slot);
				shown.put("TrainsScheduleItemTrainerId", slot.get("Id"));
				shown.put("studentCount", store.where("StudentSchedule", "SlotId", slot.get("Id")).size());
				((List<Object>) groups.get(name).get("data")).add(shown);
			}
			return Reply.ok("获取成功", new ArrayList<Object>(groups.values()));
		});
		// data:[{TrainsScheduleItemTrainerId, ApplyId}] -> 约下全部时段，有一个不能约则都不约
		s.on("CommitStudentSchedule", body -> {
			List<Map<String, Object>> items = list(body.get("data"));
			for (Map<String, Object> item : items) {
				Map<String, Object> slot = store.find("TrainSchedule", "Id", item.get("TrainsScheduleItemTrainerId"));
				if (slot == null) {
					return Reply.fail("课程不存在");
				}
				if (booking(store, item.get("ApplyId"), slot.get("Id")) != null) {
					return Reply.fail(slot.get("BeginTime") + "的课程已预约");
				}
				if (store.where("StudentSchedule", "SlotId", slot.get("Id")).size() >= num(slot.get("Numbers"))) {
					return Reply.fail(slot.get("BeginTime") + "的课程人数已满");
				}
			}
			for (Map<String, Object> item : items) {
				Map<String, Object> b = new LinkedHashMap<String, Object>();
				b.put("ApplyId", item.get("ApplyId"));
				b.put("SlotId", item.get("TrainsScheduleItemTrainerId"));
				b.put("Status", "已预约");
				b.put("TimeKeepStatus", 0);
				b.put("TotalMinute", 0);
				b.put("markCount", 0);
				store.insert("StudentSchedule", b);
			}
			return Reply.ok("约课成功", null);
		});
		// DefineName -> 评价标准，Sort 小的在前
		s.on("GetFindDatas", body -> {
			List<Map<String, Object>> rows = store.where("DefineData", "DefineName", body.get("DefineName"));
			rows.sort((a, b) -> num(a.get("Sort")) - num(b.get("Sort")));
			return Reply.ok("获取成功", rows);
		});
		// MarkScheduleList:[{TrainsScheduleItemStudentId, Satisfied, Content, MarkItem}] -> 评价约课
		s.on("CommitMarkSchedule", body -> {
			List<Map<String, Object>> marks = list(body.get("MarkScheduleList"));
			if (marks.isEmpty()) {
				return Reply.fail("请选择要评价的课程");
			}
			for (Map<String, Object> mark : marks) {
				Map<String, Object> b = store.find("StudentSchedule", "Id", mark.get("TrainsScheduleItemStudentId"));
				String refused = b == null ? "课程不存在" : "缺课".equals(b.get("Status")) ? "缺课的课程不能评价"
						: num(b.get("markCount")) > 0 ? "该课程已评价过" : checkMark(mark);
				if (refused != null) {
					return Reply.fail(refused);
				}
			}
			for (Map<String, Object> mark : marks) {
				saveMark(store, mark, "Schedule");
				store.find("StudentSchedule", "Id", mark.get("TrainsScheduleItemStudentId")).put("markCount", 1);
			}
			return Reply.ok("评价成功", null);
		});
		// ApplyId -> 已结束的随到随学记录，新的在前
		s.on("AnyTimeFindDatasHistoryByStudent", body -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> r : store.where("AnyTimeCourse", "ApplyId", body.get("ApplyId"))) {
				if (num(r.get("EndTimeStatus")) == 1) {
					rows.add(r);
				}
			}
			rows.sort((a, b) -> text(b.get("CreateTime")).compareTo(text(a.get("CreateTime"))));
			return Reply.page(rows, body, "获取成功");
		});
		// ApplyId, AppCurrentTime -> 未结束的随到随学记录；没有时为空对象
		s.on("AnyTimeFindDatasByStudentLast", body -> {
			for (Map<String, Object> r : store.where("AnyTimeCourse", "ApplyId", body.get("ApplyId"))) {
				if (num(r.get("EndTimeStatus")) == 0) {
					Map<String, Object> shown = new LinkedHashMap<String, Object>(r);
					shown.put("SysCurrentTimeSec", offset(body));
					return Reply.ok("获取成功", shown);
				}
			}
			return Reply.ok("暂无当前记录", new LinkedHashMap<String, Object>());
		});
		// TrainsanytimeStudentId -> 开始 / 暂停 / 结束随到随学计时
		s.on("AnyTimeStudentBegin", body -> {
			Map<String, Object> r = store.find("AnyTimeCourse", "Id", body.get("TrainsanytimeStudentId"));
			int status = r == null ? 0 : num(r.get("TimeKeepStatus"));
			if (status != 1 && status != 3) {
				return Reply.fail("当前状态不能开始计时");
			}
			if (now().compareTo(text(r.get("ExpectEndTime"))) >= 0) {
				return Reply.fail("该课程已结束,不能开始计时");
			}
			if (r.get("TrainBeginTime") == null) {
				r.put("TrainBeginTime", now());
			}
			r.put("StartTimeLast", now());
			r.put("TimeKeepStatus", 2);
			return Reply.ok("开始计时", null);
		});
		s.on("AnyTimeStudentSuspend", body -> {
			Map<String, Object> r = store.find("AnyTimeCourse", "Id", body.get("TrainsanytimeStudentId"));
			if (r == null || num(r.get("TimeKeepStatus")) != 2) {
				return Reply.fail("当前没有在计时");
			}
			stop(r, "StartTimeLast", "EndTimeLast");
			r.put("TimeKeepStatus", 3);
			return Reply.ok("已暂停计时", null);
		});
		s.on("AnyTimeStudentEnd", body -> {
			Map<String, Object> r = store.find("AnyTimeCourse", "Id", body.get("TrainsanytimeStudentId"));
			int status = r == null ? 0 : num(r.get("TimeKeepStatus"));
			if (status != 2 && status != 3) {
				return Reply.fail("请先开始计时");
			}
			if (status == 2) {
				stop(r, "StartTimeLast", "EndTimeLast");
			}
			r.put("TimeKeepStatus", 4);
			r.put("TrainEndTime", now());
			r.put("EndTimeStatus", 1);
			r.put("EndTimeStatusCN", "已结束");
			return Reply.ok("计时已结束", null);
		});
		// TrainsScheduleItemStudentId(随到随学记录), Satisfied, Content, MarkItem -> 评价
		s.on("AnyTimeCourseAddMark", body -> {
			Map<String, Object> r = store.find("AnyTimeCourse", "Id", body.get("TrainsScheduleItemStudentId"));
			String refused = r == null ? "课程不存在" : num(r.get("EndTimeStatus")) != 1 ? "课程尚未结束,不能评价"
					: num(r.get("MarkCount")) > 0 ? "该课程已评价过" : checkMark(body);
			if (refused != null) {
				return Reply.fail(refused);
			}
			saveMark(store, body, "AnyTime");
			r.put("MarkCount", 1);
			return Reply.ok("评价成功", null);
		});
		// TrainsScheduleItemStudentId(随到随学记录), ApplyId -> 学员的评价；没有时为空对象
		s.on("GetAnyTimeMyMark", body -> {
			for (Map<String, Object> m : store.where("LessonMark", "TrainsScheduleItemStudentId", body.get("TrainsScheduleItemStudentId"))) {
				if ("AnyTime".equals(m.get("Kind"))) {
					Map<String, Object> shown = new LinkedHashMap<String, Object>(m);
					shown.put("TrainSatisfied", SATISFIED[num(m.get("Satisfied"))]);
					return Reply.ok("获取成功", shown);
				}
			}
			return Reply.ok("暂未评论", new LinkedHashMap<String, Object>());
		});
	}

	/** The booking as the app shows it: the booking with its slot's date and times and its coach. */
	private static Map<String, Object> lesson(Store store, Map<String, Object> booking) {
		Map<String, Object> lesson = new LinkedHashMap<String, Object>();
		Map<String, Object> slot = store.find("TrainSchedule", "Id", booking.get("SlotId"));
		Map<String, Object> coach = store.find("Coach", "TrainId", slot.get("TrainId"));
		for (String key : new String[] { "TrainDate", "ScheduleName", "BeginTime", "EndTime", "TrainScopes" }) {
			lesson.put(key, slot.get(key));
		}
		lesson.put("Name", coach.get("Name"));
		lesson.put("ImgSrc", coach.get("ImgSrc"));
		lesson.putAll(booking);
		return lesson;
	}

	private static Map<String, Object> booking(Store store, Object applyId, Object slotId) {
		for (Map<String, Object> b : store.where("StudentSchedule", "SlotId", slotId)) {
			if (text(b.get("ApplyId")).equals(text(applyId))) {
				return b;
			}
		}
		return null;
	}

	/** Adds the seconds since the start key to TotalMinute and records the stop time. */
	private static void stop(Map<String, Object> row, String startKey, String endKey) throws Exception {
		long seconds = (System.currentTimeMillis() - SECOND.parse(text(row.get(startKey))).getTime()) / 1000;
		row.put("TotalMinute", num(row.get("TotalMinute")) + (int) Math.max(0, seconds));
		row.put(endKey, now());
	}

	/** Why the mark can't be taken, or null. */
	private static String checkMark(Map<String, Object> mark) {
		int satisfied = num(mark.get("Satisfied"));
		if (satisfied < 1 || satisfied > 3) {
			return "请选择满意度";
		}
		return text(mark.get("Content")).isEmpty() ? "评论内容不能为空" : null;
	}

	/** Stores the mark; Mark is the average of the rated items (0 when none). */
	private static void saveMark(Store store, Map<String, Object> mark, String kind) {
		int sum = 0;
		List<Map<String, Object>> items = list(mark.get("MarkItem"));
		for (Map<String, Object> item : items) {
			sum += num(item.get("Mark"));
		}
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("Kind", kind);
		row.put("TrainsScheduleItemStudentId", mark.get("TrainsScheduleItemStudentId"));
		row.put("Satisfied", num(mark.get("Satisfied")));
		row.put("Content", mark.get("Content"));
		row.put("Mark", items.isEmpty() ? 0 : Math.round((float) sum / items.size()));
		row.put("MarkItem", items);
		row.put("MarkTime", now());
		store.insert("LessonMark", row);
	}

	/** Server time minus the phone's AppCurrentTime, in seconds (0 without it). */
	private static int offset(Map<String, Object> body) throws Exception {
		String phone = text(body.get("AppCurrentTime"));
		return phone.isEmpty() ? 0 : (int) ((System.currentTimeMillis() - SECOND.parse(phone).getTime()) / 1000);
	}

	/** A seed value "day+n rest" or "hour+n" as a date; other values as they are. */
	private static Object resolve(Object value) {
		Matcher m = value instanceof String ? RELATIVE.matcher((String) value) : null;
		if (m == null || !m.matches()) {
			return value;
		}
		int n = Integer.parseInt(m.group(2));
		if (m.group(1).equals("hour")) {
			return SECOND.format(new Date(System.currentTimeMillis() + n * 3600000L));
		}
		return plusDays(n) + m.group(3);
	}

	private static String plusDays(int n) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, n);
		return DAY.format(c.getTime());
	}

	private static String today() {
		return plusDays(0);
	}

	private static String now() {
		return SECOND.format(new Date());
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> list(Object value) {
		return value instanceof List ? (List<Map<String, Object>>) value : new ArrayList<Map<String, Object>>();
	}

	private static String text(Object value) {
		return value == null ? "" : value.toString();
	}

	private static int num(Object value) {
		return value == null || text(value).isEmpty() ? 0 : Integer.parseInt(text(value));
	}
}
