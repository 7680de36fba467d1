/*
 * Clicks the seven menu buttons in turn and checks that each one starts its screen, pairing
 * buttons with screens by index. It then builds each screen directly, so it checks both that the
 * screen is declared and that it inflates its layout.
 */
package com.valrovo.scannerapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.valrovo.scannerapp.activities.formInventory;
import com.valrovo.scannerapp.activities.formLocate;
import com.valrovo.scannerapp.activities.formLookup;
import com.valrovo.scannerapp.activities.formMenu;
import com.valrovo.scannerapp.activities.formNewUser;
import com.valrovo.scannerapp.activities.formShip;
import com.valrovo.scannerapp.activities.formTransfer;
import com.valrovo.scannerapp.activities.formVoid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest extends AppTestBase {

	@Test
	public void eachButtonButExitOpensItsScreen() {
		// The menu is built without logging in, so these clicks need no user guid.
		formMenu menu = Robolectric.buildActivity(formMenu.class).setup().get();
		int[] buttons = {R.id.btn_Locate, R.id.btn_Inventory, R.id.btn_Transfer, R.id.btn_Void,
				R.id.btn_Ship, R.id.btn_Lookup, R.id.btn_AddnewUser};
		Class<?>[] screens = {formLocate.class, formInventory.class, formTransfer.class, formVoid.class,
				formShip.class, formLookup.class, formNewUser.class};
		// Both arrays must keep the same length and order. A button added without its screen makes
		// screens[i] throw ArrayIndexOutOfBoundsException.
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			Class<?> screen = screens[i];
			// getNextStartedActivity removes the intent from the queue, so each click is compared
			// only with the start it caused.
			assertEquals(screen.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
			// the screen itself opens from the manifest with its layout
			Activity opened = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
			assertEquals(screen, opened.getClass());
		}
	}
}
