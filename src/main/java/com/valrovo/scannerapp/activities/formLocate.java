/*
 * Records a locate transaction, which moves one scanned or typed case ID to a location chosen from
 * a spinner of stored locations. A scan result or the process button calls
 * processTransaction(false). A label unknown to the local database is first confirmed by the
 * server through GetLabelDataAsync, whose callback calls processTransaction(true) to bypass that
 * lookup. The validation path checks the location, then the case ID, and passes both to
 * moduleInventory with the locate transaction type. onCreate must set db and spinner before
 * getLocationsList fills the list.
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

public class formLocate extends Activity {
	EditText txt_caseID;
	DatabaseHelper db;
	Spinner spinner;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		setContentView(R.layout.form_locate);
		
		db = new DatabaseHelper(getApplicationContext());
		
		// Looked up before getLocationsList, which sets this spinner's adapter.
		spinner = findViewById(R.id.spinner_locate_locations);
		getLocationsList();
			
		txt_caseID = findViewById(R.id.txt_caseID);
		
	}
	
	/**
	 * Creates one placeholder item followed by the stored locations, then sorts them by text. For
	 * two locations, loopsize is 3: slot 0 is the placeholder, and slots 1 and 2 read map entries
	 * 0 and 1. Exceptions are logged and the spinner keeps no adapter from this call.
	 */
	private void getLocationsList() {
				
		try{			
			
			HashMap<String,String> mapData = db.getLocations(1);
						
			// keySet and values of the same HashMap iterate in the same order, so matching indexes
			// pair each uid with its text.
			Object[] objUIDS = mapData.keySet().toArray();
			
			Object[] objValues = mapData.values().toArray();
			
			int loopsize = mapData.size()+1;
			
			boundAdapter[] bdArr = new boundAdapter[loopsize];
			bdArr[0] = new boundAdapter();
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

	        // compareTo is case-sensitive. Because '-' has code 45, the placeholder sorts before
	        // any text that begins with a letter or digit.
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
	 * Dispatches by view ID to scan, process or back; unknown IDs are ignored.
	 */
	public void btnClick(View v){
		switch (v.getId()) {
    	case R.id.btn_scan:
    		    // onActivityResult relies on request code 0 to pick out this scan.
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
	 * A successful scan writes its text into the case field. When that text is non-empty, the
	 * transaction starts immediately.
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
	 * The remote check runs only for a non-empty label that is absent locally and not yet
	 * confirmed (isOnline false). Every other call validates straight away. With no location
	 * chosen and an empty field, only the location alert appears, because the location is checked
	 * first.
	 */
	public void processTransaction(Boolean isOnline){
		if(!db.labelExist(txt_caseID.getText().toString()) && !isOnline
				&& !TextUtils.isEmpty(txt_caseID.getText().toString())){
			HashMap<String,String> PostValue = new HashMap<String,String>();
			PostValue.put("label", txt_caseID.getText().toString());
			RequestDetails rds = new RequestDetails(Constants.REQUEST_TYPE_CHECK_LABELEXIST,Constants.REQUEST_CODE_TYPE_POST,PostValue);
			// Not cancellable, so the user waits until the reply callback dismisses it.
			ringProgressDialog = ProgressDialog.show(this, "Please wait ...", "Loading Data ...", true);
		    ringProgressDialog.setCancelable(false);
		    
			new GetLabelDataAsync().execute(rds);
		}else{
		
			boundAdapter bd = (boundAdapter) spinner.getSelectedItem();
			
			// Compared by text, so it must equal the placeholder string built in getLocationsList.
			if(bd.getValue().equals("-- Select Location --")){
				HelperFunctions.ShowOkAlert(this, "Error", "Must Select Location");
			}
			else
			{
				if (TextUtils.isEmpty(txt_caseID.getText().toString())) {
					txt_caseID.setError("Must Enter Case ID");
				}else{
					
					moduleInventory objInventory = new moduleInventory();
					
					// Same call as the inventory screen, except the transaction type is LOCATE;
					// the location uid is the only non-empty extra argument.
					Boolean returnVal = objInventory.processTransaction(txt_caseID.getText().toString(), Constants.REQUEST_TRANSACTIONTYPE_LOCATE, "", "", bd.getUid(), "");
					if(returnVal){
						HelperFunctions.ShowToast(this, "Transaction Completed with Case ID:"+txt_caseID.getText().toString());
						// Cleared only after success, leaving a failed case ID ready to retry.
						txt_caseID.setText("");
					}else{
						HelperFunctions.ShowToast(this, "Transaction Error with Case ID:"+txt_caseID.getText().toString());
					}
				}
			}
		}
	}
	
	/**
	 * One dialog reference per screen, shared by its callbacks.
	 */
	public ProgressDialog ringProgressDialog;
	/**
	 * Processes the label-exist reply. A null body, a false success flag or another request code
	 * just close the dialog silently.
	 */
	class GetLabelDataAsync extends HttpAysncExec {
		@Override
	    protected void onPostExecute(ResponseDetails res) {
			try{
				ringProgressDialog.dismiss();
				JSONObject jObject = res.getJSONObject();
				
				if(jObject!=null){
					Boolean success = jObject.optBoolean("success");
					if(success){
						if(res.getRequestCode()==Constants.REQUEST_TYPE_CHECK_LABELEXIST){
							// getString turns a boolean true into "true" as well. A missing data
							// key throws and falls into the catch.
							if(jObject.getString("data").equals("true")){
								processTransaction(true);
							}else{
								HelperFunctions.ShowOkAlert(formLocate.this, "Error", "Label not found");
							}
						}						
					}
				}
											
			}catch(Exception ex){
				// JSON errors are caught here too, yet the user sees them as a network error.
				Log.e(Constants.lOG_ERROR,ex.getMessage());
				ringProgressDialog.dismiss();
				HelperFunctions.ShowOkAlert(formLocate.this, "Error", "Network Connection Error");
		    }
	    }
	}

}
