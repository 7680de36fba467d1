/*
 * Result of one request: the request code taken from the request, the raw body text, the parsed
 * JSON (null unless parsing worked) and the error kind. There are no setters, and the constructor
 * needs a non-null request.
 */
package com.valrovo.scannerapp.classes;

import org.json.JSONObject;

public class ResponseDetails {
	private int m_RequestCode;
	private JSONObject m_Object ;
	private ErrorType m_ErrorType ;
	private String m_RawJson;
	
	public ResponseDetails(RequestDetails req, String RawJson, JSONObject jobject, ErrorType error) {
		this.m_RequestCode = req.getRequestCode();
		this.m_Object = jobject;
		this.m_ErrorType=error;
		this.m_RawJson = RawJson;
	}
	
	public Boolean isError() {
		return m_ErrorType!= ErrorType.None;
	}
	
	public ErrorType getErrorType() {
		return this.m_ErrorType;
	}
	
	public JSONObject getJSONObject() {
		return this.m_Object;
	}
	
	public int getRequestCode() {
		return this.m_RequestCode;
	}
	public String getRawJson() {
		return this.m_RawJson;
	}
}
