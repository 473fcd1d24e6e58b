package com.obdera.update;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppUpdaterTest {
	private final List<Message> messages = new ArrayList<Message>();

	private Message checkVersion() throws Exception {
		StandInServer.start();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				messages.add(Message.obtain(msg));
			}
		};
		new AppUpdater(RuntimeEnvironment.getApplication(), handler, "http://www.contest-app.example/android",
				"update-pad.xml", "huabeisai-pad.apk").checkVersion();
		for (int i = 0; i < 500 && messages.isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return messages.get(0);
	}

	@Test
	public void sameVersionOnServerMeansNoUpdate() throws Exception {
		assertEquals(AppUpdater.MSG_NO_UPDATE, checkVersion().what);
	}

	@Test
	public void newerVersionOnServerOffersUpdateWithItsInfo() throws Exception {
		StandInServer.Table versions = StandInServer.start().table("versions");
		Map<String, String> newer = new HashMap<String, String>(versions.rows.get(0));
		newer.put("verCode", "99");
		newer.put("info", "新版本说明");
		versions.add(newer);
		try {
			Message message = checkVersion();
			assertEquals(AppUpdater.MSG_UPDATE_AVAILABLE, message.what);
			assertEquals("新版本说明", message.getData().getCharSequence("info").toString());
		} finally {
			versions.rows.remove(newer);
		}
	}
}
