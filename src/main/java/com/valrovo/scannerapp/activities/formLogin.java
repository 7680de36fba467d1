/*
 * Lets the user choose who is working from a spinner of stored users, then starts the offline
 * request service and opens the menu. When no users are stored, it lists just the placeholder and
 * posts three requests, for users, locations and voids, while a progress dialog blocks the screen.
 * GetUsersAsync stores each reply's rows that are not yet present and rebuilds the spinner after
 * the users reply. Otherwise users come straight from the database. The chosen uid is kept in the
 * static Constants.USER_GUID.
 */
package com.valrovo.scannerapp.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.valrovo.scannerapp.R;
import com.valrovo.scannerapp.classes.Constants;
import com.valrovo.scannerapp.classes.DatabaseHelper;
import com.valrovo.scannerapp.classes.HelperFunctions;
import com.valrovo.scannerapp.classes.HttpAysncExec;
import com.valrovo.scannerapp.classes.RequestDetails;
import com.valrovo.scannerapp.classes.ResponseDetails;
import com.valrovo.scannerapp.classes.boundAdapter;
import com.valrovo.scannerapp.classes.itemAdapter;
import com.valrovo.scannerapp.services.OfflineRequestService;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class formLogin extends Activity {
	DatabaseHelper db;
	Spinner spinner;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.formlogin);
		
		initializeRecords();
			
	}
	
	/**
	 * Must run after setContentView, since it looks up the spinner. A usersCount of zero is taken
	 * as a first run that needs a server download.
	 */
	public void initializeRecords(){
		db = new DatabaseHelper(getApplicationContext());
		spinner = findViewById(R.id.spinner_login_users);
		
		if(db.usersCount()==0){
			// The placeholder is listed at once, so GO answers before the users arrive.
			getUserList();
			// The same empty map serves as the body of all three requests.
			HashMap<String,String> PostValue = new HashMap<String,String>();
			RequestDetails rds = new RequestDetails(Constants.REQUEST_TYPE_GETALLUSERS,Constants.REQUEST_CODE_TYPE_POST,PostValue);
			// Each request gets its own GetUsersAsync instance, and the callback tells them apart
			// by request code.
			new GetUsersAsync().execute(rds);
			
			RequestDetails rds1 = new RequestDetails(Constants.REQUEST_TYPE_GETALLLOCATIONS,Constants.REQUEST_CODE_TYPE_POST,PostValue);
			new GetUsersAsync().execute(rds1);
			
			RequestDetails rds2 = new RequestDetails(Constants.REQUEST_TYPE_GETALLVOIDS,Constants.REQUEST_CODE_TYPE_POST,PostValue);
			new GetUsersAsync().execute(rds2);
			
			// Shown after the three requests start. Every callback dismisses this one dialog, so
			// it closes as soon as the first reply is handled.
			ringProgressDialog = ProgressDialog.show(formLogin.this, "Please wait ...", "Loading Data ...", true);
		    ringProgressDialog.setCancelable(false);
		}else{
			getUserList();
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}
	
	/**
	 * Same build as the location lists: a placeholder at index 0, then the users in HashMap order.
	 * With no try/catch here, an exception from the database reaches the caller; in the reply
	 * callback, that catch logs it.
	 */
	private void getUserList() {
		HashMap<String,String> mapData = db.getUsers();
		
		// Keys and values of one HashMap iterate in the same order, so index i pairs a user's uid
		// with its name.
		Object[] objUIDS = mapData.keySet().toArray();
		
		Object[] objValues = mapData.values().toArray();
		
		int loopsize = mapData.size()+1;
		
		boundAdapter[] bdArr = new boundAdapter[loopsize];
		bdArr[0] = new boundAdapter();
		bdArr[0].setUid("");
		bdArr[0].setValue("-- Select User --");
		for (int c1 = 1; c1 < loopsize; c1++) { 
			bdArr[c1]= new boundAdapter();
			int getindex = c1-1;
			bdArr[c1].setUid(objUIDS[getindex].toString());
			bdArr[c1].setValue(objValues[getindex].toString());
		}
		
		ArrayAdapter<boundAdapter> adapter = 
        	new itemAdapter(this, android.R.layout.select_dialog_item, bdArr);
        adapter.setDropDownViewResource(android.R.layout.select_dialog_item);

        // Case-sensitive sort by name. The '-' of the placeholder sorts before letters and digits,
        // which keeps it first in the usual case.
        Arrays.sort(bdArr, new Comparator<boundAdapter>() {
			@Override
			public int compare(boundAdapter o1, boundAdapter o2) {
				return o1.getValue().compareTo(o2.getValue());
			}
         });
        
        spinner.setAdapter(adapter);
	}
	
	/**
	 * Only the GO button is handled.
	 */
	public void btnClick(View v){
		switch (v.getId()) {
    	case R.id.btn_login_GO:
    		boundAdapter bd = (boundAdapter) spinner.getSelectedItem();
			// Assigned before the placeholder check, so choosing the placeholder sets USER_GUID to
			// the empty uid.
			Constants.USER_GUID = bd.getUid();
    		
			if(bd.getValue().equals("-- Select User --")){
				HelperFunctions.ShowOkAlert(this, "Error", "Must Select User");
			}else{
				// The offline request service starts only once a real user is chosen.
				Intent myIntentS = new Intent(this, OfflineRequestService.class);
				startService(myIntentS);
				
				Intent myIntent = new Intent(this, formMenu.class);
				startActivity(myIntent);
				// Finishing removes the login screen, so going back from the menu does not return
				// here.
				this.finish();
			}
    		break;    		
    	}
	}
	
	/**
	 * Shared by all three GetUsersAsync instances started together, so a single dismissal closes
	 * it for all of them.
	 */
	public ProgressDialog ringProgressDialog;
	/**
	 * Stores the rows of one bulk reply, branching on its request code. Each row is added only
	 * when its guid is not stored yet, so repeated downloads do not duplicate rows.
	 */
	class GetUsersAsync extends HttpAysncExec {
		@Override
	    protected void onPostExecute(ResponseDetails res) {
			try{
				ringProgressDialog.dismiss();
				JSONObject jObject = res.getJSONObject();
				
				if(jObject!=null){
					Boolean success = jObject.optBoolean("success");
					if(success){						
						if(res.getRequestCode()==Constants.REQUEST_TYPE_GETALLUSERS){
							// A data value that is not an array fails this cast and ends in the
							// catch.
							JSONArray jSONArrayData = (JSONArray) jObject.get("data");
							for (int i = 0; i < jSONArrayData.length(); i++) {
								JSONObject JSONitem = jSONArrayData.getJSONObject(i);
				            	
								if(!db.userExist(JSONitem.getString("userguid"))){
									// Every downloaded user is stored with 1 as the last argument.
									db.addUsers(JSONitem.getString("firstname"), JSONitem.getString("lastname"), JSONitem.getString("userguid"), 1);
								}
				            }
							// Only the users reply refreshes the spinner; locations and voids are
							// just stored.
							getUserList();
						}else if(res.getRequestCode()==Constants.REQUEST_TYPE_GETALLLOCATIONS){
							JSONArray jSONArrayData = (JSONArray) jObject.get("data");
							for (int i = 0; i < jSONArrayData.length(); i++) {
								JSONObject JSONitem = jSONArrayData.getJSONObject(i);
				            	
								if(!db.locationExist(JSONitem.getString("locationguid"))){
									db.addLocation(JSONitem.getString("location"), JSONitem.getString("locationguid"), JSONitem.getInt("locationtype"));
								}
				            }
						}else if(res.getRequestCode()==Constants.REQUEST_TYPE_GETALLVOIDS){
							JSONArray jSONArrayData = (JSONArray) jObject.get("data");
							for (int i = 0; i < jSONArrayData.length(); i++) {
								JSONObject JSONitem = jSONArrayData.getJSONObject(i);
				            	
								if(!db.voidExist(JSONitem.getString("voidguid"))){
									db.addVoid(JSONitem.getString("code"), JSONitem.getString("reason"), JSONitem.getString("explanation"), JSONitem.getString("voidguid"));
								}
				            }
						}
					}
				}
											
			}catch(Exception ex){
				// Errors are logged and the dialog is closed; this screen shows no message for
				// them.
				Log.e(Constants.lOG_ERROR,ex.getMessage());
				ringProgressDialog.dismiss();
		    }
	    }
	}
}
