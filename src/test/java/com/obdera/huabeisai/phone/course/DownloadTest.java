/*
 * Checks downloads, and offline playback of them, against the server's media. A finished download
 * keeps the video's first 1024 bytes zeroed on disk and stores them in videofile.dat, encrypted
 * under the device's Android id. Playback puts the header back, and closing the player zeroes it
 * again. The tests also cover a key restore after the Android id changes, cancelling the queue
 * when the network drops, and resuming a two-range download from the lengths in download_temp.
 */
package com.obdera.huabeisai.phone.course;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.obdera.b.database.DatabaseManager;
import com.obdera.crypto.AesCrypto;
import com.obdera.crypto.DeviceIds;
import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.TestApp;
import com.obdera.huabeisai.phone.course.download.DownloadService;
import com.obdera.huabeisai.phone.main.ui.ModelApplication;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 4 and 5: downloads, and downloaded videos played offline. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	static final File VIDEO = new File("stubs/data/course/media/101/1.mp4");

	/** Logs in on Wi-Fi, opens the first courseware, goes to its download list; returns the tab host. */
	static Activity downloadTab() {
		Activity tabs = CourseScreens.firstCourseware();
		Activity course = TestApp.tab(tabs);
		// Waits until both videos of courseware 101 are stored before the download button is
		// pressed.
		TestApp.until(() -> CourseTabTest.count("select count(*) from Cware_InnerListVideo where InnerCwareID = '101'") == 2);
		TestApp.click(course, R.id.downloadButton);
		return tabs;
	}

	static ListView list(Activity tabs) {
		return (ListView) TestApp.tab(tabs).findViewById(R.id.video_list);
	}

	static int icon(ListView list, int row) {
		// Lays the list out so its row views exist; row is a child index, which matches the
		// adapter position only while the list sits at its top.
		CourseScreens.rows(list);
		ImageView icon = (ImageView) list.getChildAt(row).findViewById(R.id.image_status);
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	static byte[] header(byte[] video) {
		return Arrays.copyOf(video, 1024);
	}

	static String deviceKey() {
		return DeviceIds.getAndroidId(RuntimeEnvironment.getApplication());
	}

	/** The device's Android id changes (a new phone, or a reset). */
	static void androidId(String id) {
		// deviceKey() is expected to follow this value; the restore test decrypts with the id it
		// sets here.
		Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), "android_id", id);
	}

	@Test
	public void downloadsInTwoRangesKeepingTheHeaderEncryptedAndDeletes() throws Exception {
		Activity tabs = downloadTab();
		ListView list = list(tabs);
		assertEquals("1.1 会计的概念\n未下载\n1.2 会计的职能\n未下载\n", CourseScreens.rows(list));
		CourseScreens.tapVideo(list, "1.1 会计的概念");
		// Tapping a row that is not downloaded queues it.
		assertEquals(R.drawable.icon_down, icon(list, 0));
		CourseScreens.download();
		// Once done, the row shows the downloaded size, 0MB here, and the done icon.
		assertEquals("1.1 会计的概念\n0MB\n1.2 会计的职能\n未下载\n", CourseScreens.rows(list));
		assertEquals(R.drawable.icon_downed, icon(list, 0));
		// The catalogue behind the list shows the courseware's downloaded size without being reopened.
		ExpandableListView catalogue = (ExpandableListView) TestApp.tab(tabs).findViewById(R.id.expandableList);
		assertEquals("第一章 总论\n0MB\n", TestApp.texts(catalogue.getExpandableListAdapter().getChildView(0, 0, false, null, catalogue)));

		File dir = new File(CourseScreens.downloads(), "101/1");
		byte[] video = CourseScreens.bytes(VIDEO);
		byte[] mp4 = CourseScreens.bytes(new File(dir, "videofile.mp4"));
		// On disk the first 1024 bytes are zero and the rest matches VIDEO byte for byte, while
		// videofile.dat decrypts with the device key to VIDEO's real header.
		assertArrayEquals(new byte[1024], header(mp4));
		assertArrayEquals(Arrays.copyOfRange(video, 1024, video.length), Arrays.copyOfRange(mp4, 1024, mp4.length));
		assertArrayEquals(header(video), AesCrypto.decryptBytes(CourseScreens.bytes(new File(dir, "videofile.dat")), deviceKey()));
		assertTrue(new String(CourseScreens.bytes(new File(dir, "timepoint.xml")), "UTF-8").contains("<id>\"p2\"</id>"));
		// The paper is stored as encrypted text, and its image source is rewritten to the file
		// inside the download folder.
		String paper = AesCrypto.decrypt(deviceKey(), new String(CourseScreens.bytes(new File(dir, "paper.xml")), "UTF-8"));
		assertTrue(paper, paper.contains("<img src=" + dir.getAbsolutePath() + "/images0.gif>"));
		// The image may be written after the service stops, hence the wait.
		TestApp.until(() -> new File(dir, "images0.gif").isFile()); // written "./a.gif" in the notes

		// Opened again from the course tab, the list reads the download as done; deleted, it is not.
		TestApp.click(tabs, R.id.radio_button0);
		TestApp.click(TestApp.tab(tabs), R.id.downloadButton);
		CourseScreens.tapVideo(list, "1.1 会计的概念");
		// Tapping a downloaded row opens a dialog, and its negative button deletes the download,
		// folder and all.
		CourseScreens.dialogButton(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("1.1 会计的概念\n未下载\n1.2 会计的职能\n未下载\n", CourseScreens.rows(list));
		assertEquals(R.drawable.icon_notdown, icon(list, 0));
		assertFalse(dir.exists());
	}

	/** Downloads the first video and goes back to the course tab, where its list shows. */
	static Activity downloadFirst(Activity tabs) {
		CourseScreens.tapVideo(list(tabs), "1.1 会计的概念");
		CourseScreens.download();
		TestApp.click(tabs, R.id.radio_button0);
		return TestApp.tab(tabs);
	}

	@Test
	public void playsTheDownloadedVideoOfflineAndWipesItsHeaderAfter() throws Exception {
		Activity course = downloadFirst(downloadTab());
		CourseScreens.offline();
		CourseScreens.tapVideo((ListView) course.findViewById(R.id.videoListView), "1.1 会计的概念");
		Activity player = CourseScreens.player();
		assertEquals("1.1 会计的概念", CourseScreens.text(player, R.id.cware_title));
		File mp4 = new File(CourseScreens.downloads(), "101/1/videofile.mp4");
		// While the video plays, the file on disk has VIDEO's header back, which mediaPlayer()
		// needs in order to open it.
		assertArrayEquals(header(CourseScreens.bytes(VIDEO)), header(CourseScreens.bytes(mp4)));
		// Three seconds of main looper time let the timed notes show.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		String notes = PlayerTest.notesShown(PlayerTest.notes(player));
		assertTrue(notes, notes.contains("会计的基本职能是核算和监督"));
		CourseScreens.closePlayer();
		// Closing the player zeroes the header again.
		assertArrayEquals(new byte[1024], header(CourseScreens.bytes(mp4)));
	}

	@Test
	public void aVideoThatNoLongerOpensIsRestoredWithTheOldDeviceKeys() throws Exception {
		// The download is encrypted under this old id; after the switch the player cannot open the
		// file and offers a restore.
		androidId("android-id-zs-old2");
		Activity course = downloadFirst(downloadTab());
		androidId("android-id-zs-new");
		// Counted beforehand, so the check below sees exactly one key request caused by the
		// restore.
		int keys = CourseScreens.asked("/wangxiao/api/getMobileKey.asp");
		CourseScreens.tapVideo((ListView) course.findViewById(R.id.videoListView), "1.1 会计的概念");
		Activity player = CourseScreens.player();
		assertEquals("视频无法播放，是否恢复？恢复前请开启网络", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		CourseScreens.dialogButton(DialogInterface.BUTTON_POSITIVE);
		TestApp.until(() -> "1.1 会计的概念".equals(CourseScreens.text(player, R.id.cware_title)));
		assertEquals(1, CourseScreens.asked("/wangxiao/api/getMobileKey.asp") - keys);
		File dir = new File(CourseScreens.downloads(), "101/1");
		// After the restore, the header is encrypted under the new id.
		assertArrayEquals(header(CourseScreens.bytes(VIDEO)), AesCrypto.decryptBytes(CourseScreens.bytes(new File(dir, "videofile.dat")), "android-id-zs-new"));
		CourseScreens.closePlayer();
	}

	@Test
	public void losingTheNetworkCancelsTheDownloadAndClearsTheQueue() {
		TestApp.mountSdcard();
		CourseScreens.network(ConnectivityManager.TYPE_WIFI);
		Activity tabs = CourseScreens.open(TestApp.login("zhangsan", "123456"));
		TestApp.click(tabs, R.id.radio_button1);
		CourseScreens.tapChild((ExpandableListView) TestApp.tab(tabs).findViewById(R.id.expandableList), "会计基础", "第一章 总论");
		ListView list = list(tabs);
		TestApp.until(() -> list.isShown() && list.getAdapter() != null && list.getAdapter().getCount() == 2);
		CourseScreens.tapVideo(list, "1.1 会计的概念");
		CourseScreens.tapVideo(list, "1.2 会计的职能");
		// Both videos are queued, and the second row still shows the queued icon.
		assertEquals(R.drawable.icon_down, icon(list, 1));
		int first = CourseScreens.asked("/media/101/1.mp4"), second = CourseScreens.asked("/media/101/2.mp4");
		ServiceController<DownloadService> service = CourseScreens.downloadService();
		// Waits until the first video is being fetched before dropping the network.
		TestApp.until(() -> CourseScreens.asked("/media/101/1.mp4") > first);
		CourseScreens.offline();
		// offline() only changes the shadow state, so the connectivity broadcast is sent by hand.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		TestApp.settle();
		assertEquals("网络已断开，已取消全部下载", TestApp.latestToast());
		// The application's queue is emptied, and the second row goes back to not downloaded.
		assertTrue(((ModelApplication) RuntimeEnvironment.getApplication()).getItems().isEmpty());
		assertEquals(R.drawable.icon_notdown, icon(list, 1));
		TestApp.until(() -> shadowOf(service.get()).isStoppedBySelf());
		service.destroy();
		assertEquals(second, CourseScreens.asked("/media/101/2.mp4"));
	}

	@Test
	public void resumesAnUnfinishedDownloadAfterARestartFromWhereEachRangeStopped() throws Exception {
		// Left by a download paused before the app was closed: 3000 bytes of the first range and
		// 4000 of the second are in (marked here), the header is kept encrypted.
		Activity tabs = downloadTab();
		File dir = new File(CourseScreens.downloads(), "101/1");
		dir.mkdirs();
		byte[] video = CourseScreens.bytes(VIDEO);
		byte[] partial = new byte[video.length];
		// Marked runs sit at bytes 1024 to 4023, the first range's 3000, and at 10000 to 13999,
		// the second range's 4000; everything else, the header included, is zero.
		Arrays.fill(partial, 1024, 1024 + 3000, (byte) 0x77);
		Arrays.fill(partial, 10000, 10000 + 4000, (byte) 0x77);
		java.nio.file.Files.write(new File(dir, "videofile.mp4").toPath(), partial);
		AesCrypto.encryptBytesToFile(header(video), new File(dir, "videofile.dat"), deviceKey());
		android.database.sqlite.SQLiteDatabase db = DatabaseManager.getDatabase();
		// A downloadsize of 6000 out of 20000 gives the 30% that the list shows.
		db.execSQL("insert into download (CwareID, _id, uid, Type, Path, isDownload, downloadsize, size) values ('101', 1, '1001', 0, ?, 0, 6000, 20000)",
				new Object[] { dir.getAbsolutePath() });
		String key = AesCrypto.encrypt(deviceKey(), CourseScreens.MEDIA + "media/101/1.mp4");
		// Each range's length is stored under the URL encrypted with the device key, with thread
		// ids 1 and 2.
		db.execSQL("insert into download_temp (downpath, threadid, downlength) values (?, 1, 3000), (?, 2, 4000)", new Object[] { key, key });

		TestApp.click(tabs, R.id.radio_button0);
		TestApp.click(TestApp.tab(tabs), R.id.downloadButton);
		ListView list = list(tabs);
		assertEquals("1.1 会计的概念\n30%\n1.2 会计的职能\n未下载\n", CourseScreens.rows(list));
		CourseScreens.tapVideo(list, "1.1 会计的概念");
		CourseScreens.dialogButton(DialogInterface.BUTTON_POSITIVE);
		CourseScreens.download();
		assertEquals("1.1 会计的概念\n0MB\n1.2 会计的职能\n未下载\n", CourseScreens.rows(list));

		byte[] mp4 = CourseScreens.bytes(new File(dir, "videofile.mp4"));
		// Resumed ranges start after their stored lengths. Bytes before 4024 (1024 plus 3000) and
		// bytes 10000 to 13999 keep the marks. Bytes 4024 to 9999 and from 14000 on come from
		// VIDEO, and the header stays zero.
		assertArrayEquals(Arrays.copyOfRange(partial, 0, 4024), Arrays.copyOfRange(mp4, 0, 4024));
		assertArrayEquals(Arrays.copyOfRange(video, 4024, 10000), Arrays.copyOfRange(mp4, 4024, 10000));
		assertArrayEquals(Arrays.copyOfRange(partial, 10000, 14000), Arrays.copyOfRange(mp4, 10000, 14000));
		assertArrayEquals(Arrays.copyOfRange(video, 14000, video.length), Arrays.copyOfRange(mp4, 14000, mp4.length));
		// The stored lengths are cleared once the download is done.
		Cursor rows = db.rawQuery("select * from download_temp", null);
		assertEquals(0, rows.getCount());
		rows.close();
	}
}
