/*
 * Converts between JSON and objects through one shared ObjectMapper. The static block sets it up
 * to map entity fields by name and to ignore getters and setters. Every method catches any
 * exception, prints it and returns null, so callers must check for null.
 */
package com.renvedex.student.utils;

import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;

import java.util.Map;

/**
 * Class Name: JsonUtil
 * JSON 与对象互转，实体按字段名读写
 *
 * @PackAge: com.renvedex.student.utils
 */
public class JsonUtil {

	private static final ObjectMapper mapper = new ObjectMapper();

	static {
		mapper.setVisibilityChecker(mapper.getVisibilityChecker()
				.withFieldVisibility(Visibility.ANY)
				.withGetterVisibility(Visibility.NONE)
				.withIsGetterVisibility(Visibility.NONE)
				.withSetterVisibility(Visibility.NONE));
		// Keys in the JSON with no matching field are skipped instead of failing the read.
		mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		// An object with no mapped fields is written as an empty object instead of throwing.
		mapper.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false);
	}

	/** 参数表转 JSON，失败返回 null */
	public static String convertToJson(Map<String, Object> map) {
		return convertObjToJson(map);
	}

	/** 对象转 JSON，失败返回 null */
	public static String convertObjToJson(Object obj) {
		try {
			return mapper.writeValueAsString(obj);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** JSON 转对象，失败返回 null */
	public static <T> T convertToObject(Class<T> clz, String json) {
		try {
			return mapper.readValue(json, clz);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
