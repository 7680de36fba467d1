package com.valrovo.scannerapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.widget.Spinner;

import com.valrovo.scannerapp.activities.formLogin;
import com.valrovo.scannerapp.classes.DatabaseHelper;
import com.valrovo.scannerapp.classes.boundAdapter;

import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import stubs.ServerStub;

/**
 * Starts the server's stand-in on a free loopback port before any app class reads the server
 * URL, and waits for the app's background work.
 */
public abstract class AppTestBase {
	protected static final ServerStub SERVER;
	/** Guids of the stand-in's user Ben Carter and location Aisle A1. */
	protected static final String BEN = "6f1c2a10-0002-4000-8000-000000000002";
	protected static final String AISLE_A1 = "7a2b3c40-0001-4000-8000-000000000001";

	static {
		// A failure here surfaces as ExceptionInInitializerError and fails every test class that
		// extends this one.
		try {
			SERVER = new ServerStub(Paths.get("stubs", "server-data.tsv"));
			// Port 0 lets the system pick a free port, and the returned URL carries the port it
			// chose.
			System.setProperty("scanner.server.url", SERVER.start(0));
		} catch (Exception ex) {
			throw new ExceptionInInitializerError(ex);
		}
	}

	/** Runs the main looper until the condition holds, as background tasks post back to it. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Gives up after ten seconds. Each pass first drains the work posted to the main looper,
		// then checks, then sleeps 20 ms.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}

	/** Waits until the AsyncTasks started so far have finished: execute() runs them one by one. */
	protected static void waitForTasks() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// The latch task joins the same serial queue, so it runs only after every task queued
		// before it.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		waitFor(() -> done.getCount() == 0);
	}

	/** Logs in as the app does: the first-run download on formLogin, then GO with the user. */
	protected static void logIn(String user) throws InterruptedException {
		formLogin login = Robolectric.buildActivity(formLogin.class).setup().get();
		Spinner users = login.findViewById(R.id.spinner_login_users);
		DatabaseHelper db = new DatabaseHelper(login);
		// the void reasons are the last of the three downloads
		waitFor(() -> users.getCount() > 1 && db.getVoids().size() > 0);
		select(users, user);
		login.findViewById(R.id.btn_login_GO).performClick();
	}

	/**
	 * Matches on the displayed value, not on position, and fails the test when the value is
	 * absent.
	 */
	protected static void select(Spinner spinner, String value) {
		for (int i = 0; i < spinner.getCount(); i++) {
			if (((boundAdapter) spinner.getItemAtPosition(i)).getValue().equals(value)) {
				spinner.setSelection(i);
				return;
			}
		}
		throw new AssertionError("no " + value);
	}

	/** The last of the stand-in's rows whose field holds the value, or null. */
	protected static Map<String, String> find(List<Map<String, String>> rows, String field, String value) {
		// Scans to the end so that the last match wins.
		Map<String, String> found = null;
		for (Map<String, String> row : rows) {
			if (value.equals(row.get(field))) found = row;
		}
		return found;
	}
}
