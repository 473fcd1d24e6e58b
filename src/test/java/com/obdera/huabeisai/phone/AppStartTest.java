package com.obdera.huabeisai.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.obdera.b.database.DatabaseManager;
import com.obdera.huabeisai.phone.main.ui.LoginActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start: also the README's start command, which prints what the first screen shows and
 * saves it as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
	@Test
	public void launcherOpensLoginWithDatabaseReadyAndUpdateChecked() throws Exception {
		TestApp.mountSdcard();
		Activity activity = TestApp.launch();
		View screen = activity.getWindow().getDecorView();
		System.out.println("First screen (" + activity.getClass().getSimpleName() + "):\n" + TestApp.texts(screen));
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		FileOutputStream png = new FileOutputStream("target/start.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		png.close();

		assertTrue(activity instanceof LoginActivity);
		assertFalse(activity.isFinishing());
		assertTrue(TestApp.server().requested.contains("/android/update-pad.xml"));
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(activity.getString(R.string.is_latest_version), TestApp.latestToast());
		Cursor cursor = DatabaseManager.getDatabase().rawQuery("select ver from UpdateTable", null);
		assertTrue(cursor.moveToFirst());
		cursor.close();
	}
}
