/*
 * Collects a first and last name, gives them a fresh random UUID and saves them through
 * moduleInventory.saveUser. The OK button checks both fields, shows a dialog that cannot be
 * cancelled, and saves. After a fixed three-second delay it dismisses the dialog, shows a toast
 * and closes the screen. The back button just closes the screen.
 */
package com.valrovo.scannerapp.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valrovo.scannerapp.R;
import com.valrovo.scannerapp.classes.HelperFunctions;
import com.valrovo.scannerapp.classes.moduleInventory;

import java.util.UUID;

public class formNewUser extends Activity {

	ProgressDialog ringProgressDialog;
	/**
	 * These hold the values from the last OK press; uGUID is made again on every press, even when
	 * the check below fails.
	 */
	String strLastName,strFirstName,uGUID;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {		
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_new_user);
    }
    //EVENT METHODS
   	 public void btnClick(View v){
   		 switch(v.getId()){
   		 	case R.id.btn_back:
   		 		finish();
   		 		break;
   		 
   		 	case R.id.btn_ok:
   		 			moduleInventory objInventory = new moduleInventory();
   		 			
   		 			//Get UI Components
   		 			EditText txt_firstName = findViewById(R.id.txt_FirstName);
   		 			EditText txt_lastName = findViewById(R.id.txt_LastName);
   		 			//Get Values
   		 			strFirstName=txt_firstName.getText().toString();
   		 			strLastName =txt_lastName.getText().toString();
   		 			//Assign GUID
   		 			UUID uniqueKey = UUID.randomUUID();
   				    // Prints the generated key to standard output.
   				    System.out.println(uniqueKey); 
   				    uGUID = String.valueOf(uniqueKey);
   				  
   				    // Checking   		 							
   		 			if(TextUtils.isEmpty(strFirstName)) {	
   		 				// This check does not leave the switch, so a missing last name is also
   		 				// marked in the same press.
   		 				txt_firstName.setError("Must Enter First Name");
   		 				
   		 			}
   		 			if(TextUtils.isEmpty(strLastName))
   		 			{   		 				
   		 				txt_lastName.setError("Must Enter Last Name");
   		 				// Leaves the switch. An empty first name with a filled last name is
   		 				// stopped by the check below instead, because isEmpty and equals("") agree
   		 				// for these non-null strings.
   		 				break;
   		 			}
   		 			         

   		 		//Continue only if both fields are populated
   		 		if (!strFirstName.equals("") && !strLastName.equals(""))
   		 		    {
	   		 			ringProgressDialog = ProgressDialog.show(formNewUser.this, "Please wait ...", "Saving User ...", true);
	   		 	        ringProgressDialog.setCancelable(false);
	   		 			
	   		 			//Save New User
	   		 			objInventory.saveUser(strFirstName, strLastName,uGUID);  	 		
	   		 			
	   		 			//Delay For 3 seconds before closing
	   		 			Handler handler = new Handler();   
		   		        // The 3000 ms delay is fixed and is not tied to when saving ends. The
		   		        // Handler is made on the UI thread, so the runnable also runs there and
		   		        // can touch the dialog and finish the activity.
		   		        handler.postDelayed(new Runnable() {   
		   		          @Override   
		   		          public void run() {   
		   		              ringProgressDialog.dismiss();
		   		              HelperFunctions.ShowToast(formNewUser.this, "User Saved");
			   		 		  finish();	  
		   		          }   
		   		        }, 3000);  
	   		 			
   		 		   }
   		 		
   		 		 break;
   		 }
   		 
   	 }
}
