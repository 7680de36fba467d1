/*
 * Looks up one case label and shows its location, merge, weights, status, return date and void
 * code. A label comes from a barcode scan result or from the case ID field losing focus, and both
 * routes go through getLabelData. With the online box checked, the label is posted to the server
 * by the nested async task, whose onPostExecute fills goodsData. Otherwise goodsData is read from
 * the local database. Both routes end in fillLabelData, which copies goodsData into the form and
 * uses getValue to turn missing values into N/A.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.Toast;

import com.valrovo.scannerapp.R;
import com.valrovo.scannerapp.classes.Constants;
import com.valrovo.scannerapp.classes.DatabaseHelper;
import com.valrovo.scannerapp.classes.HelperFunctions;
import com.valrovo.scannerapp.classes.HttpAysncExec;
import com.valrovo.scannerapp.classes.RequestDetails;
import com.valrovo.scannerapp.classes.ResponseDetails;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class formLookup extends Activity {

	/**
	 * Created in onCreate and used only by the offline branch of getLabelData.
	 */
	DatabaseHelper db;
	/**
	 * The nested async task dismisses it; it holds whichever dialog was shown last.
	 */
	public ProgressDialog ringProgressDialog;
	/**
	 * Stays null until a lookup answers; a label that is not found empties it, so its fields
	 * show N/A.
	 */
	HashMap<String, String> goodsData = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.form_lookup);

		// Must exist before any lookup can run, since the offline branch and the focus listener
		// below both depend on it.
		db = new DatabaseHelper(getApplicationContext());
		// Listeners
		final EditText txtEdit = findViewById(R.id.txt_caseid);
		// Moving focus away from the case ID field starts a lookup of whatever was typed;
		// getLabelData ignores an empty field.
		txtEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					getLabelData(txtEdit.getText().toString());
				}
			}

		});
	}

	// Events
	public void btnClick(View v) {
		// Handles only the scan and back buttons; any other id does nothing.
		switch (v.getId()) {
		case R.id.btn_scan:
			// Asks the ZXing scanner app for a scan; request code 0 is the one onActivityResult
			// checks for.
			Intent intent = new Intent("com.google.zxing.client.android.SCAN");
			intent.putExtra("SCAN_MODE", "SCAN_MODE");
			try {
				startActivityForResult(intent, 0);
			} catch (ActivityNotFoundException ex) {
				// No barcode scanner app is installed to take the intent
				HelperFunctions.ShowOkAlert(this, "Error", "Barcode Scanner Not Installed");
			}
			break;
		case R.id.btn_back:
			finish();
			break;
		}
	}

	// Events
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only request code 0 is handled. A cancelled scan (result not RESULT_OK) or an empty scan
		// result leaves the form as it is.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				String CaseLabel = intent.getStringExtra("SCAN_RESULT");

				// Save Code in Textbox
				if (TextUtils.isEmpty(CaseLabel) == false) {
					EditText textField = findViewById(R.id.txt_caseid);
					textField.setText(CaseLabel);
					// Get User Data
					getLabelData(CaseLabel);
				}
			}
		}
	}

	/**
	 * A null or empty label does nothing. The online branch returns at once and the form fills
	 * only when the server answers, while the offline branch fills it before returning.
	 */
	public void getLabelData(String Label) {
		if (!TextUtils.isEmpty(Label)) {

			// Get Label Data
			CheckBox onlineCheck = this.findViewById(R.id.checkBox1);
			// The checkbox is read on every call, so each lookup can choose between the server and
			// the local database.
			boolean isOnline = onlineCheck.isChecked();

			if (isOnline) {
				HashMap<String, String> PostValue = new HashMap<String, String>();
				PostValue.put("label", Label);

				RequestDetails details = new RequestDetails(
						Constants.REQUEST_TYPE_GET_LABELDATA,
						Constants.REQUEST_CODE_TYPE_POST, PostValue);
				// The dialog cannot be cancelled, so the form is blocked until onPostExecute
				// dismisses it.
				ringProgressDialog = ProgressDialog.show(this,
						"Please wait ...", "Loading Data ...", true);
				ringProgressDialog.setCancelable(false);
				new GetLabelDataAsync().execute(details);

			} else 
			{
				// On a miss goodsData is emptied, so the fields show N/A, not the previous label's
				// values.
				if (db.labelExist(Label) == true)
				{
					// fillLabelData reads the keys Location, FGMerge, NetWeight, TareWeight,
					// GrossWeight, Status, ReturnDate and VoidCode from this map; any key it lacks
					// shows N/A.
					goodsData = db.getgoods(Label);
				} 
				else if(!Label.equals(""))
				{				
					// Label is non-empty here because of the outer check, so every miss lands in
					// this branch.
					goodsData = new HashMap<String, String>();
					Toast.makeText(this, "Label not found.",
							Toast.LENGTH_LONG).show();
				}
				fillLabelData();
			}
		}
	}

	private void fillLabelData() {
		// While goodsData is still null, only the not-found toast is shown and the fields are left
		// untouched.
		if (goodsData != null) {

			TableRow trDate = findViewById(R.id.row_returnDate);

			EditText textField = findViewById(R.id.txt_locationsite);
			textField.setText(getValue(goodsData, "Location"));

			textField = findViewById(R.id.txt_merge);
			textField.setText(getValue(goodsData, "FGMerge"));

			textField = findViewById(R.id.txt_nettaregross);
			// The three weights are joined as net / tare / gross; for example 10, 2 and 12 show as
			// "10 / 2 / 12". The online task puts no GrossWeight key, so for server results the
			// third part reads N/A.
			textField.setText(getValue(goodsData, "NetWeight") + " / "
					+ getValue(goodsData, "TareWeight") + " / "
					+ getValue(goodsData, "GrossWeight"));

			textField = findViewById(R.id.txt_status);
			textField.setText(getValue(goodsData, "Status"));

			textField = findViewById(R.id.txt_dateReturn);
			textField.setText(getValue(goodsData, "ReturnDate"));
			
			// The return-date row shows only when the status is exactly "Returned", compared
			// case-sensitively; a status of N/A hides the row.
			if (getValue(goodsData, "Status").equals("Returned")){				
				trDate.setVisibility(View.VISIBLE);
			}
			else
			{
				trDate.setVisibility(View.GONE);
			}

			textField = findViewById(R.id.txt_void);
			textField.setText(getValue(goodsData, "VoidCode"));

		} else {
			// Message
			Toast.makeText(this, "Label not found.",
					Toast.LENGTH_LONG).show();
		}
	}

	// Helper
	public String getValue(HashMap<String, String> goodsData, String col) {
		// Returns N/A when the key is absent, when its value is null, or when its value is the
		// literal text "null", such as a JSON null read through getString. The parameter shadows
		// the field, and callers must not pass null.
		String val = "N/A";
		if (goodsData.containsKey(col)) {
			if (goodsData.get(col) != null) {
				if (!goodsData.get(col).equals("null")) {
					val = goodsData.get(col);
				}
			}
		}

		return val;
	}

	// Get Data for a Label
	class GetLabelDataAsync extends HttpAysncExec {
		/**
		 * Dismisses the dialog before anything else, so it closes whatever the outcome. A null
		 * JSON body or a success value of false leaves the form unchanged and shows no message.
		 */
		@Override
		protected void onPostExecute(ResponseDetails res) {

			try {
				ringProgressDialog.dismiss();
				JSONObject jObject = res.getJSONObject();

				if (jObject != null) {

					Boolean success = jObject.optBoolean("success");
					if (success) {
						// Get Data
						if (res.getRequestCode() == Constants.REQUEST_TYPE_GET_LABELDATA) {
							// A missing data key or a value that is not an array throws, and the
							// catch below handles it.
							JSONArray jSONArrayData = (JSONArray) jObject
									.get("data");

							for (int i = 0; i < jSONArrayData.length(); i++) {
								JSONObject JSONitem = jSONArrayData
										.getJSONObject(i);
								// Each item replaces goodsData, so when the server returns several
								// rows only the last one is shown.
								goodsData = new HashMap<String, String>();

								// Populate data
								goodsData.put("Location",
										JSONitem.getString("location"));
								goodsData.put("FGMerge",
										JSONitem.getString("fgmerge"));
								goodsData.put("NetWeight",
										JSONitem.getString("netweight"));
								goodsData.put("TareWeight",
										JSONitem.getString("tareweight"));
								goodsData.put("Status",
										JSONitem.getString("status"));
								goodsData.put("ReturnDate",
										JSONitem.getString("returndate"));
								goodsData.put("VoidCode",
										JSONitem.getString("voidcode"));

							}

							if (jSONArrayData.length() == 0) {
								// Not found: the fields show N/A, not the previous label's values
								goodsData = new HashMap<String, String>();
								Toast.makeText(formLookup.this, "Label not found.", Toast.LENGTH_LONG).show();
							}
							fillLabelData();
						}
					}
				}
			} catch (Exception ex) {
				// Any failure here, including a parse or cast error, is reported to the user as a
				// network connection error.
				Log.e(Constants.lOG_ERROR, ex.getMessage());
				ringProgressDialog.dismiss();
				HelperFunctions.ShowOkAlert(formLookup.this, "Error", "Network Connection Error");
			}
		}
	}
}
