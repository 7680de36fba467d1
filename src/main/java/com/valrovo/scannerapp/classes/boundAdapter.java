/*
 * Pairs a uid with a string value; both fields stay null until their setters run.
 */
package com.valrovo.scannerapp.classes;

public class boundAdapter {

	private String uid;
	
	private String value;

	public void setValue(String val) {
		this.value = val;
	}

	public String getValue() {
		return value;
	}

	public void setUid(String uid){
		this.uid = uid;		
	}
	
	public String getUid(){
		return this.uid;		
	}
}
