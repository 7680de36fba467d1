/*
 * Holds the app's user and configuration settings in static fields shared across the process.
 * These fields are filled from the server's XML response by LoadData, from the private
 * SharedPreferences file by LoadPreferences, and from a connectivity check that sets the offline
 * flag. LoadData and LoadPreferences both overwrite show-driver-id, application name and post URL,
 * so whichever runs later wins for those three. SavePreferences writes the login, field and
 * display settings back. Each load and save swallows its exceptions, so a failure part way through
 * a load leaves the fields partly updated.
 */
package com.valrovo.scannerapp.classes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public final class UserState {

	// ---------------------------------------------------------- User Variables
	private static String m_username = "";
	private static String m_password = "";
	private static String m_did = "";
	private static String m_FieldsXml = "";
	private static Boolean m_AutoLogin = false;
	private static Boolean m_RememberMe = false;

	// ---------------------------------------------------------- Application Variables 
	private static Boolean m_IsSaveStateLoaded = false;
	
	// ---------------------------------------------------------- Post Data and Numeric Input
	private static String m_PostUrl = "http://scanner-host.example/android_controller.php";
	/**
	 * Overwritten by the server's entry node in LoadData and neither saved to nor loaded from
	 * preferences, so it starts at 3 until a response arrives.
	 */
	private static int m_PostAndroidValue = 3;
	
	// ----------------------------------------------------------- Input type on Application screen
	private static Boolean m_ShowDriverId = true;
	private static String  m_ApplicationName = "SCAN";
	private static Boolean m_AcceptNumInput = true;
	private static Boolean m_AcceptAlphaInput = false;
	/**
	 * Holds the concatenated text of the special-input nodes from the last response that had any,
	 * and stays empty until then.
	 */
	private static String  m_AcceptSpecialInput = "";
	// -----------------------------------------------------------
	
	// ----------------------------------------------------------- Application connectivity state
	private static Boolean m_IsOffline = false;
	
	// ------------------------------------------------------------ Application working mode setting
	private static int m_Orientation =  Constants.ORIENTATION_AUTO;
	
	
	public static void setUsername(String username) {
		m_username = username;
	}

	public static String getUsername() {
		return m_username;
	}

	public static void setPassword(String password) {
		m_password = password;
	}

	public static String getPassword() {
		return m_password;
	}
	
	public static void setDid(String did) {
		m_did = did;
	}

	public static String getDid() {
		return m_did;
	}
	
	public static void setFieldsXml(String FieldsXml) {
		m_FieldsXml = FieldsXml;
	}

	public static String getFieldsXml() {
		return m_FieldsXml;
	}
	
	public static void setAutoLogin(Boolean AutoLogin) {
		m_AutoLogin = AutoLogin;
	}

	public static Boolean getAutoLogin() {
		return m_AutoLogin;
	}	
	
	public static void setRememberMe(Boolean RememberMe) {
		m_RememberMe = RememberMe;
	}

	public static Boolean getRememberMe() {
		return m_RememberMe;
	}
	
	/**
	 * True only when LoadPreferences found a non-empty fields XML; nothing else sets it.
	 */
	public static Boolean IsSavedStateExists() {
		return m_IsSaveStateLoaded;
	}		
	
	public static Boolean getShowDriverId() {
		return m_ShowDriverId;
	}		
	
	public static Boolean getAcceptNumInput() {
		return m_AcceptNumInput;
	}		

	public static Boolean getAcceptAlphaInput() {
		return m_AcceptAlphaInput;
	}
	
	public static String getAcceptSpecialInput() {
		return m_AcceptSpecialInput;
	}	
	
	public static String getApplicationName() {
		// The suffix is added at read time, so "SCAN" reads as "SCAN (Offline)" while m_IsOffline
		// is true and the stored name stays unchanged.
		String name = m_ApplicationName;
		if (m_IsOffline) {
			name = name + " (Offline)";
		}
		return name;
	}	
	
	public static String getPostUrl()  {
		return m_PostUrl;
	}	
	
	public static void setPostUrl(String PostUrl)  {
		m_PostUrl = PostUrl;
	}		
	
	public static int getPostAndroidValue()  {
		return m_PostAndroidValue ;
	}	
	
	public static int getOrientation()  {
		return m_Orientation;
	}	
	
	public static void setOrientation(int orientation)  {
		 m_Orientation = orientation;
	}	
	
	/**
	 * 
	 * @param IsOffline (If the application is connected to server set it to false otherwise true) 
	 */
	public static void setIsOffline(Boolean IsOffline) {
		m_IsOffline = IsOffline;
	}	
		
	
	/**
	 * Loads the Data from get request response
	 * @param doc
	 */
	public static void LoadData(Document doc){
		try{
			if (doc != null) {	
				// GetSubNodeValue returns "" for a missing node, so each check below keeps the
				// current value unless the response carries that node, found at any depth under
				// the root.
				String val = XMLHelper.GetSubNodeValue(doc.getDocumentElement(), Constants.NODE_POST_DATA_URL);
				if(!val.equals(""))	{
					m_PostUrl = val;
				}
				val = XMLHelper.GetSubNodeValue(doc.getDocumentElement(), Constants.NODE_ANDROID_REQUEST_ENTRY);
				if(!val.equals(""))	{
					// A non-numeric value throws here, and the catch below then ends loading, so
					// every node read after this one keeps its old value.
					m_PostAndroidValue = Integer.parseInt(val);
				}
				val = XMLHelper.GetSubNodeValue(doc.getDocumentElement(), Constants.NODE_SHOW_DRIVER_ID);
				if(!val.equals(""))	{
					// Only the exact text "on" turns the ID on; any other non-empty text, such as
					// "off" or "ON", turns it off.
					m_ShowDriverId = "on".equals(val);
				}
				
				val = XMLHelper.GetSubNodeValue(doc.getDocumentElement(), Constants.NODE_ACCEPT_NUM_INPUT);
				if(!val.equals(""))	{
					// Only the exact text "y" enables numeric input; "Y" or "yes" disable it.
					m_AcceptNumInput = "y".equals(val);
				}	
				
				val = XMLHelper.GetSubNodeValue(doc.getDocumentElement(), Constants.NODE_ACCEPT_ALPHA_INPUT);
				if(!val.equals(""))	{
					m_AcceptAlphaInput = "y".equals(val);
				}	
				
				// The nodes replace the set loaded before, so loading twice does not repeat them.
				NodeList nodes = XMLHelper.GetSubNodes(doc.getDocumentElement(), Constants.NODE_ACCEPT_SPECIAL_INPUT);
				// GetSubNodes returns null when no such node exists, so a response without them
				// leaves the previous set in place.
				if (nodes != null && nodes.getLength() > 0){
					m_AcceptSpecialInput = "";
					for(int i = 0; i < nodes.getLength(); i++){
						// The texts are joined with no separator, so nodes holding "-" and "/"
						// give "-/".
						m_AcceptSpecialInput += nodes.item(i).getTextContent();					
					}
				}	
				
				val = XMLHelper.GetSubNodeValue(doc.getDocumentElement(), Constants.NODE_APPLICATION_NAME);
				if(!val.equals(""))	{
					m_ApplicationName = val;
				}				
				
			}
		}
		catch (Exception ex) {
			
		}
	}
		
	
	/**
	 * Loads all preferences
	 * @param c
	 * @param in Intent passed on to the network check
	 */
	public static void LoadPreferences(Context c, Intent in){
		try{
			SharedPreferences pref = c.getSharedPreferences(Constants.PREFERENCES_FILE_NAME, Constants.PREFERENCES_MODE_PRIVATE);
			setUsername(pref.getString(Constants.PREFERENCES_KEY_USERNAME, ""));
			setPassword(pref.getString(Constants.PREFERENCES_KEY_PASSWORD, ""));
			setAutoLogin(pref.getBoolean(Constants.PREFERENCES_KEY_AUTOLOGIN, false));		
			setRememberMe(pref.getBoolean(Constants.PREFERENCES_KEY_REMEMBERME, false));					
			setFieldsXml(pref.getString(Constants.PREFERENCES_KEY_FIELDSXML, ""));
			// Must run after setFieldsXml; a missing key defaults to "", which leaves the flag
			// false.
			m_IsSaveStateLoaded = !getFieldsXml().equals(""); // Set a private variable value to true if application state loaded from Preferences
			setDid(pref.getString(Constants.PREFERENCES_KEY_DID, ""));
			// Defaulting to the current field keeps the in-memory value when the key has never
			// been written.
			m_Orientation = pref.getInt(Constants.PREFERENCES_KEY_ORIENTATION, m_Orientation);
			m_ShowDriverId = pref.getBoolean(Constants.PREFERENCES_KEY_SHOWDRIVERID, m_ShowDriverId);
			m_ApplicationName = pref.getString(Constants.PREFERENCES_KEY_APPLICATIONNAME, m_ApplicationName);
			m_PostUrl = pref.getString(Constants.PREFERENCES_KEY_POSTURL, m_PostUrl);
			// Runs last, so an exception in any earlier step skips it and the offline flag keeps
			// its previous value.
			m_IsOffline = ! checkNetworkStatus(c, in);
		}
		catch(Exception ex){
			
		}
		
	}
	
	/**
	 * 
	 * @param c	Context used to get network Service
	 * @param in Intent (not used by the check)
	 * @return true if network is available false otherwise
	 */	
	public static Boolean checkNetworkStatus(Context c, Intent in){
		ConnectivityManager connMgr = (ConnectivityManager)c.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// Only Wi-Fi and mobile networks count, so any other connection type reports false;
		// getNetworkInfo returns null on devices without that network type, hence the null checks.
		return (wifi != null && wifi.isConnected()) || (mobile != null && mobile.isConnected());
	}
	
	public static void SavePreferences(Context c){
		try{
			SharedPreferences pref = c.getSharedPreferences(Constants.PREFERENCES_FILE_NAME, Constants.PREFERENCES_MODE_PRIVATE);			
			SharedPreferences.Editor edt = pref.edit();
			edt.putString(Constants.PREFERENCES_KEY_USERNAME, getUsername());
			// The password stays in memory only; a copy left by an earlier save is removed.
			edt.remove(Constants.PREFERENCES_KEY_PASSWORD);
			edt.putBoolean(Constants.PREFERENCES_KEY_AUTOLOGIN, getAutoLogin());		
			edt.putBoolean(Constants.PREFERENCES_KEY_REMEMBERME, getRememberMe());		
			edt.putBoolean(Constants.PREFERENCES_KEY_SHOWDRIVERID, getShowDriverId());
			edt.putString(Constants.PREFERENCES_KEY_FIELDSXML, getFieldsXml());	
			edt.putString(Constants.PREFERENCES_KEY_DID, getDid());	
			// Store the plain name; the offline suffix is added on display only
			edt.putString(Constants.PREFERENCES_KEY_APPLICATIONNAME, m_ApplicationName);	
			// commit writes the file before returning, and an exception thrown before this line
			// leaves the stored values unchanged.
			edt.commit();
		}
		catch(Exception ex){			
		}	
	}
	
}
