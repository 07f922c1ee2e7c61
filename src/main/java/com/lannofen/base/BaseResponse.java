/*
 * Generic response envelope holding a return code, message, secure flag, return time and a typed
 * payload T. It is a plain bean: every field has a matching getter and setter, and nothing is
 * validated.
 */
package com.lannofen.base;

public class BaseResponse<T> implements Response {

	private String ReturnCode;
	private String Msg;
	private boolean Secure;
	private long ReturnTime;

	private T Data;

	public String getReturnCode() {
		return ReturnCode;
	}

	public void setReturnCode(String returnCode) {
		ReturnCode = returnCode;
	}

	public String getMsg() {
		return Msg;
	}

	public void setMsg(String msg) {
		Msg = msg;
	}

	public boolean isSecure() {
		return Secure;
	}

	public void setSecure(boolean secure) {
		Secure = secure;
	}

	public long getReturnTime() {
		return ReturnTime;
	}

	public void setReturnTime(long returnTime) {
		ReturnTime = returnTime;
	}

	public T getData() {
		return Data;
	}

	public void setData(T data) {
		Data = data;
	}
}
