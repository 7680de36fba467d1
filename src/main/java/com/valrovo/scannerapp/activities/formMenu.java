/*
 * Main menu with one button per screen: locate, inventory, transfer, void, ship, lookup and new
 * user. Each screen opens on top of the menu, so finishing that screen returns here. Exit finishes
 * the menu and then ends the whole process.
 */
package com.valrovo.scannerapp.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valrovo.scannerapp.R;

public class formMenu extends Activity{

	@Override
    public void onCreate(Bundle savedInstanceState) {		
        super.onCreate(savedInstanceState);
        setContentView(R.layout.formenu);        
     }
	
	public void btnClick(View v){		
		// The button's view id picks which screen to open; any id not listed does nothing.
		switch(v.getId()){ 
		    case R.id.btn_Locate:	    	
		    	Intent myIntent = new Intent(this, formLocate.class);
		    	startActivity(myIntent);		    	
		    	break; 
		    case R.id.btn_Inventory:

		    	Intent myIntent1 = new Intent(this, formInventory.class);
		    	startActivity(myIntent1);
		    	break;
		    case R.id.btn_Transfer:
		    	Intent myIntent2 = new Intent(this, formTransfer.class);
		    	startActivity(myIntent2);
		    	break;
		    case R.id.btn_Void:
		    	Intent myIntent3 = new Intent(this, formVoid.class);
		    	startActivity(myIntent3);
		    	break;
		    case R.id.btn_Ship:
		    	Intent myIntent4 = new Intent(this, formShip.class);
		    	startActivity(myIntent4);
		    	break;
		    case R.id.btn_Lookup:
		    	Intent myIntent5 = new Intent(this, formLookup.class);
		    	startActivity(myIntent5);
		    	break;
		    case R.id.btn_AddnewUser:
		    	Intent myIntent6 = new Intent(this, formNewUser.class);
		    	startActivity(myIntent6);
		    	break;
		    case R.id.btn_Exit:
		    	this.finish();
		    	// Ends the app's process, not just this screen, so no other activity in the task
		    	// keeps running after exit.
		    	System.exit(0);
		    	break;
		}
	}
}
