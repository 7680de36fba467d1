/*
 * Records shipment of scanned cases against a shipment number. A case ID comes from the barcode
 * scanner or the text field, and ProcessShip checks it first. A label missing from the local
 * database is sent to the server, and the nested task calls ProcessShip(true) again if the server
 * reports that it exists. Once the label is known, the shipment number and case ID are checked,
 * and moduleInventory.processTransaction records a ship transaction at LocationGUID. Success
 * clears the case ID so the next scan can start.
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

public class formShip extends Activity {
	EditText txt_caseID,txt_Ship;	
	/**
	 * Set by getLocationsList from the first key of the location map. It stays null if that call
	 * throws; for example, an empty map makes the index-0 access fail.
	 */
	String LocationGUID;
	DatabaseHelper db;
	Spinner spinner;
	/**
	 * The nested async task dismisses it.
	 */
	public ProgressDialog ringProgressDialog;
	
	 @Override
		    public void onCreate(Bundle savedInstanceState) {		
		        super.onCreate(savedInstanceState);
		        setContentView(R.layout.formship);		
		        db = new DatabaseHelper(getApplicationContext());
		        //Get Components
		        txt_caseID = findViewById(R.id.txt_caseID);
		        txt_Ship   = findViewById(R.id.txt_shipment);
		        // Must run after db is created, because it reads the locations from it.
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
		    			ProcessShip(false);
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
		    	             // A non-empty scan is processed at once, without pressing the process
		    	             // button, so the shipment number should already be filled in.
		    	             if (!contents.equals("")){
		    	            	 
		    	            	 ProcessShip(false);
		    	            	 
		    	             }
		    	        }
		    	 }		    	
		    }
		    
		    //Fill Spinner
	        private void getLocationsList(){            
	            try{
	                // The map goes from location uid to display name. HashMap iteration order is
	                // not defined, so the first key depends on hash order, not on the order the
	                // database returns rows.
	                HashMap<String, String> Locations = db.getLocations(Constants.REQUEST_LOCATIONTYPE_NA);
	                
	                // The first location is used as the ship location
	                LocationGUID = Locations.keySet().toArray()[0].toString();
	                //Get key pair for spinner fill
	                String []sp_uid   = new String[Locations.size()];
	                // keySet and values of the same unchanged HashMap walk the same table, so
	                // sp_uid[i] and sp_value[i] form one pair.
	                sp_uid = Locations.keySet().toArray(sp_uid);
	                
	                String []sp_value = new String[Locations.size()];
	                sp_value = Locations.values().toArray(sp_value);
	                
	                // Slot 0 holds a placeholder with an empty uid, so the array is one longer
	                // than the map. For example, 3 locations give 4 entries, and entry i holds
	                // pair i-1.
	                boundAdapter[] objBound = new boundAdapter[Locations.size() + 1];
	                objBound[0] = new boundAdapter();
	                objBound[0].setUid("");
	                objBound[0].setValue("-- Select Location --");
	                
	                for(int looper = 1; looper < Locations.size() + 1; looper++){
	                    objBound[looper] = new boundAdapter();
	                    objBound[looper].setUid(sp_uid[looper - 1]);
	                    objBound[looper].setValue(sp_value[looper - 1]);
	                }
	                itemAdapter objAdapt = new itemAdapter(this, android.R.layout.select_dialog_item, objBound);
	
	                objAdapt.setDropDownViewResource(android.R.layout.select_dialog_item);
	            }catch(Exception e){
	                // Any failure, including an empty location map, is only logged, and the screen
	                // keeps going.
	                Log.e("EX", e.getMessage());
	            }
	        }
	        
	        //METHODS
	        private void ProcessShip(Boolean isOnline)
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
	        		ringProgressDialog = ProgressDialog.show(formShip.this, "Please wait ...", "Loading Data ...", true);
			       	ringProgressDialog.setCancelable(false);
			       	new GetLabelDataAsync().execute(details);
                }
                else
	        	{
		        	boundAdapter bd = new boundAdapter();            
		        		
		        	//Check for Ship
		        	if(TextUtils.isEmpty(txt_Ship.getText().toString())){	
			 				// An empty shipment number marks the field and stops the transaction.
			 				txt_Ship.setError("Must Enter Shipment Number");			 				
			 		}			 		
			 		
		        	
		        	//Check for positive case; continue
			 		else if(TextUtils.isEmpty(txt_caseID.getText().toString())){	
		 				txt_caseID.setError("Must Enter Case ID");
		 			
		 			} else {
		 				moduleInventory objInventory  = new moduleInventory();
		 				
		 				// Records a ship transaction for the case with the shipment number and
		 				// LocationGUID; the other two arguments are passed as empty strings.
		 				boolean blnSuccess = objInventory.processTransaction(txt_caseID.getText().toString(), Constants.REQUEST_TRANSACTIONTYPE_SHIP, txt_Ship.getText().toString(),"",LocationGUID,"");
		 				
		 				if (blnSuccess){
		 					HelperFunctions.ShowToast(this, "Transaction Completed with Case ID:" + txt_caseID.getText().toString());
	 	 					// Only the case ID is cleared, so the shipment number carries over to
	 	 					// the next case.
	 	 					txt_caseID.setText("");	 					
	 					} else{
	 						// On failure the case ID stays in the field, so the same case can be
	 						// tried again.
	 						HelperFunctions.ShowToast(this, "Transaction Error with Case ID:" + txt_caseID.getText().toString());
	 					}
		 			}
	        	}
	        }
	        
	        //Get Data for a Label
			class GetLabelDataAsync extends HttpAysncExec {
				/**
				 * The dialog is dismissed first. A null body or a success value of false leaves
				 * the form as is and shows no message.
				 */
				@Override
			    protected void onPostExecute(ResponseDetails res){
				    
					try{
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
				    					// Calling again with isOnline true skips the label check,
				    					// so the server is asked once per attempt.
				    					ProcessShip(true);    					
				    				}
				    				else
				    				{
				    					HelperFunctions.ShowOkAlert(formShip.this, "Error", "Label not found");    					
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
			    		HelperFunctions.ShowOkAlert(formShip.this, "Error", "Network Connection Error");
				   }
			    }
			}
		    
}
