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

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Screen for voiding a case. The case ID must be in the local database, or be confirmed by the
 * server, before the void is saved.
 */
public class formVoid extends Activity  {
	EditText  txt_caseID ;
	Spinner spinner;
	DatabaseHelper db;
	String LocationGUID;

	public ProgressDialog ringProgressDialog;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.form_void);
		db = new DatabaseHelper(getApplicationContext());
		spinner = findViewById(R.id.spinner_void) ;

		txt_caseID = findViewById(R.id.txt_caseid);

		// get void moves
		getVoidList();




	}
	public void btnClick(View v) {

		switch(v.getId()) {



		case R.id.btn_scan:
			// Hands off to an external barcode scanner app. The result comes back in
			// onActivityResult with request code 0.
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

			ProcessVoid(false);

			break;

		case R.id.btn_back:

			finish();

			break;
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent
			intent) {
		// Request code 0 matches the scan started in btnClick.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				String contents = intent.getStringExtra("SCAN_RESULT");
				txt_caseID.setText(contents);
				// A non-empty scan is processed at once, without pressing the process button.
				if (!contents.equals("")){ ProcessVoid(false);}

			}
		}
	}

	/**
	 * Fills the spinner with a placeholder at index 0, then one entry per void from the local
	 * database. LocationGUID takes the first key of the HashMap, so if there are several matching
	 * locations the choice follows map order.
	 */
	private  void getVoidList(){
		try{

			// Hash table to get Locations
			HashMap<String, String> locations = db.getLocations(Constants.REQUEST_LOCATIONTYPE_NA);

			//get Hash indexes; with no such location the voids are still listed
			if (!locations.isEmpty())
				LocationGUID = (locations.keySet().toArray()[0]).toString();

			// Hash table to get voids
			HashMap<String, String> voids = db.getVoids();

			//For loops to convert
			Object[] getUIDS = voids.keySet().toArray();

			// Both arrays come from the same unmodified map, so index i in each belongs to the
			// same entry.
			Object[] getValues= voids.values().toArray();

			// One extra slot for the placeholder. For example, 3 voids give 4 entries, and
			// data[1..3] take getUIDS[0..2].
			int loopsize = voids.size() +1;
			// Array To Store data
			boundAdapter[] data= new boundAdapter[loopsize];
			data[0] = new boundAdapter();
			data[0].setUid("");
			// ProcessVoid recognises the placeholder by this exact text, so keep both strings the
			// same.
			data[0].setValue("-- Select Void --");

			//loop to create bound adapter
			for(int i=1;i<loopsize; i++){
				data[i] = new boundAdapter();
				int getindex = i-1;
				data[i].setUid(getUIDS[getindex].toString());
				data[i].setValue(getValues[getindex].toString());
			}

			ArrayAdapter<boundAdapter> adapter = new itemAdapter(this, android.R.layout.select_dialog_item, data);
			// Drop down layout style
			adapter.setDropDownViewResource(android.R.layout.select_dialog_item);
			// attaching data adapter to spinner
			spinner.setAdapter(adapter);

		}catch (Exception e){
			Log.e("EX", e.getMessage());
		}
	}
	/**
	 * Runs in two passes. If the case ID is not found locally, the server is asked, and
	 * GetLabelDataAsync calls back with isOnline true to skip that check. Otherwise the selection
	 * and case ID are checked and the void is saved.
	 */
	private void ProcessVoid(Boolean isOnline){
		if(!db.labelExist(txt_caseID.getText().toString()) && !isOnline
				&& !TextUtils.isEmpty(txt_caseID.getText().toString())){
			// Case ID not in local database, ask the server whether the label exists.
			HashMap<String, String> PostValue = new HashMap<String, String>();
			PostValue.put(Constants.Request_Variable_Label, txt_caseID.getText().toString());

			RequestDetails details = new RequestDetails(Constants.REQUEST_TYPE_CHECK_LABELEXIST, Constants.REQUEST_CODE_TYPE_POST, PostValue);

			// show loading message
			ringProgressDialog = ProgressDialog.show(this, "Please wait ...", "Loading Data ...", true);
			// The user cannot dismiss the dialog. Only GetLabelDataAsync.onPostExecute closes it.
			ringProgressDialog.setCancelable(false);
			// go for post method
			new GetLabelDataAsync().execute(details);

		}else{
			// case id found in database or confirmed online.
			// Get Void Move
			boundAdapter bd = (boundAdapter) spinner.getSelectedItem();

			if(bd.getValue().equals("-- Select Void --")) {
				// user must select a move
				HelperFunctions.ShowOkAlert(this, "Error", "Must Select Void");
			} else if (TextUtils.isEmpty(txt_caseID.getText().toString())) {
				// if empty cause must fill
				txt_caseID.setError("Must Enter Case ID");
			} else {
				// save to inventory

				moduleInventory objInventory = new moduleInventory();
				// LocationGUID is still null here when no location of type REQUEST_LOCATIONTYPE_NA
				// was found.
				if( objInventory.processTransaction(txt_caseID.getText().toString(), Constants.REQUEST_TRANSACTIONTYPE_VOID,
						"","",LocationGUID,bd.getUid())){
					// show pop up with case number
					HelperFunctions.ShowToast(this, "Transaction Completed with Case ID:" + txt_caseID.getText().toString());
					// if success fully import than
					txt_caseID.setText("");
				}else {
					HelperFunctions.ShowToast(this, "Transaction Error with Case ID:" + txt_caseID.getText().toString());

				}
			}
		}
	}

	/**
	 * Handles the label-exists reply on the UI thread. A null response throws and shows "Network
	 * Connection Error". A null JSON body, or success false, only closes the dialog.
	 */
	class GetLabelDataAsync extends  HttpAysncExec {
		@Override
		protected void onPostExecute(ResponseDetails res) {

			try{
				ringProgressDialog.dismiss();

				JSONObject jObject = res.getJSONObject();

				if(jObject!=null){

					// optBoolean gives false when the success node is missing or not boolean.
					Boolean success = jObject.optBoolean(Constants.NODE_SUCCESS);

					if(success){
						if(res.getRequestCode()== Constants.REQUEST_TYPE_CHECK_LABELEXIST){
							// Only the text "true" continues the void. A missing data node throws
							// and lands in the catch.
							String exists = jObject.getString("data");
							if(exists.equals("true")){
								//all good we got to query

								ProcessVoid(true);
							}else{
								// label does not exist on the server
								HelperFunctions.ShowOkAlert(formVoid.this, "Error","Label not found");
							}


						}
					}
				}
			} catch(Exception ex){
				Log.e(Constants.lOG_ERROR, ex.getMessage());
				ringProgressDialog.dismiss();
				HelperFunctions.ShowOkAlert(formVoid.this, "Error", "Network Connection Error");
			}


		}

	}
}
