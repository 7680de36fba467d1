/*
 * Carries one request's code (sent to the server as rt), its type (POST or NORMAL, checked by
 * HttpAysncExec), its post values and its caching choice. The one-argument constructor leaves the
 * type at 0, the values null and the caching flag null. Caching needs setAllowCache with a Context
 * before HttpHelper can store a failed request.
 */
package com.valrovo.scannerapp.classes;

import android.content.Context;

import java.util.HashMap;

public class RequestDetails {
	private int m_RequestCode ;
	private int m_RequestType;
	private HashMap<String, String> m_PostValue;
	private Boolean m_allowCache;
	private Context cnt;

	public RequestDetails(int RequestCode) {
		this.m_RequestCode = RequestCode;
	}
	
	public RequestDetails(int RequestCode, int RequestType , HashMap<String, String> PostValue) {
		this.m_RequestCode = RequestCode;
		this.m_PostValue = PostValue;
		this.m_RequestType = RequestType;
		this.m_allowCache=false;
	}
	public void setAllowCache(Boolean m_isAllow , Context para_cnt){
		m_allowCache = m_isAllow;
		cnt =para_cnt;
		
	}
	public Boolean IsAllowCache(){
		return m_allowCache;
		
	}
	public Context getContext(){
		return cnt;		
	}
	public int getRequestCode(){
		return this.m_RequestCode;
	}
	public int getRequestType(){
		return this.m_RequestType;
	}
	public HashMap<String, String> getPostValues(){
		return this.m_PostValue;
	}
	
}
