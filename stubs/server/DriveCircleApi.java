package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the school's backend: the drive circle (驾考圈). Posts are the rows of table
 * "DriveCircle" (Id, StudentId, Content, CreateTime), their pictures of "DriveCirclePicture"
 * (Id, CircleId, PathBig, PathSmall: paths under /HeadPortrait/), comments of "DriveCircleComment"
 * (Id, CircleId, StudentId, Comment, CreateTime) and likes of "DriveCircleLike" (Id, CircleId,
 * StudentId). Names and avatars come from the "Student" table. The feed is newest first; a post's
 * comments are oldest first, and its first page of them travels with the post.
 */
public class DriveCircleApi {

	private static final int COMMENT_PAGE = 10;

	static void register(BackendServer s) {
		Store store = s.store;
		// StudentId(0 = 游客), PageIndex, PageSize -> 帖子列表，新帖在前
		s.on("CheckDriveCircle", body -> {
			List<Map<String, Object>> posts = new ArrayList<Map<String, Object>>(store.table("DriveCircle"));
			Collections.reverse(posts);
			List<Map<String, Object>> shown = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> post : posts) {
				shown.add(post(store, post, body.get("StudentId")));
			}
			return Reply.page(shown, body, "获取成功");
		});
		// CircleId, PageIndex, PageSize -> 该帖的评论
		s.on("CheckDriveCircleComment", body -> {
			if (store.find("DriveCircle", "Id", body.get("CircleId")) == null) {
				return Reply.fail("帖子不存在");
			}
			return Reply.page(comments(store, body.get("CircleId")), body, "获取成功");
		});
		// StudentId, Content -> 发一条新帖（CircleId 不用）
		s.on("DriveCirclePost", body -> {
			String content = text(body.get("Content"));
			if (store.find("Student", "Id", body.get("StudentId")) == null) {
				return Reply.fail("请先登录");
			}
			if (content.isEmpty()) {
				return Reply.fail("请输入内容");
			}
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("StudentId", body.get("StudentId"));
			row.put("Content", content);
			row.put("CreateTime", now());
			store.insert("DriveCircle", row);
			return Reply.ok("发布成功", null);
		});
		// CircleId, Comment, StudentId -> 评论一条帖子
		s.on("DriveCircleComment", body -> {
			String comment = text(body.get("Comment"));
			String refused = check(store, body);
			if (refused != null) {
				return Reply.fail(refused);
			}
			if (comment.isEmpty()) {
				return Reply.fail("请输入评论");
			}
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("CircleId", body.get("CircleId"));
			row.put("StudentId", body.get("StudentId"));
			row.put("Comment", comment);
			row.put("CreateTime", now());
			store.insert("DriveCircleComment", row);
			return Reply.ok("评论成功", null);
		});
		// CircleId, StudentId -> 赞
		s.on("DriveCircleClickLike", body -> {
			String refused = check(store, body);
			if (refused != null) {
				return Reply.fail(refused);
			}
			if (myLike(store, body.get("CircleId"), body.get("StudentId")) != null) {
				return Reply.fail("您已经赞过了");
			}
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("CircleId", body.get("CircleId"));
			row.put("StudentId", body.get("StudentId"));
			store.insert("DriveCircleLike", row);
			return Reply.ok("点赞成功", null);
		});
		// CircleId, StudentId -> 取消赞
		s.on("DriveCircleCancelClickLike", body -> {
			String refused = check(store, body);
			if (refused != null) {
				return Reply.fail(refused);
			}
			Map<String, Object> like = myLike(store, body.get("CircleId"), body.get("StudentId"));
			if (like == null) {
				return Reply.fail("您还没有赞过");
			}
			synchronized (store) {
				store.table("DriveCircleLike").remove(like);
			}
			return Reply.ok("已取消点赞", null);
		});
	}

	/** A post as CheckDriveCircleEntity shows it, seen by the student studentId. */
	private static Map<String, Object> post(Store store, Map<String, Object> post, Object studentId) {
		Object id = post.get("Id");
		Map<String, Object> author = store.find("Student", "Id", post.get("StudentId"));
		List<Map<String, Object>> comments = comments(store, id);
		List<Map<String, Object>> pictures = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : store.where("DriveCirclePicture", "CircleId", id)) {
			Map<String, Object> picture = new LinkedHashMap<String, Object>();
			picture.put("CircleId", id);
			picture.put("PathBig", p.get("PathBig"));
			picture.put("PathSmall", p.get("PathSmall"));
			picture.put("CirclePictureId", p.get("Id"));
			pictures.add(picture);
		}
		Map<String, Object> shown = new LinkedHashMap<String, Object>();
		shown.put("CircleId", id);
		shown.put("Name", author == null ? "" : author.get("Name"));
		shown.put("CardPath", author == null ? "" : author.get("CardPath"));
		shown.put("CreateTime", post.get("CreateTime"));
		shown.put("Content", post.get("Content"));
		shown.put("CommentCount", comments.size());
		shown.put("LikeCount", store.where("DriveCircleLike", "CircleId", id).size());
		shown.put("MyLikeCount", myLike(store, id, studentId) == null ? 0 : 1);
		shown.put("Comment", new ArrayList<Map<String, Object>>(comments.subList(0, Math.min(COMMENT_PAGE, comments.size()))));
		shown.put("Picture", pictures);
		return shown;
	}

	/** The post's comments, oldest first, as DriveCircleCommentEntity shows them. */
	private static List<Map<String, Object>> comments(Store store, Object circleId) {
		List<Map<String, Object>> shown = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : store.where("DriveCircleComment", "CircleId", circleId)) {
			Map<String, Object> author = store.find("Student", "Id", c.get("StudentId"));
			Map<String, Object> comment = new LinkedHashMap<String, Object>();
			comment.put("Name", author == null ? "" : author.get("Name"));
			comment.put("Comment", c.get("Comment"));
			shown.add(comment);
		}
		return shown;
	}

	/** Why the student may not act on the post, or null. */
	private static String check(Store store, Map<String, Object> body) {
		if (store.find("Student", "Id", body.get("StudentId")) == null) {
			return "请先登录";
		}
		if (store.find("DriveCircle", "Id", body.get("CircleId")) == null) {
			return "帖子不存在";
		}
		return null;
	}

	private static Map<String, Object> myLike(Store store, Object circleId, Object studentId) {
		for (Map<String, Object> like : store.where("DriveCircleLike", "CircleId", circleId)) {
			if (String.valueOf(like.get("StudentId")).equals(String.valueOf(studentId))) {
				return like;
			}
		}
		return null;
	}

	private static String text(Object value) {
		return value == null ? "" : value.toString().trim();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
