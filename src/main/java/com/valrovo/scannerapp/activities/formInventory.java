/*
 * Records an inventory transaction for one scanned or typed case ID, at a location picked from a
 * spinner that is filled from the local database. A scan result or the process button calls
 * processTransaction(false). If the label is not stored locally, a label-exist request is posted
 * to the server, and GetLabelDataAsync calls processTransaction(true) when the server answers
 * true, which skips that lookup. The validation path then checks the location and the case ID and
 * hands both to moduleInventory. The spinner, text field and progress dialog are fields shared by
 * these steps, so db and spinner must be set in onCreate before getLocationsList runs.
 */
package com.valrovo.scannerapp.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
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
import com.valrovo.scannerapp.classes.moduleInventory;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONObject;

public class formInventory extends Activity {
	EditText txt_caseID;
	DatabaseHelper db;
	Spinner spinner;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		setContentView(R.layout.form_inventory);
		
		db = new DatabaseHelper(getApplicationContext());
		
		// getLocationsList fills this spinner, so the view must be looked up before that call.
		spinner = findViewById(R.id.spinner_locate_locations);
		getLocationsList();
			
		txt_caseID = findViewById(R.id.txt_caseID);
		
	}
	
	/**
	 * Builds the spinner items as a placeholder plus one entry per stored location (uid to display
	 * text), sorted by text. With three locations, loopsize is 4: index 0 holds the placeholder
	 * and indexes 1 to 3 take map entries 0 to 2. Any exception is only logged and leaves the
	 * spinner without this adapter.
	 */
	private void getLocationsList() {
				
		try{			
			
			HashMap<String,String> mapData = db.getLocations(1);
						
			// A HashMap's keySet and values iterate in the same order, so objUIDS[i] and
			// objValues[i] come from the same entry.
			Object[] objUIDS = mapData.keySet().toArray();
			
			Object[] objValues = mapData.values().toArray();
			
			int loopsize = mapData.size()+1;
			
			boundAdapter[] bdArr = new boundAdapter[loopsize];
			bdArr[0] = new boundAdapter();
			// The empty uid marks the placeholder, but processTransaction recognises the
			// placeholder by its text instead.
			bdArr[0].setUid("");
			bdArr[0].setValue("-- Select Location --");
			for (int c1 = 1; c1 < loopsize; c1++) { 
				bdArr[c1]= new boundAdapter();
				int getindex = c1-1;
				bdArr[c1].setUid(objUIDS[getindex].toString());
				bdArr[c1].setValue(objValues[getindex].toString());
			}
			
			ArrayAdapter<boundAdapter> adapter = 
	        	new itemAdapter(this, android.R.layout.select_dialog_item, bdArr);
	        adapter.setDropDownViewResource(android.R.layout.select_dialog_item);

	        // Sorts by display text with case-sensitive String.compareTo. The placeholder's
	        // leading '-' (code 45) puts it ahead of any text that starts with a letter or digit.
	        Arrays.sort(bdArr, new Comparator<boundAdapter>() {
				@Override
				public int compare(boundAdapter o1, boundAdapter o2) {
					return o1.getValue().compareTo(o2.getValue());
				}
	         });
	        
	        spinner.setAdapter(adapter);
            
			
		}catch(Exception ex){
			Log.e("EX",ex.getMessage());
		}
	}
	
	/**
	 * One click handler for the scan, process and back buttons, chosen by view ID; any other ID
	 * does nothing.
	 */
	public void btnClick(View v){
		switch (v.getId()) {
    	case R.id.btn_scan:
    		    // Request code 0 is what onActivityResult matches to recognise this scan's result.
    		    Intent intent = new Intent("com.google.zxing.client.android.SCAN");
    		    intent.putExtra("SCAN_MODE", "SCAN_MODE");
    		    try {
    		    	startActivityForResult(intent, 0);
    		    } catch (ActivityNotFoundException ex) {
    		    	// No barcode scanner app is installed to take the intent
    		    	HelperFunctions.ShowOkAlert(this, "Error", "Barcode Scanner Not Installed");
    		    }
    		    break;
    	case R.id.btn_process:
    		processTransaction(false);
    		break;
    	case R.id.btn_back:
    		this.finish();
    		break;    		
    	}
	}
	
	/**
	 * Only a successful scan (request 0, RESULT_OK) fills the case field. A non-empty result is
	 * processed at once, without pressing process, while an empty one just clears the field.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	    if (requestCode == 0) {
	        if (resultCode == RESULT_OK) {
	            String contents = intent.getStringExtra("SCAN_RESULT");
	            txt_caseID.setText(contents);
	            if(!contents.equals("")){
	            	processTransaction(false);
	            }
	        }
	    } 
	}
	
	/**
	 * isOnline is true only when the server has just confirmed the label. A label found locally, a
	 * confirmed label or an empty field go straight to validation. An unknown non-empty label is
	 * checked remotely first, and this method runs again from the callback. Location is checked
	 * before the case ID, so with both missing only the location alert shows.
	 */
	public void processTransaction(Boolean isOnline){
		if(!db.labelExist(txt_caseID.getText().toString()) && !isOnline
				&& !TextUtils.isEmpty(txt_caseID.getText().toString())){
			HashMap<String,String> PostValue = new HashMap<String,String>();
			PostValue.put("label", txt_caseID.getText().toString());
			RequestDetails rds = new RequestDetails(Constants.REQUEST_TYPE_CHECK_LABELEXIST,Constants.REQUEST_CODE_TYPE_POST,PostValue);
			// The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
			// dismisses it.
			ringProgressDialog = ProgressDialog.show(this, "Please wait ...", "Loading Data ...", true);
		    ringProgressDialog.setCancelable(false);
		    
			new GetLabelDataAsync().execute(rds);
		}else{
		
			boundAdapter bd = (boundAdapter) spinner.getSelectedItem();
			
			// The placeholder is detected by its display text, so this string must match the one
			// set in getLocationsList.
			if(bd.getValue().equals("-- Select Location --")){
				HelperFunctions.ShowOkAlert(this, "Error", "Must Select Location");
			}
			else
			{
				if (TextUtils.isEmpty(txt_caseID.getText().toString())) {
					txt_caseID.setError("Must Enter Case ID");
				}else{
					
					moduleInventory objInventory = new moduleInventory();
					
					// Passes the location's uid; the other three arguments are empty strings.
					Boolean returnVal = objInventory.processTransaction(txt_caseID.getText().toString(), Constants.REQUEST_TRANSACTIONTYPE_INVENTORY, "", "", bd.getUid(), "");
					if(returnVal){
						HelperFunctions.ShowToast(this, "Transaction Completed with Case ID:"+txt_caseID.getText().toString());
						// The field is cleared only on success, so a failed case ID stays in place
						// for a retry.
						txt_caseID.setText("");
					}else{
						HelperFunctions.ShowToast(this, "Transaction Error with Case ID:"+txt_caseID.getText().toString());
					}
				}
			}
		}
	}
	
	/**
	 * One per screen, so a closed screen's dialog is not kept; the callback dismisses the one
	 * shown last.
	 */
	public ProgressDialog ringProgressDialog;
	/**
	 * Handles the label-exist reply. Any other request code, a null body or success false closes
	 * the dialog and shows no message.
	 */
	class GetLabelDataAsync extends HttpAysncExec {
		@Override
	    protected void onPostExecute(ResponseDetails res) {
			try{
				// Dismissed first, so the dialog closes whatever the reply holds.
				ringProgressDialog.dismiss();
				JSONObject jObject = res.getJSONObject();
				
				if(jObject!=null){
					// optBoolean returns false when success is missing, so such a reply counts as
					// a failure.
					Boolean success = jObject.optBoolean("success");
					if(success){
						if(res.getRequestCode()==Constants.REQUEST_TYPE_CHECK_LABELEXIST){
							// getString coerces the value to text, so both the string "true" and
							// boolean true match. A missing data key throws and ends in the catch
							// below.
							if(jObject.getString("data").equals("true")){
								processTransaction(true);
							}else{
								HelperFunctions.ShowOkAlert(formInventory.this, "Error", "Label not found");
							}
						}						
					}
				}
											
			}catch(Exception ex){
				// Any exception here, including a malformed reply, is reported to the user as a
				// network error.
				Log.e(Constants.lOG_ERROR,ex.getMessage());
				ringProgressDialog.dismiss();
				HelperFunctions.ShowOkAlert(formInventory.this, "Error", "Network Connection Error");
		    }
	    }
	}
}
