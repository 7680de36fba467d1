/*
 * Finds the launcher activity through the package manager's launch intent for the app, so the
 * screen under test is whichever one the manifest declares. It waits until the user spinner holds
 * more than its placeholder. It then draws the window into target/start.png and prints every user
 * the spinner offers.
 */
package com.valrovo.scannerapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Spinner;

import com.valrovo.scannerapp.classes.boundAdapter;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, as Android would start it: the launcher activity that the manifest names,
 * against the server's stand-in on loopback. Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher =
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// visible() attaches the window so the decor view gets laid out. createBitmap below needs
		// its width and height to be above zero.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();
		Spinner users = activity.findViewById(R.id.spinner_login_users);
		waitFor(() -> users.getCount() > 1);

		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so target/ must already exist, as it does
		// under Maven.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started " + launcher.getName() + " (screen in target/start.png); users offered:");
		for (int i = 0; i < users.getCount(); i++) {
			System.out.println("  " + ((boundAdapter) users.getItemAtPosition(i)).getValue());
		}
	}
}
