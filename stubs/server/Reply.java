package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the school's backend: the reply envelope that logic.HttpInterface reads.
 * "result" is 1 (success) or 0 (failure); "resultInfo" is always present; "business" holds the
 * object or the list; lists that page also carry "pageIndex" and "pageSum".
 */
public class Reply {

	public static Map<String, Object> ok(String info, Object business) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("result", 1);
		reply.put("resultInfo", info);
		if (business != null) {
			reply.put("business", business);
		}
		return reply;
	}

	public static Map<String, Object> fail(String info) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("result", 0);
		reply.put("resultInfo", info);
		return reply;
	}

	/**
	 * One page of rows. Pages start at 0, as the app counts them: it asks for page 0 first and
	 * loads the next page while pageIndex + 1 < pageSum (e.g. MyNoticeActivity.onFooterRefresh).
	 * The page index and size are read from the request's pageIndex/pageSize in any casing
	 * (pageIndex, PageIndex...); without a size the whole list is one page. pageSum is at least 1,
	 * so an empty list does not make the app ask for more pages.
	 */
	public static Map<String, Object> page(List<?> rows, Map<String, Object> body, String info) {
		int index = Math.max(0, param(body, "pageIndex", 0));
		int size = param(body, "pageSize", 0);
		if (size <= 0) {
			size = Math.max(1, rows.size());
		}
		int from = Math.min(rows.size(), index * size);
		Map<String, Object> reply = ok(info, new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + size))));
		reply.put("pageIndex", index);
		reply.put("pageSum", Math.max(1, (rows.size() + size - 1) / size));
		return reply;
	}

	/** An integer request value whose key matches name in any casing. */
	private static int param(Map<String, Object> body, String name, int otherwise) {
		for (Map.Entry<String, Object> e : body.entrySet()) {
			if (e.getKey().equalsIgnoreCase(name) && e.getValue() != null) {
				return Integer.parseInt(e.getValue().toString().trim());
			}
		}
		return otherwise;
	}
}
