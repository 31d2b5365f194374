/*
 * Launches the app from its splash against a server that serves stubs/server/data itself rather
 * than a copy. The port comes from the port system property, 8765 if unset, and the host property
 * is set by its literal name. It prints the Menu's level, coins and button label. It writes a PNG
 * of the drawn window to the screenshot property's path, target/menu.png if unset; NATIVE graphics
 * mode gives the drawing real pixels.
 */
package com.elvavel.biathlete;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import gameserver.GameServer;

/**
 * The host's part of a start: runs the game server stand-in, launches LoadActivity, lets the
 * splash run out, opens what the app started and reports what the Menu shows, with a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		GameServer server = new GameServer(Integer.getInteger("port", 8765), new File("stubs/server/data")).start();
		System.setProperty("fenvono.api.host", server.base());
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		Robolectric.buildActivity(LoadActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
		Intent next = null;
		// Polls every 100 ms, with no upper bound, until LoadActivity has started its next
		// activity, whose intent then opens the Menu.
		while (next == null) {
			Thread.sleep(100);
			shadowOf(android.os.Looper.getMainLooper()).idle();
			next = shadowOf(app).getNextStartedActivity();
		}
		final Menu menu = Robolectric.buildActivity(Menu.class, next).setup().get();
		// 40 rounds of 50 ms give the Menu about two seconds of background work and main-looper
		// idling before it is read.
		for (int i = 0; i < 40; i++) {
			Thread.sleep(50);
			shadowOf(android.os.Looper.getMainLooper()).idle();
		}
		System.out.println("Menu shows: level " + ((TextView) menu.findViewById(R.id.level)).getText()
				+ ", coins " + ((Button) menu.findViewById(R.id.money)).getText()
				+ ", button \"" + ((Button) menu.findViewById(R.id.start)).getText() + "\"");
		View root = menu.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File file = new File(System.getProperty("screenshot", "target/menu.png")).getAbsoluteFile();
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality argument 100 has no effect.
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: " + file);
		server.stop();
	}
}
