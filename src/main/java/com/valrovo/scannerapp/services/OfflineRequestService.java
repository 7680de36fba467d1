/*
 * Syncs the local database with the server on the IntentService worker thread each time the
 * service is started. It first pulls users, locations and voids and inserts only GUIDs not yet
 * stored. Then it pages through goods by the highest local row id, and finally posts each user and
 * transaction from the database. A record is marked synced when the server's data field is "true".
 * All requests go through HttpHelper.PostRequest, and ProcessResponse and ProcessGoodsResponse
 * parse the replies by request code, writing through the shared DatabaseHelper field that each run
 * creates first.
 */
package com.valrovo.scannerapp.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.valrovo.scannerapp.classes.Constants;
import com.valrovo.scannerapp.classes.DatabaseHelper;
import com.valrovo.scannerapp.classes.HttpHelper;
import com.valrovo.scannerapp.classes.RequestDetails;
import com.valrovo.scannerapp.classes.ResponseDetails;
import com.valrovo.scannerapp.classes.User;
import com.valrovo.scannerapp.classes.boundAdapter;
import com.valrovo.scannerapp.classes.transactions;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfflineRequestService extends IntentService {
	/**
	 * Assigned at the start of onHandleIntent; addGoods, ProcessResponse, ProcessGoodsResponse and
	 * getUserList all read it, so they only work after that assignment.
	 */
	DatabaseHelper db;

	public OfflineRequestService() {
		super("OfflineRequestService");
	}

	/**
	 * Runs once per start intent, one at a time. Any exception ends the whole run and is logged,
	 * so the steps after the failure are skipped until the next start.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			db = new DatabaseHelper(this.getApplicationContext());

			// One map is reused for every request: the three pulls and their replies send it
			// empty, and each push loop clears it before filling it for the next record.
			HashMap<String, String> PostValue = new HashMap<String, String>();
			// The pulls return null from ProcessResponse, so their results are ignored here; their
			// effect is the rows ProcessResponse inserts.
			RequestDetails details = new RequestDetails(Constants.REQUEST_TYPE_GETALLUSERS, Constants.REQUEST_CODE_TYPE_POST, PostValue);
			ResponseDetails res = HttpHelper.PostRequest(details);
			ProcessResponse(res);

			details = new RequestDetails(Constants.REQUEST_TYPE_GETALLLOCATIONS, Constants.REQUEST_CODE_TYPE_POST, PostValue);
			res = HttpHelper.PostRequest(details);
			ProcessResponse(res);

			details = new RequestDetails(Constants.REQUEST_TYPE_GETALLVOIDS, Constants.REQUEST_CODE_TYPE_POST, PostValue);
			res = HttpHelper.PostRequest(details);
			ProcessResponse(res);

			addGoods();

			// Add all the new users on the server
			User objUser;
			HashMap<String, User> hashUsers = db.getAllUsers();
			for (Map.Entry<String, User> entry : hashUsers.entrySet()) {
				PostValue.clear();
				objUser = entry.getValue();
				PostValue.put("firstname", objUser.getFirst());
				PostValue.put("lastname", objUser.getLast());
				PostValue.put("userguid", objUser.getGUID());
				details = new RequestDetails(Constants.REQUEST_CODE_SAVENEWUSER, Constants.REQUEST_CODE_TYPE_POST, PostValue);
				// ProcessResponse returns null for a failed or unparsed reply, and
				// Boolean.TRUE.equals treats that as false without unboxing null, so the user is
				// left unsynced for a later run.
				if (Boolean.TRUE.equals(ProcessResponse(HttpHelper.PostRequest(details)))) {
					db.setUserSynced(objUser.getGUID());
				}

			}

			// Add all the transactions on the server
			transactions objTransaction;
			HashMap<String, transactions> hashTransactions = db.getAllTransactions();
			for (Map.Entry<String, transactions> entry : hashTransactions.entrySet()) {
				PostValue.clear();
				objTransaction = entry.getValue();
				PostValue.put("label", objTransaction.getLabel());
				PostValue.put("shipment", objTransaction.getShipment());
				PostValue.put("transfer", objTransaction.getTransfer());
				PostValue.put("transactiondate", objTransaction.getTransactionDate());
				PostValue.put("transactiontype", objTransaction.getTransactionType().toString());
				PostValue.put("locationguid", objTransaction.getLocationGUID());
				PostValue.put("userguid", objTransaction.getUserGUID());
				PostValue.put("transactionguid", objTransaction.getTransactionGUID());
				PostValue.put("voidguid", objTransaction.getVoidGuid());

				details = new RequestDetails(Constants.REQUEST_TYPE_SAVE_TRANSACTION, Constants.REQUEST_CODE_TYPE_POST, PostValue);
				// Same rule as for users: only a reply whose data field is the text "true" marks
				// the transaction synced.
				if (Boolean.TRUE.equals(ProcessResponse(HttpHelper.PostRequest(details)))) {
					db.setTransactionSynced(String.valueOf(objTransaction.getTransactionGUID()));
				}

			}

		} catch (Exception ex) {
			Log.e(Constants.LOG_APP_KEY, "OfflineRequestService.onHandleIntent", ex);
		}
	}

	/**
	 * Loops until a reply stores no rows. Each round sends the current highest local goods id as
	 * rowid. For example, with a max id of 500 it sends "500", stores the returned rows, reads the
	 * new max id and asks again. An empty array, a failed reply or an exception gives false and
	 * stops the loop.
	 */
	private void addGoods() {
		RequestDetails details;
		boolean isResults = true;
		while (isResults) {
			int maxid = db.GetGoodsMaxId();
			HashMap<String, String> PostValue = new HashMap<String, String>();
			PostValue.put("rowid", String.valueOf(maxid));
			details = new RequestDetails(Constants.REQUEST_TYPE_GETALLGOODS, Constants.REQUEST_CODE_TYPE_POST, PostValue);
			isResults = ProcessGoodsResponse(HttpHelper.PostRequest(details));
		}
	}

	/**
	 * Dispatches on the request code carried by the response. For the three pull codes it inserts
	 * each array item whose GUID is not stored yet, so rerunning skips duplicates, and then
	 * returns null. For the two save codes it returns whether data equals "true". A null body, a
	 * missing or false success flag (optBoolean defaults to false), an unknown code or any
	 * exception also gives null.
	 */
	private Boolean ProcessResponse(ResponseDetails res) {
		try {
			JSONObject jObject = res.getJSONObject();
			if (jObject != null) {
				Boolean success = jObject.optBoolean("success");
				if (success) {
					if (res.getRequestCode() == Constants.REQUEST_TYPE_GETALLUSERS) {
						// If data is missing or not an array, get or the cast throws, and the
						// catch below logs it, so no rows of this reply are stored.
						JSONArray jSONArrayData = (JSONArray) jObject.get("data");

						for (int i = 0; i < jSONArrayData.length(); i++) {
							JSONObject JSONitem = jSONArrayData.getJSONObject(i);
							if (!db.userExist(JSONitem.getString("userguid"))) {
								db.addUsers(JSONitem.getString("firstname"), JSONitem.getString("lastname"), JSONitem.getString("userguid"), 1);
							}
						}

					} else if (res.getRequestCode() == Constants.REQUEST_TYPE_GETALLLOCATIONS) {
						JSONArray jSONArrayData = (JSONArray) jObject.get("data");
						for (int i = 0; i < jSONArrayData.length(); i++) {
							JSONObject JSONitem = jSONArrayData.getJSONObject(i);
							if (!db.locationExist(JSONitem.getString("locationguid"))) {
								db.addLocation(JSONitem.getString("location"), JSONitem.getString("locationguid"), JSONitem.getInt("locationtype"));
							}
						}
					} else if (res.getRequestCode() == Constants.REQUEST_TYPE_GETALLVOIDS) {
						JSONArray jSONArrayData = (JSONArray) jObject.get("data");
						for (int i = 0; i < jSONArrayData.length(); i++) {
							JSONObject JSONitem = jSONArrayData.getJSONObject(i);
							if (!db.voidExist(JSONitem.getString("voidguid"))) {
								db.addVoid(JSONitem.getString("code"), JSONitem.getString("reason"), JSONitem.getString("explanation"), JSONitem.getString("voidguid"));
							}
						}
					} else if (res.getRequestCode() == Constants.REQUEST_CODE_SAVENEWUSER) {
						return jObject.getString("data").equals("true");
					} else if (res.getRequestCode() == Constants.REQUEST_TYPE_SAVE_TRANSACTION) {
						return jObject.getString("data").equals("true");

					}
				}
			}
		} catch (Exception ex) {
			Log.e(Constants.lOG_ERROR, ex.getMessage());
		}
		return null;
	}

	/**
	 * Turns a JSON null, which getString returns as the text "null", or an empty string into Java
	 * null. For example, "color":"" gives null and "color":"red" gives "red". A missing key throws
	 * JSONException, which is printed and also yields null.
	 */
	private String GetValue(JSONObject JSONitem, String column) {
		String value = null;
		try {
			value = JSONitem.getString(column);
			if (value != null) {
				if (value.equals("null") || value.equals("")) {
					value = null;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * True only when a successful goods reply carries a data array with rows; the caller keeps
	 * paging on true.
	 */
	private Boolean ProcessGoodsResponse(ResponseDetails res) {
		try {
			JSONObject jObject = res.getJSONObject();
			if (jObject != null) {
				Boolean success = jObject.optBoolean("success");
				if (success) {
					if (res.getRequestCode() == Constants.REQUEST_TYPE_GETALLGOODS) {
						JSONArray jSONArrayData = null;
						if (jObject != null) {
							jSONArrayData = (JSONArray) jObject.get("data");
						}
						if (jSONArrayData != null) {
							for (int i = 0; i < jSONArrayData.length(); i++) {
								JSONObject JSONitem = jSONArrayData.getJSONObject(i);
								// Every column goes through GetValue, so an absent, empty or null
								// field is passed as null instead of throwing and losing the rest
								// of the page.
								db.addgoods(GetValue(JSONitem, "rowid"), GetValue(JSONitem, "bruto"), GetValue(JSONitem, "casetype"),
										GetValue(JSONitem, "cpnum"), GetValue(JSONitem, "chip"), GetValue(JSONitem, "color"), GetValue(JSONitem, "count"),
										GetValue(JSONitem, "crew"), GetValue(JSONitem, "denier"), GetValue(JSONitem, "filament"),
										GetValue(JSONitem, "finaldenier"), GetValue(JSONitem, "finish"), GetValue(JSONitem, "grossweight"),
										GetValue(JSONitem, "label"), GetValue(JSONitem, "line"), GetValue(JSONitem, "locator"),
										GetValue(JSONitem, "location"), GetValue(JSONitem, "luster"), GetValue(JSONitem, "fgmerge"),
										GetValue(JSONitem, "netweight"), GetValue(JSONitem, "packages"), GetValue(JSONitem, "packdate"),
										GetValue(JSONitem, "packer"), GetValue(JSONitem, "packtype"), GetValue(JSONitem, "polimer"),
										GetValue(JSONitem, "position"), GetValue(JSONitem, "productiondate"), GetValue(JSONitem, "quality"),
										GetValue(JSONitem, "repack"), GetValue(JSONitem, "returndate"), GetValue(JSONitem, "rpdate"),
										GetValue(JSONitem, "shipdate"), GetValue(JSONitem, "shipment"), GetValue(JSONitem, "site"),
										GetValue(JSONitem, "stack"), GetValue(JSONitem, "status"), GetValue(JSONitem, "taro"), GetValue(JSONitem, "tareweight"),
										GetValue(JSONitem, "transfer"), GetValue(JSONitem, "transferdate"), GetValue(JSONitem, "tubecolor"),
										GetValue(JSONitem, "type"), GetValue(JSONitem, "updated"), GetValue(JSONitem, "voidcode"), GetValue(JSONitem, "voiddate"),
										GetValue(JSONitem, "weigher"), GetValue(JSONitem, "xsection"), 1);
							}

							// An empty array ends the paging, as a reply without one does.
							return jSONArrayData.length() > 0;
						}
					}
				}
			}
		} catch (Exception ex) {
			Log.e(Constants.lOG_ERROR, ex.getMessage());
		}
		// Reached for a null body, a false success flag, another request code, a missing data
		// array or any exception; each of these ends the paging in addGoods.
		return false;
	}

	@Override
	public void onCreate() {
		super.onCreate();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Builds an array one longer than the user map. Entry 0 is a placeholder with an empty uid and
	 * the text "-- Select User --". Entry i holds the key and value at position i - 1 of the map's
	 * key and value arrays. For example, two users give entries 0 to 2.
	 */
	private void getUserList() {

		HashMap<String, String> hashUsers = db.getUsers();
		Object[] getUIDS = hashUsers.keySet().toArray();

		Object[] getValues = hashUsers.values().toArray();

		int loopsize = hashUsers.size() + 1;
		final boundAdapter[] bd = new boundAdapter[loopsize];
		bd[0] = new boundAdapter();
		bd[0].setUid("");
		bd[0].setValue("-- Select User --");
		for (int i = 1; i < loopsize; i++) {
			bd[i] = new boundAdapter();
			int getindex = i - 1;
			bd[i].setUid(getUIDS[getindex].toString());
			bd[i].setValue(getValues[getindex].toString());
		}

	}

}
