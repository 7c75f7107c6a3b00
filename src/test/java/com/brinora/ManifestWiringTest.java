/*
 * Checks the manifest wiring under Robolectric. The running application must be a
 * MemoryApplication, and the launcher intent must resolve to QcSplashActivity.
 */
package com.brinora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.brinora.Model.MemoryApplication;

@RunWith(RobolectricTestRunner.class)
public class ManifestWiringTest {
	@Test
	public void launcherIsSplashAndApplicationIsMemoryApplication() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MemoryApplication);
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.brinora");
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		assertEquals("com.brinora.Activity.QcSplashActivity", info.activityInfo.name);
	}
}
