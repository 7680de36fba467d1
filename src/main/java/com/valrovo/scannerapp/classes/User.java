/*
 * Holds a user's id, first and last name, sync flag and GUID, all as strings. The constructor sets
 * every field to an empty string, so each getter returns empty rather than null until its setter
 * is called.
 */
package com.valrovo.scannerapp.classes;

public class User {
	private String _Id;
	private String _First;
	private String _Last;
	private String _IsSynced;
	private String _UserGuid;
	
	
	public User (){
		this._Id="";
		this._First="";
		this._Last="";
		this._IsSynced = "";
		this._UserGuid = "";
	}
	public void setId(String id){
		this._Id = id;
	}
	public String getId(){
		return this._Id;
	}

	public void setFirst(String First){
		this._First = First;
	}
	public String getFirst(){
		return this._First;
	}
	
	public void setLast(String Last){
		this._Last = Last;
	}
	public String getLast(){
		return this._Last;
	}
	
	public void setisSynced(String isSync){
		this._IsSynced = isSync;
	}
	public String getisSynced(){
		return this._IsSynced;
	}
	
	public void setGUID (String uid){
		this._UserGuid=uid;
	}

	public String getGUID (){
		return this._UserGuid;
	}

}
