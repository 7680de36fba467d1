/*
 * Static helpers that show a long toast, or an alert with a title, a message and an OK button with
 * no listener, so pressing OK only closes it.
 */
package com.valrovo.scannerapp.classes;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

public final class HelperFunctions {

	public static void ShowToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	public static void ShowOkAlert(Context context, String title, String message) {
		new AlertDialog.Builder(context)
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton("OK", null)
			.show();
	}
}
