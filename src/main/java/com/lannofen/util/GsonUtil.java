/*
 * Converts between JSON text and Java objects with Gson, turning parse failures into null results
 * instead of exceptions.
 */
package com.lannofen.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * json数据解析成对象
 */
public class GsonUtil {

	/**
	 * 把json字符串data转换成TypeToken<T>表示的类的对象
	 *
	 * @param data  json字符串
	 * @param token TypeToken对象，其type属性标识要转换的类
	 * @param <T>   data表示的类
	 * @return data表示的对象，转换失败则返回null
	 */
	public static <T> T parseJson(String data, TypeToken<T> token) {
		Gson gson = new Gson();
		T result = null;
		try {
			// Any parse error is swallowed, so both malformed JSON and null data yield null.
			result = gson.fromJson(data, token.getType());
		} catch (Exception e) {
		}
		return result;
	}

	public static <T> T parseJson(String data, Class<T> clazz) {
		T result = null;
		// Null input skips Gson and returns null.
		if(data != null){
			Gson gson = new Gson();
			try {
				result = gson.fromJson(data, clazz);
			} catch (Exception e) {
			}
		}
		return result;
	}

	public static <T> String toJsonStr(T data) {
		Gson gson = new Gson();
		// A null argument becomes the text null.
		return gson.toJson(data);
	}

}
