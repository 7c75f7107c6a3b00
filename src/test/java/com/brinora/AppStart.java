package com.brinora;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

/**
 * The program's start under Robolectric (README: "Start"): starts the stand-in servers of stubs/,
 * launches the manifest's launcher, lets the main looper run, follows each activity it starts and
 * writes a PNG of each screen to target/screens/. Not a test: surefire runs it only when asked
 * with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	private static final int MAX_SCREENS = 8;

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		File dir = new File("target/screens");
		dir.mkdirs();
		Servers.start();
		try {
			run(intent, dir);
		} finally {
			Servers.stop();
		}
	}

	private static void run(Intent intent, File dir) throws Exception {
		for (int n = 1; intent != null && n <= MAX_SCREENS; n++) {
			String name = intent.getComponent().getClassName();
			Class<? extends Activity> type;
			try {
				type = Class.forName(name).asSubclass(Activity.class);
			} catch (ClassNotFoundException e) {
				System.out.println(name + " is not in the build yet: the start stops here");
				return;
			}
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			System.out.println("screen " + n + ": " + name);
			intent = runUntilNext(activity);
			idle(3000);
			save(activity, new File(dir, n + "-" + type.getSimpleName() + ".png"));
		}
	}

	/** Runs the main looper (and the app's worker threads) until the activity starts another, or 20 s pass. */
	private static Intent runUntilNext(Activity activity) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null && next.getComponent() != null)
				return next;
			Thread.sleep(100);
		}
		return null;
	}

	/** Lets the screen's own data arrive before its picture is taken. */
	private static void idle(long millis) throws InterruptedException {
		for (long t = 0; t < millis; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
	}

	private static void save(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		int width = root.getWidth() > 0 ? root.getWidth() : 480;
		int height = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
