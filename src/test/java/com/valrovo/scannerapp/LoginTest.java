/*
 * Robolectric test of the login screen's first run. Pressing GO before the users have arrived
 * shows the "Must Select User" alert. Once the downloads have filled the user spinner and the
 * local database, choosing a user and pressing GO sets Constants.USER_GUID, starts
 * OfflineRequestService, opens formMenu and finishes the login screen.
 */
package com.valrovo.scannerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.valrovo.scannerapp.activities.formLogin;
import com.valrovo.scannerapp.activities.formMenu;
import com.valrovo.scannerapp.classes.Constants;
import com.valrovo.scannerapp.classes.DatabaseHelper;
import com.valrovo.scannerapp.classes.boundAdapter;
import com.valrovo.scannerapp.services.OfflineRequestService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

	@Test
	public void firstRunDownloadsThenGoNeedsAUserAndOpensTheMenu() throws Exception {
		// The server's user count; the spinner should end up with one more entry, the placeholder
		// at position 0.
		int stored = SERVER.table("users").size();
		formLogin login;
		// the stand-in holds its replies while it is locked: GO before the users have arrived
		synchronized (SERVER) {
			login = Robolectric.buildActivity(formLogin.class).setup().get();
			login.findViewById(R.id.btn_login_GO).performClick();
			assertEquals("Must Select User", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		}
		Spinner users = login.findViewById(R.id.spinner_login_users);
		DatabaseHelper db = new DatabaseHelper(login);
		// Waits for the users, the two void reasons and the one location of type 3, all three
		// downloads.
		waitFor(() -> users.getCount() == stored + 1 && db.getVoids().size() == 2 && db.getLocations(3).size() == 1);
		assertEquals("-- Select User --", ((boundAdapter) users.getItemAtPosition(0)).getValue());
		assertEquals("-- Select User --", ((TextView) users.getSelectedView()).getText().toString());
		assertEquals("Ana Diaz", ((boundAdapter) users.getItemAtPosition(1)).getValue());
		assertEquals(2, db.getLocations(1).size());

		// Position 2 is the second real user after the placeholder, whose guid the next assert
		// expects to be BEN.
		users.setSelection(2);
		login.findViewById(R.id.btn_login_GO).performClick();
		assertEquals(BEN, Constants.USER_GUID);
		// The service intent is checked before the activity intent. Each getNext call pops its own
		// queue, so the order between them does not matter.
		Intent service = shadowOf(login).getNextStartedService();
		assertEquals(OfflineRequestService.class.getName(), service.getComponent().getClassName());
		Intent menu = shadowOf(login).getNextStartedActivity();
		assertEquals(formMenu.class.getName(), menu.getComponent().getClassName());
		assertTrue(login.isFinishing());
	}
}
