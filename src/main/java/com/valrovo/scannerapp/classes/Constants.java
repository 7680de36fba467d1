/*
 * Holds the app's shared settings as public static fields: the server endpoint, request codes sent
 * to it, form field names, JSON node names, preference keys and timeouts. Code anywhere can read
 * these directly, and all but ServerUrl, REQUEST_CODE_COMPANYDETAILS and NODE_SUCCESS are not
 * final, so any code can also reassign them at run time. HttpHelper reads the endpoint, the
 * timeout and the rt field name from here. The response handlers read the JSON keys from here.
 */
package com.valrovo.scannerapp.classes;

public final class Constants {
	/**
	 * Read once when the class loads. A JVM system property named scanner.server.url replaces the
	 * built-in endpoint. HttpHelper posts every request to whatever this holds.
	 */
	public static final String ServerUrl=System.getProperty("scanner.server.url", "http://203.0.113.10/ScannerAPI/process.aspx");
	public static String USER_GUID = "";
	public static String REQUEST_TYPE = "rt";
	/**
	 * Request codes: HttpHelper sends the chosen number as the rt form field, so each value
	 * selects one server operation, e.g. CHECK_LABELEXIST sends rt=9.
	 */
	public static int  REQUEST_TYPE_GETALLUSERS= 4;
	public static int  REQUEST_TYPE_GETALLLOCATIONS= 5;
	public static int  REQUEST_TYPE_GETALLGOODS = 7;
	public static int  REQUEST_TYPE_GETALLVOIDS = 6;
	/**
	 * Request types are only compared on the device, in HttpAysncExec. POST (2) goes to
	 * HttpHelper, and NORMAL (1) makes no call and returns null.
	 */
	public static int  REQUEST_CODE_TYPE_NORMAL = 1;
	public static int  REQUEST_CODE_TYPE_POST = 2; // used for POST METHOD
	/**
	 * Holds the same number 2 as REQUEST_CODE_TYPE_POST. Its meaning depends on whether it is
	 * compared with a request code or with a request type.
	 */
	public static int REQUEST_CODE_SAVENEWUSER = 2;
	public static int REQUEST_TYPE_SAVE_TRANSACTION = 1;
	public static int REQUEST_TYPE_GET_LABELDATA = 8;
	public static int REQUEST_TYPE_CHECK_LABELEXIST = 9;
	public static final int REQUEST_CODE_COMPANYDETAILS = 7;

	/**
	 * HttpHelper adds the request code under this field name to every POST body.
	 */
	public static String Request_Variable_Request_Type  = "rt";

	/**
	 * Form field names for post values. HttpHelper drops any entry whose value is null or empty
	 * before sending it.
	 */
	public static String Request_Variable_Label = "label";
	public static String Request_Variable_Shipment = "shipment";
	public static String request_Variable_Transfer = "transfer";
	public static String Request_Variable_TransactionDate = "transactiondate";
	public static String Request_Variable_TransactionType = "transactiontype";
	public static String Request_Variable_UserGuid ="userguid";
	public static String Request_Variable_TransactionGuid ="transactionguid";
	public static String Request_Variable_LocationGuid = "locationguid";
	public static String Request_Variable_VoidGuid = "voidguid";

	/**
	 * Transaction type numbers. The void screen passes VOID (4) to
	 * moduleInventory.processTransaction.
	 */
	public static int REQUEST_TRANSACTIONTYPE_LOCATE = 1;
	public static int REQUEST_TRANSACTIONTYPE_INVENTORY=2;
	public static int REQUEST_TRANSACTIONTYPE_SHIP=3;
	public static int REQUEST_TRANSACTIONTYPE_VOID=4;

	/**
	 * Location type passed by the void screen to DatabaseHelper.getLocations. It takes the first
	 * key returned as its location GUID.
	 */
	public static int REQUEST_LOCATIONTYPE_NA = 3;

	// static strings
	public static int AUTHENTICATE_REQUEST = 0;
	/**
	 * Log tag used when a request or response handler catches an exception.
	 */
	public static String lOG_ERROR = "Log Error";
	/**
	 * JSON key read with optBoolean by response handlers, so a reply without it counts as not
	 * successful.
	 */
	public static final String NODE_SUCCESS = "success";
	public static String NODE_RESPONSE = "response";
	public static String NODE_POST_DATA_URL = "post_data_here";
	public static String NODE_TYPE = "type";
	public static String NODE_TYPE_ERROR = "error";
	public static String NODE_Message = "message";
	public static String NODE_ANDROID_REQUEST_ENTRY = "set_android_req";
	public static String NODE_SHOW_DRIVER_ID = "show_driver_id_at_top";
	public static String NODE_FIELD_TYPE = "field_type";
	public static String NODE_FIELD_NAME = "field_name";
	public static String NODE_POST_FIELD_NAME = "post_field_name";
	public static String NODE_NAV_LINKS = "nav_links";
	public static String NODE_NAV_LINK = "nav_link";
	public static String NODE_ANDROID_REQ = "android_req";
	public static String NODE_URL = "url";
	public static String NODE_LINK_NAME = "link_name";
	public static String NODE_SHOW = "show";
	public static String NODE_VALUE = "value";
	public static String NODE_TEXT = "text";
	/**
	 * Same key as the literal "data" that the label-exists check reads with getString.
	 */
	public static String NODE_DATA = "data";
	public static String NODE_MAX_SIZE = "max_size";
	public static String NODE_SHOW_FIELD = "show_field";
	public static String NODE_SHOW_APPLICATION ="show_application";
	public static String NODE_SHOW_HTML = "show_html";
	public static String NODE_RESPONSE_AUTH_ISSUE = "auth issue";
	public static String NODE_FIELD_TYPE_DROP_DOWN = "drop_down";
	public static String NODE_FIELD_TYPE_FIELD = "show_field";
	public static String NODE_FIELD_TYPE_SIGNATURE = "sig_capture";
	public static String NODE_FIELD_TYPE_SCAN_FIELDS = "endless_scan_fields";
	public static String NODE_APPLICATION_NAME = "application_name";
	public static String NODE_ACCEPT_NUM_INPUT = "accept_num_input";
	public static String NODE_ACCEPT_ALPHA_INPUT = "accept_alpha_input";
	public static String NODE_ACCEPT_SPECIAL_INPUT = "accept_special_char_input";
	public static String FIELD_REDELIVER = "redeliver";
	public static String FIELD_CUST_NAME = "cust_name";
	public static String FIELD_CO_TYPE = "co_type";


	// Shared Preferences related values
	public static String PREFERENCES_FILE_NAME = "savedstate";
	/**
	 * Shared-preferences file names and mode. A mode of 0 equals Android's Context.MODE_PRIVATE.
	 */
	public static String PREFERENCES_FILE_REQUESTS = "savedrequests";
	public static int PREFERENCES_MODE_PRIVATE = 0;
	public static int NOTIFICATION_CACHEDREQUESTS = 10000;

	/**
	 * Orientation choices, numbered 1 to 3.
	 */
	public static int ORIENTATION_AUTO = 1;
	public static int ORIENTATION_HORIZONTAL = 2;
	public static int ORIENTATION_VERTICAL = 3;

	public static int MAX_CARTON_NO = 40;
	/**
	 * Applied by HttpHelper as both the connect timeout and the socket read timeout, in
	 * milliseconds, so 10000 allows 10 seconds for each.
	 */
	public static int HTTP_TIMEOUT = 10000; // in millisecs
    public static String SERVER_ACCESS_PASSWORD = "YOUR_SERVER_ACCESS_PASSWORD";
    public static String LOG_APP_KEY = "SCAN_APP";
	// Preferences Key Values
	public static String PREFERENCES_KEY_USERNAME = "P_Username";
	/**
	 * Keys under which values are stored in shared preferences.
	 */
	public static String PREFERENCES_KEY_PASSWORD = "P_Password";
	public static String PREFERENCES_KEY_DID = "P_Did";
	public static String PREFERENCES_KEY_AUTOLOGIN = "P_AutoLogin";
	public static String PREFERENCES_KEY_REMEMBERME = "P_RememberMe";
	public static String PREFERENCES_KEY_FIELDSXML = "P_FieldsXml";
	public static String PREFERENCES_KEY_APPLICATIONNAME = "P_ApplicationName";
	public static String PREFERENCES_KEY_POSTURL = "P_PostUrl";
	public static String PREFERENCES_KEY_SHOWDRIVERID = "P_ShowDriverId";
	public static String PREFERENCES_KEY_TITLE = "P_Title";
	public static String PREFERENCES_KEY_MESSAGE = "P_Message";
    public static String PREFERENCES_KEY_ORIENTATION = "P_Orientation";
}
