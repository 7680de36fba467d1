package com.valrovo.scannerapp.classes;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application class; hands its context to code that has none of its own.
 */
public class MyApplication extends Application {
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	/**
	 * Null until onCreate has run, so callers must not use it before then.
	 */
	public static Context getContext() {
		return context;
	}
}
