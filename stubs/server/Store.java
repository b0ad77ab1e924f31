package server;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Stand-in for the school's backend: its data, kept in memory. At start every *.json file of the
 * data folder is loaded; each holds an object of table name -> array of rows, and a row is a map
 * whose keys are the app entities' field names ("Id", "Mobile", "news_id"...).
 */
public class Store {

	private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<String, List<Map<String, Object>>>();

	@SuppressWarnings("unchecked")
	public Store(File dir) throws IOException {
		File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
		if (files == null) {
			return;
		}
		Arrays.sort(files);
		ObjectMapper mapper = new ObjectMapper();
		for (File file : files) {
			Map<String, List<Map<String, Object>>> data = mapper.readValue(file, LinkedHashMap.class);
			for (Map.Entry<String, List<Map<String, Object>>> e : data.entrySet()) {
				table(e.getKey()).addAll(e.getValue());
			}
		}
	}

	/** The table's rows (the live list); a table not yet known is created empty. */
	public synchronized List<Map<String, Object>> table(String name) {
		List<Map<String, Object>> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<Map<String, Object>>();
			tables.put(name, rows);
		}
		return rows;
	}

	/** Adds the row with the next free "Id" (largest Id + 1) and returns it. */
	public synchronized Map<String, Object> insert(String table, Map<String, Object> row) {
		int max = 0;
		for (Map<String, Object> r : table(table)) {
			if (r.get("Id") != null) {
				max = Math.max(max, Integer.parseInt(r.get("Id").toString()));
			}
		}
		row.put("Id", max + 1);
		table(table).add(row);
		return row;
	}

	/** The first row whose key holds the value (compared as text, so 5 and "5" match), or null. */
	public synchronized Map<String, Object> find(String table, String key, Object value) {
		List<Map<String, Object>> rows = where(table, key, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** Every row whose key holds the value (compared as text), in table order. */
	public synchronized List<Map<String, Object>> where(String table, String key, Object value) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : table(table)) {
			if (String.valueOf(row.get(key)).equals(String.valueOf(value))) {
				found.add(row);
			}
		}
		return found;
	}
}
