/*
 * Static helpers that post JSON to a server URL through HttpUtils.httpPostJson and turn the reply
 * into result objects. Each request method serialises its input with JsonUtil and expects a reply
 * object with a result field and an optional resultInfo. No reply, or a reply that is not valid
 * JSON, gives a result of -1. The list and single-entity variants also map the business field into
 * objects of the requested class through JsonUtil.convertToObject. The remaining methods convert
 * between maps, lists and org.json values, using Jackson's ObjectMapper to produce the JSON text.
 */
package com.renvedex.student.logic;

import com.renvedex.student.entity.DatalistResultEntity;
import com.renvedex.student.entity.OneResultEntity;
import com.renvedex.student.entity.ResultEntity;
import com.renvedex.student.utils.JsonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpInterface {

	/**
	 * Reply field names read by every request method below.
	 */
	public static final String Field_resultInfo = "resultInfo";
	public static final String Field_result = "result";

	/**
	 * 通用请求：参数以{key,value}的形式放在map中，利用统一方法去访问，
	 * 返回结果状态和状态描述。
	 * 
	 * @param paramMap
	 * @param httpurl
	 * @return
	 */
	public static ResultEntity commHttpInf(Map<String, Object> paramMap,
			String httpurl) {
		String response = HttpUtils.httpPostJson(
				JsonUtil.convertToJson(paramMap), httpurl);
		ResultEntity resultEntity = new ResultEntity();
		// -1 stands for no reply or an unparseable one; the list and entity methods treat the
		// server's 0 as failure and 1 as success.
		int result = -1;
		String resultInfo = null;
		if (response != null) {
			try {
				JSONObject mJsonObject = new JSONObject(response);
				if (mJsonObject != null) {
					// resultInfo is optional: a reply without it keeps a null resultInfo and its
					// result.
					resultInfo = mJsonObject.optString(Field_resultInfo, null);
					// getString also returns a numeric result as text, so both 1 and "1" parse.
					// Non-numeric text makes Integer.valueOf throw NumberFormatException, which
					// this catch block does not handle.
					String strResult = mJsonObject.getString(Field_result);
					if (strResult != null) {
						result = Integer.valueOf(strResult);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			result = -1;
		}
		resultEntity.setResult(result);
		resultEntity.setResultInfo(resultInfo);
		return resultEntity;
	}

	/**
	 * 通过对象传送
	 * 
	 * @param obj
	 * @param httpurl
	 * @return
	 */
	public static ResultEntity commHttpInfList(Object obj, String httpurl) {
		// Serialises a whole object instead of a map; apart from reading result with getInt, reply
		// handling matches commHttpInf.
		String response = HttpUtils.httpPostJson(
				JsonUtil.convertObjToJson(obj), httpurl);
		ResultEntity resultEntity = new ResultEntity();
		int result = -1;
		String resultInfo = null;
		if (response != null) {
			try {
				JSONObject mJsonObject = new JSONObject(response);
				if (mJsonObject != null) {
					resultInfo = mJsonObject.optString(Field_resultInfo, null);
					// getInt accepts a number or numeric string; a missing or non-numeric result
					// throws JSONException, leaving result at -1.
					result = mJsonObject.getInt(Field_result);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			result = -1;
		}
		resultEntity.setResult(result);
		resultEntity.setResultInfo(resultInfo);
		return resultEntity;
	}

	public static final String Field_datas = "server_list";
	public static final String Field_business = "business";
	/**
	 * Paging fields are read only on success and only when present in the reply.
	 */
	public static final String Field_pageIndex = "pageIndex";
	public static final String Field_pageSum = "pageSum";

	/**
	 * 需要返回列表数据的通讯
	 * 
	 */
	public static <T> DatalistResultEntity<T> getDataListHttpInf(
			Map<String, Object> paramMap, String httpurl, Class<T> clz) {
		String response = HttpUtils.httpPostJson(
				JsonUtil.convertToJson(paramMap), httpurl);
		DatalistResultEntity<T> datalistResultEntity = new DatalistResultEntity<>();
		int result = -1;
		if (response != null) {
			try {
				JSONObject mJsonObject = new JSONObject(response);
				if (mJsonObject != null) {
					String strResult = mJsonObject.getString(Field_result);
					if (strResult != null) {
						result = Integer.valueOf(strResult);
					}
					// On result 0 the reply must include resultInfo, or the JSONException below
					// turns result into -1. Any result other than 0 or 1 is returned as is, with
					// no data list.
					if (result == 0) {// 失败
						datalistResultEntity.setResultInfo(mJsonObject
								.getString(Field_resultInfo));
					} else if (result == 1) {// 成功
						// The value is read as text and then parsed, so both 3 and "3" give 3.
						if (mJsonObject.has(Field_pageIndex)) {
							datalistResultEntity
									.setPageIndex(Integer
											.valueOf(mJsonObject
													.getString(Field_pageIndex)));
						}
						if (mJsonObject.has(Field_pageSum)) {
							datalistResultEntity
									.setPageSum(Integer
											.valueOf(mJsonObject
													.getString(Field_pageSum)));
						}
						if (mJsonObject.has(Field_resultInfo)) {
							datalistResultEntity
									.setResultInfo(mJsonObject
											.getString(Field_resultInfo));
						}
						// On success, business must hold a JSON array. If it is missing or
						// invalid, the exception is caught and result becomes -1, as for a reply
						// that cannot be parsed.
						String data = mJsonObject.getString(Field_business);
						JSONArray arrayTemp = new JSONArray(data);
						ArrayList<T> dataList = new ArrayList<T>(
								arrayTemp.length());
						for (int i = 0; i < arrayTemp.length(); i++) {
							T obj = null;
							try {
								obj = clz.newInstance();
							} catch (InstantiationException e) {
								e.printStackTrace();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							}
							// Each array element is turned back into its JSON text and mapped to
							// clz. Whatever the converter returns is added, so the list has one
							// entry per array element.
							obj = JsonUtil.convertToObject(clz, arrayTemp.get(i)
									.toString());
							dataList.add(obj);
						}
						datalistResultEntity.setDataList(dataList);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Reset because result may already be 1 when a later field fails, so callers never
				// see success without a data list.
				result = -1;
			}
		} else {
			result = -1;
		}
		datalistResultEntity.setResult(result);
		return datalistResultEntity;
	}

	/**
	 * 只返回一个对象的体
	 */
	@SuppressWarnings("unchecked")
	public static <T> OneResultEntity getOneEntityHttpInf(
			Map<String, Object> paramMap, String httpurl, Class<T> clz) {
		String response = HttpUtils.httpPostJson(
				JsonUtil.convertToJson(paramMap), httpurl);
		OneResultEntity oneResultEntity = new OneResultEntity();

		int result = -1;
		T obj = null;
		if (response != null) {
			try {
				JSONObject mJsonObject = new JSONObject(response);
				if (mJsonObject != null) {
					String strResult = mJsonObject.getString(Field_result);
					if (strResult != null) {
						result = Integer.valueOf(strResult);
					}
					if (result == 0) {// 失败
						oneResultEntity.setResultInfo(mJsonObject
								.getString(Field_resultInfo));
					} else if (result == 1) {// 成功
						// resultInfo is optional; if business is missing, the caught exception
						// makes result -1.
						String data = mJsonObject.getString(Field_business);
						// Unlike the failure branch, resultInfo is optional here and stays null
						// when absent.
						oneResultEntity.setResultInfo(mJsonObject
								.optString(Field_resultInfo, null));
						// getString returns the JSON text of an object value, which is then mapped
						// to clz.
						obj = JsonUtil.convertToObject(clz, data);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				result = -1;
			}
		} else {
			result = -1;
		}
		oneResultEntity.setResult(result);
		// The entity stays null for any result other than 1.
		oneResultEntity.setEntity(obj);
		return oneResultEntity;
	}

	/**
	 * Round-trips through text: Jackson writes the map as JSON and org.json parses it back.
	 * Returns null if either step throws.
	 */
	public static JSONObject objToJson(Map<String, Object> paramMap) {
		JSONObject json = null;// 需要返回json则解释成json类型
		try {
			ObjectMapper objectMapper = new ObjectMapper();
			json = new JSONObject(objectMapper.writeValueAsString(paramMap));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Same round trip as objToJson for a list, giving a JSONArray, or null on failure.
	 */
	public static <T> JSONArray listToJson(List<T> paramsList) {
		JSONArray json = null;// 需要返回json则解释成json类型
		try {
			ObjectMapper objectMapper = new ObjectMapper();
			json = new JSONArray(objectMapper.writeValueAsString(paramsList));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * JSON字符串转为Map
	 * 
	 * @param json
	 * @return
	 */
	public static Map<String, String> getMapFromJson(String json)
			throws Exception {
		Map<String, String> mp = new HashMap<String, String>();
		// Null or empty input gives an empty map rather than null; malformed text throws
		// JSONException to the caller.
		if (json != null && !"".equals(json)) {
			JSONObject jsonObj = new JSONObject(json);
			mp = getMapFromJSONObject(jsonObj);
		}
		return mp;
	}

	/**
	 * JSONObject转为Map
	 * 
	 * @param jsonObj
	 * @return
	 */
	public static Map<String, String> getMapFromJSONObject(JSONObject jsonObj) {
		// Unlike getMapFromJson, a null object yields null, not an empty map.
		if (jsonObj == null)
			return null;

		Map<String, String> dataMap = new HashMap<String, String>();
		@SuppressWarnings("unchecked")
		Iterator<String> iterator = jsonObj.keys();
		String key = "";
		String value = "";
		while (iterator.hasNext()) {
			key = iterator.next();
			value = "";
			try {
				// getString renders numbers, nested objects and arrays as text; a JSON null comes
				// back as the string "null".
				value = jsonObj.getString(key);
			} catch (Exception e) {
				// A value that cannot be read is stored as an empty string, so every key still
				// appears in the map.
				value = "";
			}
			dataMap.put(key, value);
		}
		return dataMap;
	}
}
