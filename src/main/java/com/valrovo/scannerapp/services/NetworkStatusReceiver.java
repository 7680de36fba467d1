/*
 * Keeps UserState's offline flag in step with connectivity broadcasts. When the network info
 * carried in the intent reports a connection, the flag is cleared and OfflineRequestService is
 * started to sync the database with the server. Otherwise the flag becomes the inverse of
 * UserState.checkNetworkStatus for the same context and intent. Exceptions are only logged.
 */
package com.valrovo.scannerapp.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.valrovo.scannerapp.classes.Constants;
import com.valrovo.scannerapp.classes.UserState;

public class NetworkStatusReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(final Context context, final Intent intent) {
		try {
			NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			if (networkInfo.isConnected()) {
				UserState.setIsOffline(false);
				Intent myIntent = new Intent(context, OfflineRequestService.class);
				context.startService(myIntent);
			} else {
				Boolean bOnline = UserState.checkNetworkStatus(context, intent);
				UserState.setIsOffline(!bOnline);
			}
		} catch (Exception ex) {
			Log.e(Constants.LOG_APP_KEY, "NetworkStatusReceiver.onReceive", ex);
		}
	}
}
