/*
 * Records transfers of scanned cases to a location chosen in a spinner, together with a shipment
 * number. A label the local database lacks is checked with the server, and the nested task calls
 * ProcessTransfer(true) once the server confirms it. After that, the shipment number, the selected
 * location and the case ID are checked in that order. Only then is
 * moduleInventory.processTransaction called with the selected location's uid. The spinner is
 * filled from the local location list, with a placeholder entry first.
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

import java.util.HashMap;

import org.json.JSONObject;

public class formTransfer extends Activity {
	EditText txt_caseID,txt_Ship;
	DatabaseHelper db;
	/**
	 * Filled by getLocationsList in onCreate; its selected entry supplies the target location for
	 * each transaction.
	 */
	Spinner spinner;
	public ProgressDialog ringProgressDialog;
	
	 @Override
		    public void onCreate(Bundle savedInstanceState) {		
		        super.onCreate(savedInstanceState);
		        setContentView(R.layout.form_transfer);		
		        db = new DatabaseHelper(getApplicationContext());
		        //Get Components
		        spinner = findViewById(R.id.spinner_transfer_location);
		        txt_caseID = findViewById(R.id.txt_caseID);
		        txt_Ship   = findViewById(R.id.txt_shipment);
		        //Populate Transfer Dropdown
		        getLocationsList();
		        	        
		     }
		    
	
		    
		    //EVENT METHODS
		    public void btnClick(View v){		    	
		    	switch(v.getId()){
		    		case R.id.btn_scan:       			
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
		    			ProcessTransfer(false);
		    			break;
		    		case R.id.btn_back:
		    			finish();		    			
		    			break;
		    	}		    	
		    }
		    
		    //To retrieve result from scan
		    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		    	String contents;
		    	
		    	 if (requestCode == 0) {
		    	        if (resultCode == RESULT_OK) {
		    	             contents = intent.getStringExtra("SCAN_RESULT");
		    	             txt_caseID.setText(contents);
		    	             if (!contents.equals("")){
		    	            	 
		    	            	// A non-empty scan is processed at once, so the shipment number
		    	            	// and location should already be chosen; otherwise the check
		    	            	// messages appear.
		    	            	ProcessTransfer(false);
		    	            	 
		    	             }
		    	        }
		    	 }		    	
		    }
		    
		    //Fill Spinner
	        private void getLocationsList(){            
	            try{
	                // The map goes from location uid to display name, and its entry order follows
	                // HashMap iteration, not database order.
	                HashMap<String, String> Locations = db.getLocations(2);
	                
	                //Get key pair for spinner fill
	                String []sp_uid   = new String[Locations.size()];
	                // keySet and values of the same unchanged HashMap walk the same table, so
	                // sp_uid[i] and sp_value[i] form one pair.
	                sp_uid = Locations.keySet().toArray(sp_uid);
	                
	                String []sp_value = new String[Locations.size()];
	                sp_value = Locations.values().toArray(sp_value);
	                
	                // Slot 0 is a placeholder with an empty uid, so for example 3 locations give 4
	                // entries, and entry i holds pair i-1.
	                boundAdapter[] objBound = new boundAdapter[Locations.size() + 1];
	                objBound[0] = new boundAdapter();
	                objBound[0].setUid("");
	                objBound[0].setValue("-- Select Location --");
	                
	                for(int looper = 1; looper < Locations.size() + 1; looper++){
	                    objBound[looper] = new boundAdapter();
	                    objBound[looper].setUid(sp_uid[looper - 1]);
	                    objBound[looper].setValue(sp_value[looper - 1]);
	                }
	                ArrayAdapter<boundAdapter> objAdapt = new itemAdapter(this, android.R.layout.select_dialog_item, objBound);
	
	                objAdapt.setDropDownViewResource(android.R.layout.select_dialog_item);
	                // A Spinner selects position 0 by default, so the placeholder is selected
	                // until the user picks a location.
	                spinner.setAdapter(objAdapt);
	            }catch(Exception e){
	                Log.e("EX", e.getMessage());
	            }
	        }
	        
	        
	        /**
	         * isOnline true means the server has already confirmed the label. A non-empty label
	         * that the local database lacks goes to the server first; otherwise the checks run
	         * directly.
	         */
	        private void ProcessTransfer(Boolean isOnline)
		    {			
		    	// Check for scan label
	        	
	        	if (!db.labelExist(txt_caseID.getText().toString()) && !isOnline
				&& !TextUtils.isEmpty(txt_caseID.getText().toString()))
                {
	        		HashMap<String, String> PostValue = new HashMap<String, String>();
	        		PostValue.put("label", txt_caseID.getText().toString());
	        			
	        		RequestDetails details = new RequestDetails(Constants.REQUEST_TYPE_CHECK_LABELEXIST,Constants.REQUEST_CODE_TYPE_POST ,PostValue);
	        		// The dialog cannot be cancelled, so the form is blocked until onPostExecute
	        		// dismisses it.
	        		ringProgressDialog = ProgressDialog.show(formTransfer.this, "Please wait ...", "Loading Data ...", true);
			       	ringProgressDialog.setCancelable(false);
			       	new GetLabelDataAsync().execute(details);
                }
                else
	        	{
		        	boundAdapter bd = new boundAdapter();            
		        	// The new boundAdapter created above is replaced by the spinner's current
		        	// selection.
		        	bd = (boundAdapter) spinner.getSelectedItem();
		        		
		        	//Check for Ship
		        	if(TextUtils.isEmpty(txt_Ship.getText().toString())){	
			 				// Marks the field; a missing shipment number stops the transaction.
			 				txt_Ship.setError("Must Enter Shipment Number");			 				
			 		}
			 		// Check for Location
			 		else if (bd.getValue().equals("-- Select Location --")){
			 			HelperFunctions.ShowOkAlert(this, "Error", "Must Select Location");
			 		}
			 		//Check for positive case; continue
			 		else if(TextUtils.isEmpty(txt_caseID.getText().toString())){	
		 				txt_caseID.setError("Must Enter Case ID");
		 			
		 			} else {
		 				moduleInventory objInventory  = new moduleInventory();
		 				
		 				// The selected entry's uid is passed as the location, along with the case
		 				// ID and the shipment number.
		 				boolean blnSuccess = objInventory.processTransaction(txt_caseID.getText().toString(), Constants.REQUEST_TRANSACTIONTYPE_SHIP, txt_Ship.getText().toString(),"",bd.getUid(),"");
		 				
		 				if (blnSuccess){
		 					HelperFunctions.ShowToast(this, "Transaction Completed with Case ID:" + txt_caseID.getText().toString());
	 	 					// Only the case ID is cleared, so the shipment number and chosen
	 	 					// location carry over to the next case.
	 	 					txt_caseID.setText("");	 					
	 					} else{
	 						HelperFunctions.ShowToast(this, "Transaction Error with Case ID:" + txt_caseID.getText().toString());
	 					}
		 			}
                }
		    }
	        
		  //Get Data for a Label
			class GetLabelDataAsync extends HttpAysncExec {
				
				@Override
			    protected void onPostExecute(ResponseDetails res){
				    	
					try{
						// The dialog is dismissed first. A null body or a success value of false
						// leaves the form unchanged and shows no message.
						ringProgressDialog.dismiss();
				    	JSONObject jObject = res.getJSONObject();
				    	
				    	if (jObject!=null){
				    		
				    		Boolean success = jObject.optBoolean("success");
				    		if (success) {
				    			
				    			if (res.getRequestCode() == Constants.REQUEST_TYPE_CHECK_LABELEXIST)
				    			{    				
				    												
				    				// The data value is read with getString, which turns a JSON
				    				// boolean into its text, so both true and "true" pass.
				    				if (jObject.getString("data").equals("true"))
				    				{   					
				    					// Calling again with isOnline true skips the label check
				    					// and goes straight to the field checks.
				    					ProcessTransfer(true);    					
				    				}
				    				else
				    				{
				    					HelperFunctions.ShowOkAlert(formTransfer.this, "Error", "Label not found");    					
				    				}    			
				    			}
				    		}    		
				    	} 
					}
					catch (Exception ex)
					{
						// Any error, including a missing data key, is reported to the user as a
						// network connection error.
						Log.e(Constants.lOG_ERROR, ex.getMessage());
						ringProgressDialog.dismiss();
			    		HelperFunctions.ShowOkAlert(formTransfer.this, "Error", "Network Connection Error");
				   }
			    }
			}
}
