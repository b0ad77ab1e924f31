package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the school's backend: the user centre's messages, exam notices and exam bookings,
 * all keyed by the student's ApplyId (the "ApplyId" of a row of table "Student"). Tables of
 * data/usercenter.json: "Message" (keys of entity.MyMessageEntity, IsRead "0"/"1"), "Notice"
 * (entity.NoticeEntity's title/content/add_time, is_read "0"/"1"), "ExamSubject" (TypeId, TypeName),
 * "ExamPlace" (Id, PlaceName), "ExamApply" (the bookings, keys of entity.SubjectCourseListEntity
 * with their review trail in Items; CheckStatus "0" waiting, "1" approved, "-1" refused; an
 * approved one carries its ExamSession) and "SubjectScore" (keys of entity.SubjectEntity).
 */
public class UserCenterApi {

	static void register(BackendServer s) {
		Store store = s.store;
		// ApplyId, PageIndex, PageSize -> 我的消息，新的在前
		onApplicant(s, "GetMyMessage", body -> Reply.page(newestFirst(store.where("Message", "ApplyId", body.get("ApplyId")), "CreateTime"), body, "获取成功"));
		// ApplyId -> 该学员的消息全部标为已读
		onApplicant(s, "ReadMyMessage", body -> {
			for (Map<String, Object> row : store.where("Message", "ApplyId", body.get("ApplyId"))) {
				row.put("IsRead", "1");
			}
			return Reply.ok("已读", null);
		});
		// ApplyId, PageIndex, PageSize -> 考试通知，新的在前
		onApplicant(s, "GetNotice", body -> Reply.page(newestFirst(store.where("Notice", "ApplyId", body.get("ApplyId")), "add_time"), body, "获取成功"));
		// ApplyId -> 该学员的考试通知全部标为已读
		onApplicant(s, "ReadMyNotice", body -> {
			for (Map<String, Object> row : store.where("Notice", "ApplyId", body.get("ApplyId"))) {
				row.put("is_read", "1");
			}
			return Reply.ok("已读", null);
		});
		// ApplyId -> 未读消息数量，未读考试通知数量
		onApplicant(s, "FindNotReadCount", body -> {
			Map<String, Object> count = new LinkedHashMap<String, Object>();
			count.put("NotReadMessageCount", count(store.where("Message", "ApplyId", body.get("ApplyId")), "IsRead"));
			count.put("NotReadNoticeCount", count(store.where("Notice", "ApplyId", body.get("ApplyId")), "is_read"));
			return Reply.ok("获取成功", count);
		});
		// ApplyId -> 可预约的科目：未通过且没有待审核或已通过的预约
		onApplicant(s, "AppointSubject", body -> {
			List<Map<String, Object>> subjects = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> subject : store.table("ExamSubject")) {
				if (bookable(store, body.get("ApplyId"), subject.get("TypeId"))) {
					subjects.add(subject);
				}
			}
			return Reply.ok("获取成功", subjects);
		});
		// ApplyId, pageIndex, pageSize -> 考试地点
		onApplicant(s, "FindExamPlaces", body -> Reply.page(store.table("ExamPlace"), body, "获取成功"));
		// ApplyId, ApplySubject, ExamDate(yyyy-MM-dd), ExamPlaceId, IsNeedTakeApply -> 新的预约，待审核
		onApplicant(s, "SubmitSubjectCourseInfo", body -> {
			Map<String, Object> subject = store.find("ExamSubject", "TypeId", body.get("ApplySubject"));
			Map<String, Object> place = store.find("ExamPlace", "Id", body.get("ExamPlaceId"));
			String date = body.get("ExamDate") == null ? "" : body.get("ExamDate").toString();
			if (subject == null) {
				return Reply.fail("请选择预约培训项目");
			}
			if (place == null) {
				return Reply.fail("请选择预约地点");
			}
			if (!date.matches("\\d{4}-\\d{2}-\\d{2}") || date.compareTo(today()) < 0) {
				return Reply.fail("请选择今天或以后的考试日期");
			}
			if (!bookable(store, body.get("ApplyId"), subject.get("TypeId"))) {
				return Reply.fail(subject.get("TypeName") + "已有预约或已通过,不能重复预约");
			}
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("CreateTime", now);
			item.put("CheckType", "0");
			item.put("CheckTypeCN", "提交预约");
			item.put("CheckStatus", "0");
			item.put("CheckStatusCN", "待审核");
			item.put("CheckReasonCN", "");
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			items.add(item);
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("ApplyId", body.get("ApplyId"));
			row.put("ApplySubject", String.valueOf(subject.get("TypeId")));
			row.put("TypeName", subject.get("TypeName"));
			row.put("ExamDate", date);
			row.put("ExamPlaceId", String.valueOf(place.get("Id")));
			row.put("PlaceName", place.get("PlaceName"));
			row.put("IsNeedTakeApply", String.valueOf(body.get("IsNeedTakeApply")));
			row.put("CheckStatus", "0");
			row.put("CheckStatusName", "待审核");
			row.put("CreateTime", now);
			row.put("Items", items);
			store.insert("ExamApply", row);
			return Reply.ok("预约成功,请等待审核", null);
		});
		// ApplyId, pageIndex, pageSize -> 我的约考，新的在前
		onApplicant(s, "SubjectCourseList", body -> Reply.page(newestFirst(store.where("ExamApply", "ApplyId", body.get("ApplyId")), "CreateTime"), body, "获取成功"));
		// ApplyId, PageIndex, PageSize -> 各科目成绩
		onApplicant(s, "GetSubjectInfo", body -> Reply.page(store.where("SubjectScore", "ApplyId", body.get("ApplyId")), body, "获取成功"));
		// ApplyId, PageIndex, PageSize -> 已报名的考试：审核通过的预约
		onApplicant(s, "GetExamapplyRecord", body -> {
			List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> apply : store.where("ExamApply", "ApplyId", body.get("ApplyId"))) {
				if ("1".equals(apply.get("CheckStatus"))) {
					Map<String, Object> record = new LinkedHashMap<String, Object>();
					record.put("ExamPlaceName", apply.get("PlaceName"));
					record.put("ExamDate", apply.get("ExamDate"));
					record.put("TypeName", apply.get("TypeName"));
					record.put("ExamSession", apply.get("ExamSession"));
					records.add(record);
				}
			}
			return Reply.page(records, body, "获取成功");
		});
	}

	/** The student whose ApplyId the request names, or null. */
	private static Map<String, Object> applicant(Store store, Map<String, Object> body) {
		Object applyId = body.get("ApplyId");
		if (applyId == null || applyId.toString().isEmpty()) {
			return null;
		}
		return store.find("Student", "ApplyId", applyId);
	}

	/** Registers the endpoint; a request whose ApplyId names no student is refused. */
	private static void onApplicant(BackendServer s, String name, Endpoint endpoint) {
		s.on(name, body -> applicant(s.store, body) == null ? Reply.fail("未找到该学员的报名信息") : endpoint.answer(body));
	}

	/** A subject can be booked unless it is passed or has a booking waiting or approved. */
	private static boolean bookable(Store store, Object applyId, Object typeId) {
		for (Map<String, Object> score : store.where("SubjectScore", "ApplyId", applyId)) {
			if (String.valueOf(typeId).equals(String.valueOf(score.get("TypeId"))) && "1".equals(score.get("IsPass"))) {
				return false;
			}
		}
		for (Map<String, Object> apply : store.where("ExamApply", "ApplyId", applyId)) {
			if (String.valueOf(typeId).equals(String.valueOf(apply.get("ApplySubject")))
					&& ("0".equals(apply.get("CheckStatus")) || "1".equals(apply.get("CheckStatus")))) {
				return false;
			}
		}
		return true;
	}

	/** Rows whose read flag is not "1". */
	private static int count(List<Map<String, Object>> rows, String readKey) {
		int n = 0;
		for (Map<String, Object> row : rows) {
			if (!"1".equals(row.get(readKey))) {
				n++;
			}
		}
		return n;
	}

	/** The rows sorted by the time key (text "yyyy-MM-dd HH:mm:ss"), the latest first. */
	private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows, String timeKey) {
		rows.sort((a, b) -> String.valueOf(b.get(timeKey)).compareTo(String.valueOf(a.get(timeKey))));
		return rows;
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}
}
