/*
 * Each test logs in as BEN first, then drives one screen through its buttons as a user would. The
 * processing tests check three results: the toast and the cleared case field on screen; the row
 * the server stored, with its type, location, user, shipment and void guid; and that the local
 * Transactions table keeps no copy once the send has succeeded. Further tests cover the lookup
 * screen against the server and against the synced local goods, a case processed while the server
 * is down and later sent by the sync, adding a user, and the screens' error messages.
 */
package com.valrovo.scannerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.valrovo.scannerapp.activities.formInventory;
import com.valrovo.scannerapp.activities.formLocate;
import com.valrovo.scannerapp.activities.formLookup;
import com.valrovo.scannerapp.activities.formNewUser;
import com.valrovo.scannerapp.activities.formShip;
import com.valrovo.scannerapp.activities.formTransfer;
import com.valrovo.scannerapp.activities.formVoid;
import com.valrovo.scannerapp.classes.Constants;
import com.valrovo.scannerapp.classes.DatabaseHelper;
import com.valrovo.scannerapp.classes.moduleInventory;
import com.valrovo.scannerapp.services.OfflineRequestService;

import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The recording, lookup and new-user screens, each run as a user runs it, logged in as Ben
 * against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenJobsTest extends AppTestBase {
	/**
	 * Location and void-reason guids as the server data holds them, compared with the guids the
	 * screens post.
	 */
	static final String AISLE_B2 = "7a2b3c40-0002-4000-8000-000000000002";
	static final String DOCK_SOUTH = "7a2b3c40-0004-4000-8000-000000000004";
	static final String SHIPPING_BAY = "7a2b3c40-0005-4000-8000-000000000005";
	static final String DAMAGED = "8b3c4d50-0001-4000-8000-000000000001";

	/** How many transactions the stand-in held before this test. */
	int sentBefore;

	/**
	 * sentBefore lets sent() see only the transactions posted during this test, because SERVER is
	 * static and still holds rows stored by earlier tests.
	 */
	@Before
	public void logInAsBen() throws Exception {
		logIn("Ben Carter");
		sentBefore = SERVER.table("transactions").size();
	}

	@Test
	public void locateAScannedCase() throws Exception {
		formLocate screen = Robolectric.buildActivity(formLocate.class).setup().get();
		select(screen.findViewById(R.id.spinner_locate_locations), "Aisle B2");
		// Scan starts the SCAN intent for a result. Feeding back a SCAN_RESULT extra is enough for
		// the screen to process the case without a click on Process.
		screen.findViewById(R.id.btn_scan).performClick();
		Intent scan = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
		shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "CASE1002"));
		// Transaction type 1 for locate. The other tests pair 2 with inventory, 3 with transfer
		// and ship, and 4 with void.
		assertProcessed(screen, R.id.txt_caseID, "CASE1002", 1, AISLE_B2, null, null);
	}

	@Test
	public void inventoryACase() throws Exception {
		formInventory screen = Robolectric.buildActivity(formInventory.class).setup().get();
		select(screen.findViewById(R.id.spinner_locate_locations), "Aisle A1");
		process(screen, R.id.txt_caseID, "CASE1001");
		assertProcessed(screen, R.id.txt_caseID, "CASE1001", 2, AISLE_A1, null, null);
	}

	@Test
	public void transferACase() throws Exception {
		formTransfer screen = Robolectric.buildActivity(formTransfer.class).setup().get();
		select(screen.findViewById(R.id.spinner_transfer_location), "Dock South");
		((EditText) screen.findViewById(R.id.txt_shipment)).setText("SH-90");
		process(screen, R.id.txt_caseID, "CASE1003");
		assertProcessed(screen, R.id.txt_caseID, "CASE1003", 3, DOCK_SOUTH, "SH-90", null);
	}

	@Test
	public void shipACase() throws Exception {
		formShip screen = Robolectric.buildActivity(formShip.class).setup().get();
		((EditText) screen.findViewById(R.id.txt_shipment)).setText("SH-91");
		process(screen, R.id.txt_caseID, "CASE1004");
		// No location is chosen on the ship screen, yet the stored row carries SHIPPING_BAY, so
		// the screen supplies that location itself.
		assertProcessed(screen, R.id.txt_caseID, "CASE1004", 3, SHIPPING_BAY, "SH-91", null);
	}

	@Test
	public void voidACase() throws Exception {
		formVoid screen = Robolectric.buildActivity(formVoid.class).setup().get();
		select(screen.findViewById(R.id.spinner_void), "Damaged");
		process(screen, R.id.txt_caseid, "CASE1005");
		// Void also posts SHIPPING_BAY as the location, together with the chosen reason's guid.
		assertProcessed(screen, R.id.txt_caseid, "CASE1005", 4, SHIPPING_BAY, null, DAMAGED);
	}

	/** In touch mode, as on a phone: a typed label is looked up when a shown field is touched. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void lookUpALabelOnlineAndOffline() throws Exception {
		formLookup screen = Robolectric.buildActivity(formLookup.class).setup().get();
		((CheckBox) screen.findViewById(R.id.checkBox1)).setChecked(true);
		// With the checkbox ticked, the reply comes back from the server on a background task,
		// hence the wait on the status field.
		lookUp(screen, "CASE1003");
		waitFor(() -> text(screen, R.id.txt_status).equals("Returned"));
		assertEquals("Dock North", text(screen, R.id.txt_locationsite));
		assertEquals("M-512", text(screen, R.id.txt_merge));
		// Net, tare and gross are joined by slashes, with N/A standing for a missing value.
		assertEquals("13.1 / 1.6 / N/A", text(screen, R.id.txt_nettaregross));
		assertEquals("2026-11-20", text(screen, R.id.txt_dateReturn));
		assertEquals("N/A", text(screen, R.id.txt_void));
		// The return-date row is shown here for the returned case and hidden below for the void
		// one.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.row_returnDate).getVisibility());

		// offline, once the sync has brought the goods into the database
		Robolectric.buildService(OfflineRequestService.class).create().startCommand(0, 1);
		DatabaseHelper db = new DatabaseHelper(screen);
		// Waits until the goods sync has stored rows up to id 105, the same top id SyncTest finds
		// after one run.
		waitFor(() -> db.GetGoodsMaxId() == 105);
		((CheckBox) screen.findViewById(R.id.checkBox1)).setChecked(false);
		// With the box unticked, the lookup reads the local goods. The idle() inside lookUp is
		// enough, and no waitFor is needed.
		lookUp(screen, "CASE1004");
		assertEquals("Shipping Bay", text(screen, R.id.txt_locationsite));
		assertEquals("12.9 / 1.6 / 14.5", text(screen, R.id.txt_nettaregross));
		assertEquals("Void", text(screen, R.id.txt_status));
		assertEquals("D1", text(screen, R.id.txt_void));
		assertEquals(View.GONE, screen.findViewById(R.id.row_returnDate).getVisibility());

		// An unknown label gives a toast and resets the fields to N/A.
		lookUp(screen, "NOPE");
		assertEquals("Label not found.", ShadowToast.getTextOfLatestToast());
		assertEquals("N/A", text(screen, R.id.txt_locationsite));
	}

	/** A case processed while the server can't be reached waits once, and the next sync sends it. */
	@Test
	public void aCaseProcessedOfflineIsSentByTheSync() throws Exception {
		formLocate screen = Robolectric.buildActivity(formLocate.class).setup().get();
		// This sync must finish before stop(), because it pulls the goods over HTTP.
		Robolectric.buildService(OfflineRequestService.class).create().startCommand(0, 1);
		DatabaseHelper db = new DatabaseHelper(screen);
		waitFor(() -> db.GetGoodsMaxId() == 105);
		select(screen.findViewById(R.id.spinner_locate_locations), "Aisle B2");
		// Keeps the port so that start(port) brings the server back at the URL the app already
		// holds.
		int port = URI.create(System.getProperty("scanner.server.url")).getPort();
		SERVER.stop();
		try {
			// With the server stopped the post fails, yet the screen still shows the completion
			// toast.
			process(screen, R.id.txt_caseID, "CASE1002");
			waitFor(() -> "Transaction Completed with Case ID:CASE1002".equals(ShadowToast.getTextOfLatestToast()));
			// waitForTasks lets any background retry finish first. A count of exactly one shows
			// the case was queued once and not once per attempt.
			waitForTasks();
			assertEquals(1, transactionRows(screen, "CASE1002"));
		} finally {
			// Restarted in finally so that later steps and tests still have a server.
			SERVER.start(port);
		}
		// A new start id runs the sync again, and this time it reaches the server and sends the
		// queued row.
		Robolectric.buildService(OfflineRequestService.class).create().startCommand(0, 2);
		waitFor(() -> find(sent(), "label", "CASE1002") != null);
		waitFor(() -> db.getAllTransactions().isEmpty());
		// The local queue is emptied only after the server accepts the row. One row in sent()
		// means the case was posted once.
		assertEquals(1, sent().size());
	}

	@Test
	public void addANewUser() throws Exception {
		formNewUser screen = Robolectric.buildActivity(formNewUser.class).setup().get();
		((EditText) screen.findViewById(R.id.txt_FirstName)).setText("Dana");
		((EditText) screen.findViewById(R.id.txt_LastName)).setText("Reyes");
		screen.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> find(SERVER.table("users"), "firstname", "Dana") != null);
		Map<String, String> stored = find(SERVER.table("users"), "firstname", "Dana");
		assertEquals("Reyes", stored.get("lastname"));
		// Throws unless the app generated a well-formed UUID.
		UUID.fromString(stored.get("userguid"));
		// The screen stays open after the save. It shows the toast and finishes only once the main
		// looper has run three seconds ahead, so the close is a delayed post.
		assertFalse(screen.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("User Saved", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void errorPathsOfTheScreens() throws Exception {
		formLocate locate = Robolectric.buildActivity(formLocate.class).setup().get();
		// No location is chosen yet, so the unknown label is rejected before the location check.
		process(locate, R.id.txt_caseID, "NOPE1");
		waitFor(() -> alertSays("Label not found"));
		process(locate, R.id.txt_caseID, "CASE1001");
		waitFor(() -> alertSays("Must Select Location"));
		// checkActivities(true) makes the scan's startActivityForResult fail when no activity
		// handles the SCAN intent.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		locate.findViewById(R.id.btn_scan).performClick();
		assertTrue(alertSays("Barcode Scanner Not Installed"));

		formShip ship = Robolectric.buildActivity(formShip.class).setup().get();
		// No shipment number is typed, so the screen sets an error on that field.
		process(ship, R.id.txt_caseID, "CASE1004");
		EditText shipment = ship.findViewById(R.id.txt_shipment);
		waitFor(() -> shipment.getError() != null);
		assertEquals("Must Enter Shipment Number", shipment.getError().toString());
		// Lets every queued task finish before checking that nothing was posted.
		waitForTasks();
		assertTrue(sent().isEmpty());

		formNewUser newUser = Robolectric.buildActivity(formNewUser.class).setup().get();
		((EditText) newUser.findViewById(R.id.txt_LastName)).setText("Reyes");
		int users = SERVER.table("users").size();
		newUser.findViewById(R.id.btn_ok).performClick();
		EditText first = newUser.findViewById(R.id.txt_FirstName);
		// The error is set during the click itself. The three-second idle then shows that no user
		// reached the server.
		assertEquals("Must Enter First Name", first.getError().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(users, SERVER.table("users").size());

		// a user that the server does not save ("false") is kept locally for the sync
		String guid = UUID.randomUUID().toString();
		// The empty last name makes the server reply false, yet saveUser still returns true and
		// keeps the user locally for the sync.
		assertTrue(new moduleInventory().saveUser("Eve", "", guid));
		DatabaseHelper db = new DatabaseHelper(locate);
		waitFor(() -> db.userExist(guid));

		// a transaction that the server does not save ("false", no user) is kept once for the sync
		Constants.USER_GUID = "";
		new moduleInventory().processTransaction("CASE1001", 2, "", "", AISLE_A1, "");
		waitForTasks();
		assertEquals(1, transactionRows(locate, "CASE1001"));
		assertEquals("CASE1001", db.getAllTransactions().values().iterator().next().getLabel());

		// with no location of type 3 the void reasons are still listed
		db.getWritableDatabase().delete("Locations", "LocationType = 3", null);
		formVoid noLocation = Robolectric.buildActivity(formVoid.class).setup().get();
		// select throws AssertionError if Damaged is missing, so this line is the check.
		select(noLocation.findViewById(R.id.spinner_void), "Damaged");
	}

	/**
	 * Types the label and clicks Process. Any location or shipment must be set before calling
	 * this.
	 */
	private static void process(Activity screen, int caseField, String label) {
		((EditText) screen.findViewById(caseField)).setText(label);
		screen.findViewById(R.id.btn_process).performClick();
	}

	/**
	 * The lookup fires when focus leaves the case field. The two asserts fail early if touch mode
	 * or a refused focus change would keep it from firing, and idle() runs whatever the change
	 * posted to the main looper.
	 */
	private static void lookUp(formLookup screen, String label) throws InterruptedException {
		EditText caseField = screen.findViewById(R.id.txt_caseid);
		assertTrue(caseField.isInTouchMode());
		caseField.requestFocus();
		caseField.setText(label);
		assertTrue(screen.findViewById(R.id.txt_merge).requestFocus());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity screen, int id) {
		return ((EditText) screen.findViewById(id)).getText().toString();
	}

	private static boolean alertSays(String message) {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// String.valueOf keeps a null message from throwing, and an alert that has already been
		// dismissed does not count.
		return alert != null && alert.isShowing() && message.equals(String.valueOf(shadowOf(alert).getMessage()));
	}

	/**
	 * table() returns a copy, so later stores on the server don't change this view.
	 */
	private List<Map<String, String>> sent() {
		List<Map<String, String>> all = SERVER.table("transactions");
		return all.subList(sentBefore, all.size());
	}

	/** The stand-in received the transaction, so the Transactions table keeps nothing to resend. */
	private void assertProcessed(Activity screen, int caseField, String label, int type,
			String location, String shipment, String voidGuid) throws InterruptedException {
		// The toast is awaited first, then the server row, because the post runs in the
		// background.
		waitFor(() -> ("Transaction Completed with Case ID:" + label).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", ((EditText) screen.findViewById(caseField)).getText().toString());
		waitFor(() -> find(sent(), "label", label) != null);
		Map<String, String> sent = find(sent(), "label", label);
		assertEquals(String.valueOf(type), sent.get("transactiontype"));
		assertEquals(location, sent.get("locationguid"));
		assertEquals(BEN, sent.get("userguid"));
		// null is expected where the screen posts no shipment or void reason, since the stored row
		// then has no value for that key.
		assertEquals(shipment, sent.get("shipment"));
		assertEquals(voidGuid, sent.get("voidguid"));
		// Lets the local delete that follows the server's reply finish before the rows are
		// counted.
		waitForTasks();
		assertEquals(0, transactionRows(screen, label));
	}

	/**
	 * Counts rows in the local Transactions table by label, with the label bound as a query
	 * parameter.
	 */
	private static long transactionRows(Activity screen, String label) {
		return DatabaseUtils.queryNumEntries(new DatabaseHelper(screen).getReadableDatabase(),
				"Transactions", "Label = ?", new String[]{label});
	}
}
