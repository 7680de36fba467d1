/*
 * Holds a string key and value that can be changed. toString returns only the value, so an
 * ArrayAdapter that lists these shows the values.
 */
package com.valrovo.scannerapp.classes;

public class KeyValuePair {
	private String m_Key="";
	private String m_Value="";
	public KeyValuePair(String key, String value) {
		this.m_Key = key;
		this.m_Value = value;
	}
	
	public String GetKey() {
		return this.m_Key;
	}
	public String GetValue() {
		return this.m_Value;
	}
	
	public void SetKey(String key) {
		this.m_Key = key;
	}
	public void SetValue(String value) {
		this.m_Value = value;
	}
	
	public String toString() {
		return m_Value;

	}	
}
