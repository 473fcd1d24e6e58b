/*
 * Checks the history tab after one video is watched for a minute and another is only opened. The
 * tab lists the courseware under its course, shows each video's progress and length, replays an
 * entry, and deletes the entries picked in delete mode.
 */
package com.obdera.huabeisai.phone.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.TestApp;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 6: the history tab. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
	@Test
	public void showsWhatWasWatchedPlaysItAndDeletesSelectedEntries() {
		Activity tabs = CourseScreens.firstCourseware();
		Activity course = TestApp.tab(tabs);
		ListView videos = (ListView) course.findViewById(R.id.videoListView);
		TestApp.until(() -> videos.getAdapter() != null);
		CourseScreens.tapVideo(videos, "1.1 会计的概念");
		Activity player = CourseScreens.player();
		// One minute of main looper time is half of the first video's two minutes, which the
		// history list later shows as 50%.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		TestApp.until(() -> "00:01:00".equals(CourseScreens.text(player, R.id.current_time)));
		CourseScreens.closePlayer();
		// The second video is opened and closed at once, so its progress is 0%.
		CourseScreens.tapVideo(videos, "1.2 会计的职能");
		CourseScreens.player();
		CourseScreens.closePlayer();

		TestApp.click(tabs, R.id.radio_button2);
		Activity history = TestApp.tab(tabs);
		assertEquals("返回\n学习记录\n删除\n刷新\n会计基础\n第一章 总论\n", TestApp.texts(history.getWindow().getDecorView()));
		CourseScreens.tapChild((ExpandableListView) history.findViewById(R.id.history_list), "会计基础", "第一章 总论");
		ListView list = (ListView) history.findViewById(R.id.list);
		assertEquals("会计基础", CourseScreens.text(history, R.id.topbar_text));
		assertEquals("第一章 总论", CourseScreens.text(history, R.id.hint));
		assertEquals("1.1 会计的概念\n50%\n2分钟\n1.2 会计的职能\n0%\n3分钟\n", CourseScreens.rows(list));

		CourseScreens.tapVideo(list, "1.1 会计的概念");
		assertEquals("1.1 会计的概念", CourseScreens.text(CourseScreens.player(), R.id.cware_title));
		CourseScreens.closePlayer();

		// The first press enters delete mode, taps then pick rows, and the second press deletes
		// the picked ones.
		TestApp.click(history, R.id.delete_btn);
		assertEquals("确认", CourseScreens.text(history, R.id.delete_btn));
		CourseScreens.tapVideo(list, "1.2 会计的职能");
		TestApp.click(history, R.id.delete_btn);
		assertEquals("1.1 会计的概念\n50%\n2分钟\n", CourseScreens.rows(list));

		TestApp.click(history, R.id.back_btn);
		assertEquals("学习记录", CourseScreens.text(history, R.id.topbar_text));
		assertTrue(history.findViewById(R.id.history_list).isShown());
		TestApp.click(history, R.id.button1);
		// The catalogue is unchanged, because the courseware still has one entry.
		assertEquals("返回\n学习记录\n删除\n刷新\n会计基础\n第一章 总论\n", TestApp.texts(history.getWindow().getDecorView()));
	}
}
