package com.valrovo.scannerapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import stubs.ServerStub;

/**
 * Starts the server's stand-in on a free loopback port before any app class reads the server
 * URL, and waits for the app's background work.
 */
public abstract class AppTestBase {
	protected static final ServerStub SERVER;

	static {
		try {
			SERVER = new ServerStub(Paths.get("stubs", "server-data.tsv"));
			System.setProperty("scanner.server.url", SERVER.start(0));
		} catch (Exception ex) {
			throw new ExceptionInInitializerError(ex);
		}
	}

	/** Runs the main looper until the condition holds, as background tasks post back to it. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}
}
