package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the school's backend: feedback and complaints, the student's coaches and the
 * students' comments on a coach. Tables (data/feedback.json): "FeedBack" (plain feedback),
 * "Complain" (keys = entity.MyFeedBackEntity's fields, "replyList" the school's replies as
 * entity.ReplyEntity), "Coach" (entity.CoachEntity), "CoachStudent" (ApplyId -> TrainerId: which
 * coaches teach which applicant) and "CoachMark" (entity.CommentEntity, with the coach's
 * "TrainerId"). Complaints and comments are listed newest first.
 */
public class FeedbackApi {

	static void register(BackendServer s) {
		Store store = s.store;
		// StudentId, Content -> 意见反馈
		s.on("FeedBack", body -> {
			String content = text(body, "Content");
			if (content.isEmpty()) {
				return Reply.fail("反馈意见不能为空");
			}
			if (store.find("Student", "Id", body.get("StudentId")) == null) {
				return Reply.fail("学员不存在");
			}
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("StudentId", body.get("StudentId"));
			row.put("Content", content);
			row.put("CreateTime", now());
			store.insert("FeedBack", row);
			return Reply.ok("提交成功,感谢您的宝贵意见!", null);
		});
		// StudentId, ApplyId, ObjectType(1 学校 2 教练员 3 制度), TrainerId(教练员), Content -> 投诉
		s.on("Complain", body -> {
			String content = text(body, "Content");
			String type = text(body, "ObjectType");
			if (content.isEmpty()) {
				return Reply.fail("投诉内容不能为空");
			}
			if (!type.equals("1") && !type.equals("2") && !type.equals("3")) {
				return Reply.fail("投诉类型不正确");
			}
			Map<String, Object> student = store.find("Student", "Id", body.get("StudentId"));
			if (student == null || !String.valueOf(student.get("ApplyId")).equals(text(body, "ApplyId"))) {
				return Reply.fail("学员不存在");
			}
			if (type.equals("2") && store.find("Coach", "Id", body.get("TrainerId")) == null) {
				return Reply.fail("教练员不存在");
			}
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("ApplyId", text(body, "ApplyId"));
			row.put("StudentId", body.get("StudentId"));
			row.put("ObjectType", type);
			row.put("TrainerId", type.equals("2") ? text(body, "TrainerId") : null);
			row.put("Content", content);
			row.put("CreateTime", now());
			row.put("ReplyStatus", "0");
			row.put("replyList", new ArrayList<Object>());
			store.insert("Complain", row);
			return Reply.ok("投诉成功,我们将尽快处理!", null);
		});
		// ApplyId, pageIndex, pageSize -> 该学员的投诉及回复
		s.on("AllFeedback", body -> Reply.page(newestFirst(store.where("Complain", "ApplyId", text(body, "ApplyId"))), body, "获取成功"));
		// ApplyId -> 该学员的教练员
		s.on("GetCoachList", body -> {
			List<Map<String, Object>> coaches = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> link : store.where("CoachStudent", "ApplyId", text(body, "ApplyId"))) {
				Map<String, Object> coach = store.find("Coach", "Id", link.get("TrainerId"));
				if (coach != null) {
					coaches.add(coach);
				}
			}
			return Reply.page(coaches, body, "获取成功");
		});
		// TrainId, PageIndex, PageSize -> 学员对该教练员的评价
		s.on("FindTrainersMark", body -> Reply.page(newestFirst(store.where("CoachMark", "TrainerId", body.get("TrainId"))), body, "获取成功"));
		// MarkTrainerList: [{ApplyId, TrainerId, Satisfied(3 很满意 2 满意 1 一般), Content, MarkItem: [{TypeId, Mark}]}] -> 教练员评价
		s.on("CommitComplainCoach", body -> {
			@SuppressWarnings("unchecked")
			List<Map<String, Object>> marks = (List<Map<String, Object>>) body.get("MarkTrainerList");
			if (marks == null || marks.isEmpty()) {
				return Reply.fail("没有评价内容");
			}
			for (Map<String, Object> mark : marks) {
				Map<String, Object> student = store.find("Student", "ApplyId", text(mark, "ApplyId"));
				if (student == null || text(mark, "ApplyId").isEmpty()) {
					return Reply.fail("学员不存在");
				}
				if (store.where("CoachStudent", "ApplyId", text(mark, "ApplyId")).stream()
						.noneMatch(link -> String.valueOf(link.get("TrainerId")).equals(text(mark, "TrainerId")))) {
					return Reply.fail("只能评价自己的教练员");
				}
			}
			for (Map<String, Object> mark : marks) {
				Map<String, Object> student = store.find("Student", "ApplyId", text(mark, "ApplyId"));
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("TrainerId", mark.get("TrainerId"));
				row.put("Name", student.get("Name"));
				row.put("CardPath", student.get("CardPath"));
				row.put("Satisfied", mark.get("Satisfied"));
				row.put("TrainSatisfied", satisfied(text(mark, "Satisfied")));
				row.put("Mark", stars(mark.get("MarkItem")));
				row.put("MarkTime", now());
				row.put("Content", text(mark, "Content"));
				store.insert("CoachMark", row).put("MarkId", row.get("Id"));
			}
			return Reply.ok("评价成功", null);
		});
	}

	/** The rows by Id, largest first. */
	private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
		rows.sort((a, b) -> Integer.compare(Integer.parseInt(b.get("Id").toString()), Integer.parseInt(a.get("Id").toString())));
		return rows;
	}

	/** The stars of an evaluation: the average of its items' marks, rounded; 0 without items. */
	@SuppressWarnings("unchecked")
	private static int stars(Object items) {
		List<Map<String, Object>> list = items == null ? Collections.<Map<String, Object>>emptyList() : (List<Map<String, Object>>) items;
		if (list.isEmpty()) {
			return 0;
		}
		int sum = 0;
		for (Map<String, Object> item : list) {
			sum += Integer.parseInt(text(item, "Mark").isEmpty() ? "0" : text(item, "Mark"));
		}
		return Math.round((float) sum / list.size());
	}

	private static String satisfied(String code) {
		return code.equals("3") ? "很满意" : code.equals("2") ? "满意" : code.equals("1") ? "一般" : "";
	}

	private static String text(Map<String, Object> body, String key) {
		return body.get(key) == null ? "" : body.get(key).toString().trim();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
