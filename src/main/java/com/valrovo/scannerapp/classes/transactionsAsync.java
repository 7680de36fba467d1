package com.valrovo.scannerapp.classes;

import android.os.AsyncTask;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONObject;

public class transactionsAsync extends AsyncTask<RequestDetails, /*Values to be passed to the onProgressUpdate step.*/Void, /*Result of the asynchronous computation*/ResponseDetails>{
	HashMap<String, String> PostValue; 
	@Override
	protected ResponseDetails doInBackground(RequestDetails... req) {
		// req[0] is read before the null and length checks below, so an empty call throws here.
		PostValue = req[0].getPostValues();
		if (req != null){
			try{
				if (req.length > 0 && req[0].getRequestType() == Constants.REQUEST_CODE_TYPE_POST){
					try{
						JSONObject jObject = HttpHelper.PostRequest(req[0]).getJSONObject();
						boolean taken = false;
						if (jObject != null) {
							Boolean success = jObject.optBoolean("success");
							if (success){
								String getResponse =  jObject.getString("data");
								Log.e("res", getResponse);
								taken = !getResponse.equals("false");
							}
						}
						// Unless the server answered success with data other than "false", including
						// when the post brought back no JSON object, the transaction is stored locally.
						if (!taken){
							//Store transaction locally
							localTransaction(PostValue);
						}
					}
					catch (Exception e) {
						// Network or parse failures store the transaction locally.
						localTransaction(PostValue);
					}
				}
			}
			catch (Exception e) {
				Log.e(Constants.lOG_ERROR, e.getMessage()); 				
				localTransaction(PostValue);
			}
			
		}
		// Always null, so onPostExecute in subclasses receives no response.
		return null;
	}
	
	private void localTransaction(HashMap<String, String> PostValue){
		DatabaseHelper db = new DatabaseHelper(MyApplication.getContext());
		// Missing keys pass null, such as the void GUID when none was sent.
		db.addTransaction(PostValue.get(Constants.Request_Variable_Label), 
				PostValue.get(Constants.Request_Variable_TransactionDate), 
				PostValue.get(Constants.Request_Variable_TransactionType),
				PostValue.get(Constants.Request_Variable_Shipment),
				PostValue.get(Constants.request_Variable_Transfer), 
				PostValue.get(Constants.Request_Variable_TransactionGuid), 
				PostValue.get(Constants.Request_Variable_LocationGuid),
				PostValue.get(Constants.Request_Variable_UserGuid),
				1,
				PostValue.get(Constants.Request_Variable_VoidGuid));
	}
}
