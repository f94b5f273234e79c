/*
 * start reads two system properties, wires setup by package, and launches the activity through
 * open, which runs each one through its full setup. It then loops, advancing the looper 100 ms
 * each pass and checking only the current activity for a newly started intent, which becomes the
 * current activity. After the deadline, printTexts walks the decor view tree and save renders that
 * tree to a file.
 */
package com.zentalia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts one program of this APK in Robolectric, the host: not part of the test suite.
 * mvn -B -q test -Dtest=Start -Dactivity=com.zentalia.smartTV.logoActivity -Dseconds=8
 * It wires the stand-ins the program needs, runs the main looper, follows the activities
 * that the program starts, prints the visible texts and saves target/start-NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land")
public class Start {

	@Test
	public void start() throws Exception {
		// Defaults apply when a property is unset; a seconds value that is not a number throws
		// NumberFormatException.
		String name = System.getProperty("activity", "com.zentalia.smartTV.logoActivity");
		long seconds = Long.parseLong(System.getProperty("seconds", "8"));
		wire(name);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(name));
		Activity current = open(intent);
		// The deadline is wall-clock time, while each pass advances looper time by 100 ms and
		// takes at least 50 ms of real time, so looper time can reach about twice the given
		// seconds.
		long end = System.currentTimeMillis() + seconds * 1000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
			// Only the current activity is asked, so screens started by earlier activities are not
			// followed.
			Intent next = shadowOf(current).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				System.out.println("started " + next.getComponent().getClassName());
				current = open(next);
			}
		}
		View root = current.getWindow().getDecorView();
		System.out.println("screen " + current.getClass().getName() + (current.isFinishing() ? " (finishing)" : ""));
		printTexts(root);
		save(root, new File("target/start-" + current.getClass().getSimpleName() + ".png"));
	}

	/** Stand-ins each program needs, chosen by the activity's package. */
	private static void wire(String name) throws Exception {
		// A name that matches none of these prefixes gets no wiring and is launched as it is.
		if (name.startsWith("com.zentalia.")) {
			com.zentalia.smartTV.AppHost.wire();
		}
		if (name.startsWith("com.example.timetest1.")) {
			com.jalroria.aios.gateway.StoreGateway.wire(RuntimeEnvironment.getApplication());
		}
		if (name.startsWith("com.dravazo.")) {
			com.dravazo.BoxStandIns.wire();
		}
		if (name.startsWith("tv.huan.")) {
			tv.huan.sdk.pay2.HuanStandIns.wire();
		}
	}

	private static Activity open(Intent intent) throws ClassNotFoundException {
		// asSubclass throws ClassCastException when the named class is not an Activity.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void printTexts(View view) {
		// Skipping an invisible view also skips all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("text: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}

	private static void save(View root, File file) throws Exception {
		// A view not yet laid out has size 0, so the bitmap falls back to 1280 by 720 pixels.
		int width = root.getWidth() > 0 ? root.getWidth() : 1280;
		int height = root.getHeight() > 0 ? root.getHeight() : 720;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// The quality argument has no effect for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot " + file.getPath());
	}
}
