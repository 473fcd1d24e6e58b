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
import android.os.Environment;
import android.widget.ListView;

import com.obdera.b.database.DatabaseManager;
import com.obdera.crypto.AesCrypto;
import com.obdera.crypto.DeviceIds;
import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.TestApp;
import com.obdera.huabeisai.phone.course.ui.ActivationActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.StandInServer;

/** Job 7: activating courseware zips, and the purchase check it rests on. */
@RunWith(RobolectricTestRunner.class)
public class ActivationTest {
	static final String KEY_REQUEST = "/Netwangxiao/api/CwareKey.aspx";

	/** DES/CBC as the app decrypts it (its IV, the key's 8 bytes), padded with spaces, in hex. */
	static String des(String key, byte[] plain) throws Exception {
		byte[] padded = Arrays.copyOf(plain, (plain.length + 7) / 8 * 8);
		Arrays.fill(padded, plain.length, padded.length, (byte) ' ');
		Cipher cipher = Cipher.getInstance("DES/CBC/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), 0, 8, "DES"), new IvParameterSpec("fYfhHeDm".getBytes()));
		StringBuilder hex = new StringBuilder();
		for (byte b : cipher.doFinal(padded)) {
			hex.append(String.format("%02X", b));
		}
		return hex.toString();
	}

	static void put(ZipOutputStream zip, String name, byte[] data) throws Exception {
		zip.putNextEntry(new ZipEntry(name));
		if (data != null) {
			zip.write(data);
		}
		zip.closeEntry();
	}

	/**
	 * A courseware zip of a video, made from the stand-in's data; with the courseware key from its
	 * data only when a user bought it.
	 */
	static File zip(String cwareid, String nodeid, boolean bought) throws Exception {
		StandInServer server = TestApp.server();
		Map<String, String> cw = server.table("course_coursewares").first("cwareid", cwareid);
		Map<String, String> video = null;
		for (Map<String, String> row : server.table("course_videos").where("cwareid", cwareid)) {
			video = row.get("nodeid").equals(nodeid) ? row : video;
		}
		String shortId = cw.get("id").substring(cw.get("id").indexOf('-') + 1);
		StringBuilder points = new StringBuilder("<root>");
		for (Map<String, String> point : server.table("course_timepoints").where("cwareid", cwareid)) {
			points.append("<timeNode><id>\"").append(point.get("id")).append("\"</id><timestart>\"").append(point.get("start"))
					.append("\"</timestart><timeEnd>\"").append(point.get("end")).append("\"</timeEnd></timeNode>");
		}
		String config = "<config><CwareID>" + shortId + "</CwareID><cwid>" + cwareid + "</cwid><CwareName>" + cw.get("name")
				+ "</CwareName><pathurl>" + cw.get("pathurl") + "</pathurl><VideoID>" + nodeid + "</VideoID><VideoName>"
				+ video.get("title") + "</VideoName><PlayType>0</PlayType><VideoUrl>" + CourseScreens.MEDIA + video.get("video")
				+ "</VideoUrl></config>";
		byte[] mp4 = server.file("course/" + video.get("video"));
		File file = new File(Environment.getExternalStorageDirectory(), "huabeisai/zip/" + shortId + "_" + nodeid + ".zip");
		file.getParentFile().mkdirs();
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
		put(zip, "config.xml", des("E4HD9h4D", config.getBytes("UTF-8")).getBytes());
		put(zip, shortId + "/", null);
		put(zip, shortId + "/timepoint.xml", des("DES_KEY_PLACEHOLDER", points.append("</root>").toString().getBytes("UTF-8")).getBytes());
		put(zip, shortId + "/paper.xml", des("DES_KEY_PLACEHOLDER", server.file("course/" + video.get("notes"))).getBytes());
		put(zip, shortId + "/img/", null);
		for (File image : new File(server.dataDir, "course" + cw.get("pathurl") + "/kcjzjy").listFiles()) {
			put(zip, shortId + "/img/" + image.getName(), CourseScreens.bytes(image));
		}
		if (bought) {
			StringBuilder header = new StringBuilder();
			for (int i = 0; i < 1024; i++) {
				header.append(String.format("%02X", mp4[i]));
			}
			put(zip, "videofile.key", des(cw.get("key"), header.toString().getBytes()).getBytes());
		}
		Arrays.fill(mp4, 0, 1024, (byte) 0);
		put(zip, "videofile.mp4", mp4);
		put(zip, "version.xml", "<version>1</version>".getBytes());
		zip.close();
		return file;
	}

	/** Opens Course with zips waiting, answers the prompt with "立即激活"; returns the activation screen's intent. */
	static Intent activate(Activity tabs) {
		TestApp.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "激活文件提示".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		CourseScreens.dialogButton(DialogInterface.BUTTON_POSITIVE);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ActivationActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void importsTheBoughtCoursewareAndRefusesTheOtherWithoutAskingItsKey() throws Exception {
		TestApp.mountSdcard();
		File bought = zip("101", "1", true);
		File other = zip("401", "1", false);
		int keyRequests = CourseScreens.asked(KEY_REQUEST);
		Activity tabs = CourseScreens.open(TestApp.login("zhangsan", "123456"));
		Activity activation = TestApp.start(activate(tabs));
		TestApp.until(() -> CourseScreens.text(activation, R.id.status_bar_txt).startsWith("激活完成"));
		assertEquals("激活完成，成功1个，失败1个", CourseScreens.text(activation, R.id.status_bar_txt));
		String rows = CourseScreens.rows((ListView) activation.findViewById(R.id.status_list));
		assertTrue(rows, rows.contains("第一章 总论1.1 会计的概念\n成功\n"));
		assertTrue(rows, rows.contains("第一章 总论1.1 会计概述\n未购买\n"));
		assertEquals(keyRequests + 1, CourseScreens.asked(KEY_REQUEST));
		assertFalse(bought.exists());
		assertTrue(other.exists());

		File dir = new File(CourseScreens.downloads(), "101/1");
		assertEquals(Arrays.asList("config.xml", "img", "paper.xml", "timepoint.xml", "videofile.dat", "videofile.mp4"), sorted(dir.list()));
		byte[] video = TestApp.server().file("course/media/101/1.mp4");
		assertArrayEquals(Arrays.copyOf(video, 1024), AesCrypto.decryptBytes(CourseScreens.bytes(new File(dir, "videofile.dat")),
				DeviceIds.getAndroidId(RuntimeEnvironment.getApplication())));
		String paper = AesCrypto.decrypt(DeviceIds.getAndroidId(RuntimeEnvironment.getApplication()), new String(CourseScreens.bytes(new File(dir, "paper.xml")), "UTF-8"));
		assertTrue(paper, paper.contains("<img src=\"" + dir.getAbsolutePath() + "/img/a.gif\">"));
		assertTrue(new File(dir, "img/a.gif").isFile());

		activation.finish();
		Activity course = TestApp.tab(tabs);
		CourseScreens.tapChild(CourseScreens.courses(course), "会计基础", "第一章 总论");
		ListView videos = (ListView) course.findViewById(R.id.videoListView);
		TestApp.until(() -> videos.getAdapter() != null);
		CourseScreens.tapVideo(videos, "1.1 会计的概念");
		assertEquals("1.1 会计的概念", CourseScreens.text(CourseScreens.player(), R.id.cware_title));
		assertArrayEquals(Arrays.copyOf(video, 1024), Arrays.copyOf(CourseScreens.bytes(new File(dir, "videofile.mp4")), 1024));
		CourseScreens.closePlayer();
	}

	static List<String> sorted(String[] names) {
		List<String> list = new ArrayList<String>(Arrays.asList(names));
		Collections.sort(list);
		return list;
	}

	@Test
	public void backWhileActivatingStopsItAndKeepsTheZip() throws Exception {
		TestApp.mountSdcard();
		File bought = zip("101", "1", true);
		Activity tabs = CourseScreens.open(TestApp.login("zhangsan", "123456"));
		List<Runnable> held = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		Activity activation = Robolectric.buildActivity(ActivationActivity.class, activate(tabs)).setup().get();
		TestApp.click(activation, R.id.btn_back);
		assertEquals("正在激活课件，确定退出吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		CourseScreens.dialogButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activation.isFinishing());
		for (Runnable task : held) {
			task.run();
		}
		TestApp.settle();
		assertTrue(bought.exists());
		assertFalse(new File(CourseScreens.downloads(), "101/1").exists());
		Cursor cursor = DatabaseManager.getDatabase().rawQuery("select * from download", null);
		assertEquals(0, cursor.getCount());
		cursor.close();
	}
}
