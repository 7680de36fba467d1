/*
 * Calls the sync service's onHandleIntent directly, so a whole run ends before the asserts that
 * follow it. The receivers are reached through broadcasts drained from the main looper. The first
 * test seeds a local user and two transactions, one of which the server refuses for lacking a user
 * guid, then checks what one run pulls and pushes and that a second run changes nothing. The other
 * tests check that the boot and connectivity broadcasts start the service, and that a lost network
 * marks the app name offline.
 */
package com.valrovo.scannerapp.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valrovo.scannerapp.AppTestBase;
import com.valrovo.scannerapp.classes.DatabaseHelper;
import com.valrovo.scannerapp.classes.UserState;

import java.util.Collections;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The sync service, and the receivers that the manifest registers. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest extends AppTestBase {

	@Test
	public void aRunPullsEverythingAndPushesWhatWaits() {
		Application app = RuntimeEnvironment.getApplication();
		DatabaseHelper db = new DatabaseHelper(app);
		String user = UUID.randomUUID().toString();
		db.addUsers("Finn", "Hale", user, 0);
		String accepted = UUID.randomUUID().toString();
		String refused = UUID.randomUUID().toString();
		// Each transaction gets its own guid, so the server's stored rows and the keys of the
		// local queue can be matched to it below.
		db.addTransaction("CASE1001", "2026-12-01 10:00:00.000", "2", null, null, accepted, AISLE_A1, BEN, 1, null);
		// no user guid: the server answers "false"
		db.addTransaction("CASE1002", "2026-12-01 10:01:00.000", "2", null, null, refused, AISLE_A1, null, 1, null);

		OfflineRequestService service = Robolectric.buildService(OfflineRequestService.class).create().get();
		service.onHandleIntent(new Intent(app, OfflineRequestService.class));

		// This guid is not one the test added, so it can only have arrived through the users
		// download.
		assertTrue(db.userExist("6f1c2a10-0003-4000-8000-000000000003"));
		assertEquals(2, db.getLocations(2).size());
		assertEquals(2, db.getVoids().size());
		// Goods arrive two rows per reply, after the highest local id: five rows take three
		// replies, ending at id 105.
		assertEquals(5, goodsRows(db));
		assertEquals(105, db.GetGoodsMaxId());
		assertEquals("Hale", find(SERVER.table("users"), "userguid", user).get("lastname"));
		// The local user queue is emptied once the server has stored the user.
		assertTrue(db.getAllUsers().isEmpty());
		assertNotNull(find(SERVER.table("transactions"), "transactionguid", accepted));
		assertNull(find(SERVER.table("transactions"), "transactionguid", refused));
		// Only the refused transaction stays queued; the accepted one was deleted after the server
		// replied true.
		assertEquals(Collections.singleton(refused), db.getAllTransactions().keySet());

		// the next run finds no goods left to page and nothing accepted left to send
		service.onHandleIntent(new Intent(app, OfflineRequestService.class));
		assertEquals(5, goodsRows(db));
		// The refused row is sent again, refused again, and kept.
		assertEquals(Collections.singleton(refused), db.getAllTransactions().keySet());
	}

	@Test
	public void bootStartsTheSync() {
		Application app = RuntimeEnvironment.getApplication();
		// The receiver runs on the main looper, so idle() is needed before the started service is
		// checked.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(OfflineRequestService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void connectivityMarksTheAppOnlineAndStartsTheSync() {
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo down = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
		// Wifi is set to disconnected and mobile is cleared, so neither network type reports a
		// connection.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, down);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		broadcast(app, down);
		assertTrue(UserState.getApplicationName().endsWith("(Offline)"));
		// Going offline starts no service, so the queue is empty here.
		assertNull(shadowOf(app).getNextStartedService());

		NetworkInfo up = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		broadcast(app, up);
		assertFalse(UserState.getApplicationName().endsWith("(Offline)"));
		assertEquals(OfflineRequestService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	private static void broadcast(Application app, NetworkInfo info) {
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
				.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	private static int goodsRows(DatabaseHelper db) {
		// count(*) always returns one row, so moveToFirst needs no check.
		try (Cursor c = db.getReadableDatabase().rawQuery("select count(*) from tblFinishedGoods", null)) {
			c.moveToFirst();
			return c.getInt(0);
		}
	}
}
