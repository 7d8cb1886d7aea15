/*
 * Polls conditions by alternating main-looper work with real sleeps, and draws windows to PNG
 * files. settle is waitFor with a time-based condition.
 */
package com.ixlatia.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What the app's host does for it under Robolectric: runs the main thread's queue while the app's
 * background work talks to the server, and takes pictures of screens.
 */
public class Host {

	/**
	 * Runs the main looper, moving its clock on 20 ms a turn, until the condition holds; false
	 * after 20 seconds.
	 */
	public static boolean waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			// Each turn moves the looper clock 20 ms and runs what is due, then sleeps 20 ms of
			// real time so background threads can post their results.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Restores the interrupt flag and gives up rather than keep polling.
				Thread.currentThread().interrupt();
				return false;
			}
		}
		return false;
	}

	/** Runs the main looper for a while, so that work in flight (pictures, pages) can land. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		// Ends after millis of wall time, capped at waitFor's 20 seconds. Since every turn sleeps
		// 20 ms, settle(100) takes at most about five turns.
		waitFor(() -> System.currentTimeMillis() >= end);
	}

	/** Draws the activity's window into target/screens/NAME.png. */
	public static File shot(Activity activity, String name) throws IOException {
		View view = activity.getWindow().getDecorView();
		// The window must already be laid out, because a zero width or height makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		File file = new File(dir, name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
