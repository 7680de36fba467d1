/*
 * Sends scanner transactions and new users to the server as background POST requests built from
 * key-value maps. processTransaction stamps each transaction with the current time and a fresh
 * random GUID, then hands it to GetTransactionAsync. The base class of GetTransactionAsync stores
 * the transaction in the local database when the post fails. saveUser keeps the user's names and
 * GUID in instance fields, so that GetUsersAsync can store the user locally, marked unsynced, when
 * the server reports it did not save it.
 */
package com.valrovo.scannerapp.classes;

import android.app.ProgressDialog;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

public class moduleInventory {
	
	static ProgressDialog ringProgressDialog;
    String strFirstName;
    String strLastName;
    String uGUID;
    boolean isUserSaved = false;

	public boolean processTransaction( String Label, int TransactionType, String Shipment, String Transfer, String locationGUID, String voidGUID) {
		try{				
			
			// Local time to the millisecond; the same string goes to the server and, if the post
			// fails, into the local record.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
			String date = df.format(Calendar.getInstance().getTime());
			
			HashMap<String, String> PostValue = new HashMap<String, String>();

			PostValue.put(Constants.Request_Variable_Label, Label);
			PostValue.put(Constants.Request_Variable_Shipment, Shipment);
			PostValue.put(Constants.request_Variable_Transfer, Transfer);
			PostValue.put(Constants.Request_Variable_TransactionDate, date);
			PostValue.put(Constants.Request_Variable_TransactionType, String.valueOf(TransactionType));
			PostValue.put(Constants.Request_Variable_UserGuid, String.valueOf(Constants.USER_GUID));	
			// The void key is sent only when a GUID is given; a null voidGUID throws here and the
			// method returns false.
			if(!voidGUID.equals(""))
				PostValue.put(Constants.Request_Variable_VoidGuid, String.valueOf(voidGUID));
			PostValue.put(Constants.Request_Variable_LocationGuid, String.valueOf(locationGUID));


			// A new GUID is made on each call, so two scans of the same label still post as
			// separate transactions.
			UUID uniqueKey = UUID.randomUUID();
			PostValue.put(Constants.Request_Variable_TransactionGuid, String.valueOf(uniqueKey));			

			RequestDetails details = new RequestDetails(Constants.REQUEST_TYPE_SAVE_TRANSACTION,
					Constants.REQUEST_CODE_TYPE_POST,
					PostValue);	

			// execute returns at once, so true means the request was queued, not that the server
			// accepted it.
			new GetTransactionAsync().execute(details);

			return true;                    
		}
		catch(Exception ex){


			Log.e(Constants.lOG_ERROR,ex.getMessage());
			return false;
		}
	}
    
    public Boolean saveUser(String strFirstName, String strLastName, String uGUID){
    	
    	// Kept on the instance because GetUsersAsync reads them when the reply arrives; a second
    	// call before then replaces the values the first reply would store.
    	this.strFirstName = strFirstName;
    	this.strLastName = strLastName;
    	this.uGUID = uGUID;
    	
		HashMap<String, String> PostValue = new HashMap<String, String>();

		PostValue.put("firstname", strFirstName);
		PostValue.put("lastname", strLastName);
		PostValue.put("userguid", uGUID);

		RequestDetails details = new RequestDetails(Constants.REQUEST_CODE_SAVENEWUSER,
										Constants.REQUEST_CODE_TYPE_POST,
										PostValue);	
						
		new GetUsersAsync().execute(details);
		// Set as soon as the request is queued, before any reply.
		this.isUserSaved = true;
    	
		return this.isUserSaved;
    }


	class GetTransactionAsync extends transactionsAsync {

		@Override
		protected void onPostExecute(ResponseDetails res){
			if (res != null){
				try{
					JSONObject jObject = res.getJSONObject();
					if (jObject != null) {
						Boolean success = jObject.optBoolean("success");
						if (success && res.getRequestCode() == Constants.REQUEST_TYPE_SAVE_TRANSACTION){
							String getResponse =  jObject.getString("data");

							Log.e("res", getResponse);
						}
					}
				}
				catch (Exception ex){
					Log.e(Constants.lOG_ERROR, ex.getMessage());
				}
			}
		}
		
		
	}
	
	class GetUsersAsync extends HttpAysncExec {

		@Override
		protected void onPostExecute(ResponseDetails res){
			// A null response throws on the next line and is only logged.
			try{
				JSONObject jObject = res.getJSONObject();
				String getResponse = "false";
				if (jObject != null) {
					Boolean success = jObject.optBoolean("success");
					if (success){
						if(res.getRequestCode() == Constants.REQUEST_CODE_SAVENEWUSER){
							getResponse =  jObject.getString("data");
       
							Log.e("res", getResponse);
						}
					
						// getResponse stays "false" unless a save-user reply supplied data, so
						// only a success reply whose data is "false" reaches the local store; a
						// reply with success false stores nothing.
						if(getResponse.equals("false")){
							//Store user locally when the server did not save it
							DatabaseHelper db = new DatabaseHelper(MyApplication.getContext());
							// Stored with 0, not yet on the server: the sync service pushes it
							// (getAllUsers) and setUserSynced marks it 1.
							db.addUsers(strFirstName, strLastName , uGUID, 0);
						}
					}
				}
			}
			catch (Exception ex){
				Log.e(Constants.lOG_ERROR, ex.getMessage());
			}
		}
		
	}

}
