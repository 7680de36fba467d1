/*
 * Starts OfflineRequestService each time this receiver gets a broadcast; an exception raised while
 * starting the service is logged and not rethrown.
 */
package com.valrovo.scannerapp.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.valrovo.scannerapp.classes.Constants;

public class BootUpReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			Intent myIntent = new Intent(context, OfflineRequestService.class);
			context.startService(myIntent);
		} catch (Exception ex) {
			Log.e(Constants.LOG_APP_KEY, "BootUpReceiver.onReceive", ex);
		}
	}
}
