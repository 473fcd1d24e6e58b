/*
 * Drives the app under Robolectric and checks what it hands to its upload endpoints, reading it
 * back through the statically imported helpers uploads and rows. Each test first sets up state: a
 * mounted card, a login, seeded table rows or a log file. It then sets off the background work:
 * starting the analytics service, a boot broadcast, or the application's onCreate. It waits with
 * TestApp.until or TestApp.settle before asserting, because that work does not finish inside the
 * triggering call.
 */
package com.obdera.huabeisai.phone.main.ui;

import static com.obdera.huabeisai.phone.main.ui.Main.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;

import com.obdera.b.database.DatabaseManager;
import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.TestApp;
import com.obdera.huabeisai.phone.main.service.AnalyticsService;
import com.obdera.util.DateUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** What the app sends in the background: the usage records after a login, the copy at boot, the analytics at start. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {
	/**
	 * True when some upload of this kind has uid in its UID field and text inside its data field;
	 * sent("setUse", "1002", "Time=120") matches a usage row of 120 sent for user 1002.
	 */
	private static boolean sent(String kind, String uid, String text) {
		return uploads(kind).stream().anyMatch(row -> uid.equals(row.get("UID")) && row.get("data").contains(text));
	}

	@Test
	public void analyticsServiceUploadsTheRecordsDeletesWhatTheServerTookAndStops() {
		TestApp.mountSdcard();
		// The test inserts no phone or login rows, yet setPhone and setLogin are asserted under
		// UID 1002, so those uploads must come from this login.
		login("lisi", "654321");
		String now = DateUtil.format(new Date());
		String[] tables = { "historyinfo", "DownloadInfo", "importInfo" };
		// The same row goes into all three tables, told apart only by VideoID, so each setX
		// assertion below can tell which table was sent.
		for (String table : tables) {
			sql("insert into " + table + " (VideoID, SubjectID, UID, CreateTime, Time, Type) values (?, ?, ?, ?, ?, ?)",
					"v-" + table, "s1", "1002", now, "60", "1");
		}
		sql("insert into UseInfo (Time, Type, CreateTime, UID) values ('120', '1', ?, '1002')", now);
		// The far-future CreateTime is the contrast case: after the run this row must be the only
		// one left in UseInfo.
		sql("insert into UseInfo (Time, Type, CreateTime, UID) values ('30', '1', '2999-01-01 00:00:00', '1002')");
		// Reuses the intent the app itself started during the login, so the service runs with the
		// extras the app gave it.
		Intent intent = shadowOf(app()).getNextStartedService();
		Service service = Robolectric.buildService(AnalyticsService.class, intent).create().startCommand(0, 1).get();
		// Waits for stopSelf, which the test takes as the end of all uploads; asserting earlier
		// could see them half done.
		TestApp.until(() -> shadowOf(service).isStoppedBySelf());

		assertTrue(sent("setPhone", "1002", "AppVersion=5"));
		assertTrue(sent("setLogin", "1002", "CreateTime="));
		assertTrue(sent("setUse", "1002", "Time=120"));
		assertTrue(sent("setHistory", "1002", "VideoID=v-historyinfo"));
		assertTrue(sent("setDownload", "1002", "VideoID=v-DownloadInfo"));
		assertTrue(sent("setImport", "1002", "VideoID=v-importInfo"));
		// The tables passed as the message name the one that still holds rows when an assertion
		// fails.
		for (String table : new String[] { "LoginInfo", "historyinfo", "DownloadInfo", "importInfo" }) {
			assertEquals(table, 0, rows("select * from " + table).size());
		}
		List<Map<String, String>> kept = rows("select CreateTime from UseInfo");
		assertEquals(1, kept.size());
		assertEquals("2999-01-01 00:00:00", kept.get(0).get("CreateTime"));
	}

	@Test
	public void bootCopiesTheCardsDatabaseIntoTheApp() throws Exception {
		TestApp.mountSdcard();
		launch();
		sql("insert into LoginInfo (CreateTime, UID) values ('2024-01-01 00:00:00', '1001')");
		// The copy must match the card's database byte for byte, including the LoginInfo row just
		// inserted.
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		TestApp.settle();
		File copy = new File(app().getFilesDir(), "huabeisai.db");
		assertArrayEquals(Files.readAllBytes(new File(DatabaseManager.externalDbPath).toPath()), Files.readAllBytes(copy.toPath()));
		// With the card removed, this login can only land in the app's own copy; after remounting
		// and a second boot, the launched screen must still show lisi.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		login("lisi", "654321");
		TestApp.mountSdcard();
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		TestApp.settle();
		assertEquals("lisi", text(launch(), R.id.username));
	}

	@Test
	public void applicationStartSendsTheDeviceInfoAndThePendingLogs() throws Exception {
		TestApp.server();
		File log = new File(app().getFilesDir(), "log.txt");
		FileOutputStream out = new FileOutputStream(log);
		// Written as UTF-8 because the report holds non-ASCII text, which later serves as the
		// marker to find this log among the uploads.
		out.write("[{\"version\":\"1.5\",\"createtime\":\"2024-01-01 00:00:00\",\"report\":\"播放课件42\"}]".getBytes("UTF-8"));
		out.close();
		app().onCreate();
		// The test treats the log file's deletion as the sign that its entries were sent.
		TestApp.until(() -> !log.exists());
		// get() throws when no LogServlet upload carries the marker, which fails the test.
		Map<String, String> logs = uploads("LogServlet").stream().filter(row -> row.get("data").contains("播放课件42")).findFirst().get();
		// The device-info upload must share the log upload's CreateTime, tying both to the same
		// start.
		assertTrue(uploads("UploadServlet").stream()
				.anyMatch(row -> row.get("CreateTime").equals(logs.get("CreateTime")) && row.get("data").contains("\"phone\"")));
	}
}
