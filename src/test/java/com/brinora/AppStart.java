package com.brinora;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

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
			Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			System.out.println("screen " + n + ": " + name);
			intent = Servers.nextStarted(activity);
			Servers.idle(3000);
			save(activity, new File(dir, n + "-" + type.getSimpleName() + ".png"));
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
