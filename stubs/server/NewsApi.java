package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the school's backend: the news of the "Find" tab (columns, ads, news, comments,
 * likes and collections). Tables (keys = the app entities' field names): "NewsColumn"
 * (ColumnEntity), "NewsAd" (AdEntity), "News" (NewsEntity, without its counts), "NewsComment"
 * (NewsCommentEntity), "NewsLike" and "NewsCollection" (rows {student_id, news_id}). A news
 * item's comment_num, clicklike_num and collection_num are counted from those tables on every
 * reply. Seed: data/news.json.
 */
public class NewsApi {

	static void register(BackendServer s) {
		Store store = s.store;
		// 栏目，整表一页
		s.on("NewsColumn", body -> Reply.page(store.table("NewsColumn"), body, "获取成功"));
		// 显示中的广告，按 index 排序
		s.on("GetNewsAd", body -> {
			List<Map<String, Object>> ads = new ArrayList<Map<String, Object>>(store.where("NewsAd", "is_show", 1));
			ads.sort((a, b) -> Integer.compare(number(a.get("index")), number(b.get("index"))));
			return Reply.page(ads, body, "获取成功");
		});
		// pageIndex, pageSize, column_category_id -> 该栏目的资讯
		s.on("GetNews", body -> Reply.page(shown(store, store.where("News", "news_column_id", body.get("column_category_id"))),
				body, "获取成功"));
		// pageIndex, pageSize, news_id -> 评论，最新的在前
		s.on("GetNewsComment", body -> {
			List<Map<String, Object>> comments = store.where("NewsComment", "news_id", body.get("news_id"));
			Collections.reverse(comments);
			return Reply.page(comments, body, "获取成功");
		});
		// comment, student_id, news_id
		s.on("NewsComment", body -> {
			Map<String, Object> student = store.find("Student", "Id", body.get("student_id"));
			if (student == null) {
				return Reply.fail("请先登录");
			}
			Map<String, Object> news = store.find("News", "news_id", body.get("news_id"));
			if (news == null) {
				return Reply.fail("该资讯不存在");
			}
			String comment = body.get("comment") == null ? "" : body.get("comment").toString().trim();
			if (comment.isEmpty()) {
				return Reply.fail("请输入评论");
			}
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("commit_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			row.put("student_id", student.get("Id").toString());
			row.put("student_name", student.get("Name"));
			row.put("comment", comment);
			row.put("CardPath", student.get("CardPath"));
			row.put("flag", 0);
			row.put("news_id", news.get("news_id"));
			store.insert("NewsComment", row).put("news_comment_id", row.get("Id").toString());
			return Reply.ok("评论成功", null);
		});
		mark(s, "NewsLike", "NewsLike", true, "点赞成功", "您已经赞过了");
		mark(s, "NewsLikeCancel", "NewsLike", false, "已取消点赞", "您还没有赞过");
		mark(s, "NewsCollection", "NewsCollection", true, "收藏成功", "您已经收藏过了");
		mark(s, "NewsCollectionCancel", "NewsCollection", false, "已取消收藏", "您还没有收藏");
		// student_id, news_id -> is_like, is_collection（0/1）
		s.on("NewsLikeCollectState", body -> {
			Map<String, Object> state = new LinkedHashMap<String, Object>();
			state.put("is_like", marked(store, "NewsLike", body) == null ? 0 : 1);
			state.put("is_collection", marked(store, "NewsCollection", body) == null ? 0 : 1);
			return Reply.ok("查询成功", state);
		});
		// StudentId, PageSize, PageIndex -> 该学员收藏的资讯，最近收藏的在前
		s.on("GetMyCollection", body -> {
			List<Map<String, Object>> news = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> row : store.where("NewsCollection", "student_id", body.get("StudentId"))) {
				news.add(0, store.find("News", "news_id", row.get("news_id")));
			}
			return Reply.page(shown(store, news), body, "获取成功");
		});
	}

	/** An endpoint that adds (add) or removes the row {student_id, news_id} of the table. */
	private static void mark(BackendServer s, String name, String table, boolean add, String done, String already) {
		Store store = s.store;
		s.on(name, body -> {
			if (store.find("Student", "Id", body.get("student_id")) == null) {
				return Reply.fail("请先登录");
			}
			if (store.find("News", "news_id", body.get("news_id")) == null) {
				return Reply.fail("该资讯不存在");
			}
			synchronized (store) {
				Map<String, Object> row = marked(store, table, body);
				if ((row != null) == add) {
					return Reply.fail(already);
				}
				if (add) {
					row = new LinkedHashMap<String, Object>();
					row.put("student_id", body.get("student_id"));
					row.put("news_id", body.get("news_id").toString());
					store.table(table).add(row);
				} else {
					store.table(table).remove(row);
				}
			}
			return Reply.ok(done, null);
		});
	}

	/** The student's row for the news item in the table, or null. */
	private static Map<String, Object> marked(Store store, String table, Map<String, Object> body) {
		for (Map<String, Object> row : store.where(table, "news_id", body.get("news_id"))) {
			if (String.valueOf(row.get("student_id")).equals(String.valueOf(body.get("student_id")))) {
				return row;
			}
		}
		return null;
	}

	/** The news items as replies show them: copies with their counts. */
	private static List<Map<String, Object>> shown(Store store, List<Map<String, Object>> news) {
		List<Map<String, Object>> copies = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> item : news) {
			Map<String, Object> copy = new LinkedHashMap<String, Object>(item);
			copy.put("comment_num", store.where("NewsComment", "news_id", item.get("news_id")).size());
			copy.put("clicklike_num", store.where("NewsLike", "news_id", item.get("news_id")).size());
			copy.put("collection_num", store.where("NewsCollection", "news_id", item.get("news_id")).size());
			copies.add(copy);
		}
		return copies;
	}

	private static int number(Object value) {
		return value == null ? 0 : Integer.parseInt(value.toString());
	}
}
