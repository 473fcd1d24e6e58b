/*
 * Drives the course player end to end on a Robolectric main looper. From the first courseware's
 * video list it opens a video, then checks the notes web view, the play button, seeking, the notes
 * pager, the font and display dialogs, moving between videos, and the history written on exit. The
 * player talks to its notes page only by loading javascript: URLs, so the helpers read the last
 * loaded URL back. They call the page's "demo" interface by reflection to play the page's side.
 * Steps depend on their order, because the web view and seek bar keep their state from one step to
 * the next.
 */
package com.obdera.huabeisai.phone.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.ViewFlipper;

import com.obdera.b.database.AppPreferences;
import com.obdera.b.database.DatabaseManager;
import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.TestApp;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 3: the player, online. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
	/** The notes text as the page shows it: the script string, then the page's demo.unescape. */
	static String notesShown(WebView notes) throws Exception {
		// Reads the argument of the last loaded setContent script; the match fails, and the test
		// with it, when another script was loaded after it.
		Matcher m = Pattern.compile("^javascript:setContent\\('(.*)'\\)$").matcher(shadowOf(notes).getLastLoadedUrl());
		assertTrue(m.find());
		StringBuffer js = new StringBuffer();
		Matcher u = Pattern.compile("\\\\u([0-9a-f]{4})").matcher(m.group(1));
		while (u.find()) {
			// quoteReplacement keeps a $ or backslash produced by an escape from being read by
			// appendReplacement as a group reference.
			u.appendReplacement(js, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(u.group(1), 16))));
		}
		// Copies what follows the last escape; without it the text would be cut off there.
		u.appendTail(js);
		return (String) page(notes, "unescape", js.toString());
	}

	/** What the notes page calls on the app ("demo"), as its script does. */
	static Object page(WebView notes, String method, String arg) throws Exception {
		// Robolectric keeps the object the player added under the name "demo"; getMethod finds
		// only its public methods that take a single String.
		Object demo = shadowOf(notes).getJavascriptInterface("demo");
		java.lang.reflect.Method call = demo.getClass().getMethod(method, String.class);
		// Lets invoke reach the method even when the interface's class itself is not public.
		call.setAccessible(true);
		return call.invoke(demo, arg);
	}

	/** The notes page: the web view in the player's notes container. */
	static WebView notes(Activity player) {
		// Expects the notes web view to be the first child of paper_container.
		return (WebView) ((LinearLayout) player.findViewById(R.id.paper_container)).getChildAt(0);
	}

	/**
	 * Every command the player sends the page is a loadUrl of a javascript: URL, so the last one
	 * tells what the page was last told to do.
	 */
	static String lastScript(WebView notes) {
		return shadowOf(notes).getLastLoadedUrl();
	}

	static void choose(int item) {
		// Clicks a row of the latest dialog's list, as the font, display-mode and video choosers
		// show one, and lets the app settle.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getListView().performItemClick(null, item, 0);
		TestApp.settle();
	}

	@Test
	public void playsOverHttpWithNotesFollowingAndRecordsHistory() throws Exception {
		Activity course = TestApp.tab(CourseScreens.firstCourseware());
		ListView videos = (ListView) course.findViewById(R.id.videoListView);
		// The video list fills asynchronously, so the tap waits for its adapter.
		TestApp.until(() -> videos.getAdapter() != null);
		CourseScreens.tapVideo(videos, "1.1 会计的概念");
		Activity player = CourseScreens.player();
		assertEquals("1.1 会计的概念", CourseScreens.text(player, R.id.cware_title));
		// Two minutes is 120000 ms, the range in which the seek-bar values below lie.
		assertEquals("00:02:00", CourseScreens.text(player, R.id.total_duration));

		// Notes and time points come from the server; the notes page marks the paragraph played.
		WebView notes = notes(player);
		TestApp.until(() -> "javascript:setDIV('p1')".equals(lastScript(notes)));
		// Three seconds on the main looper let the player load the notes text with setContent,
		// which notesShown needs to be the last script.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		String shown = notesShown(notes);
		assertTrue(shown, shown.startsWith("<p id=\"p1\">会计是以货币为主要计量单位"));
		assertTrue(shown, shown.contains("<img src=\"http://class.g12e.com/cw/kjjc01/kcjzjy/a.gif\">"));
		// Three plus 58 seconds put playback at 61 s, past the second paragraph's time point at
		// 60000 ms, so the page is told to mark p2.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
		TestApp.until(() -> "javascript:setDIV('p2')".equals(lastScript(notes)));

		// Pause and play again; seek back into the first paragraph.
		TestApp.click(player, R.id.toggle_play);
		assertEquals(R.drawable.btn_play_selector, shadowOf(player.findViewById(R.id.toggle_play).getBackground()).getCreatedFromResId());
		TestApp.click(player, R.id.toggle_play);
		assertEquals(R.drawable.btn_pause_selector, shadowOf(player.findViewById(R.id.toggle_play).getBackground()).getCreatedFromResId());
		SeekBar bar = (SeekBar) player.findViewById(R.id.progress_bar);
		// A seek is made the way a drag makes it: start tracking, move, stop; the player acts on
		// the stop.
		shadowOf(bar).getOnSeekBarChangeListener().onStartTrackingTouch(bar);
		bar.setProgress(30000);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		// 30000 ms lies in the first paragraph, so the page is told to mark p1 again.
		assertEquals("javascript:setDIV('p1')", lastScript(notes));
		// The page asking to play from p2 moves the bar to that paragraph's time point, 60000 ms.
		page(notes, "syncPlayer", "p2");
		assertEquals(60000, bar.getProgress());
		// Paused before a seek completes: the seek plays on, and the button says so.
		shadowOf(bar).getOnSeekBarChangeListener().onStartTrackingTouch(bar);
		bar.setProgress(90000);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		TestApp.click(player, R.id.toggle_play);
		assertEquals(R.drawable.btn_pause_selector, shadowOf(player.findViewById(R.id.toggle_play).getBackground()).getCreatedFromResId());

		// Notes page, font size, display mode.
		TestApp.click(player, R.id.image_btn_page_right);
		assertEquals(1, ((ViewFlipper) player.findViewById(R.id.page_flipper)).getDisplayedChild());
		TestApp.click(player, R.id.image_paper_nav);
		// Font item 0 is stored as course font size 0 in the app preferences.
		choose(0);
		assertEquals(0, AppPreferences.getCourseFontSize());
		TestApp.click(player, R.id.image_rotate);
		// Display item 3 switches the notes page to its night style.
		choose(3);
		assertEquals("javascript:setStyleNight()", lastScript(notes));
		TestApp.click(player, R.id.image_btn_page_left);
		assertEquals(0, ((ViewFlipper) player.findViewById(R.id.page_flipper)).getDisplayedChild());

		// Next video, then back to the first through the chooser.
		TestApp.click(player, R.id.btn_next);
		assertEquals("1.2 会计的职能", CourseScreens.text(player, R.id.cware_title));
		TestApp.click(player, R.id.image_volume);
		choose(0);
		assertEquals("1.1 会计的概念", CourseScreens.text(player, R.id.cware_title));
		// Left by the home key and later destroyed: the lock screen is back, each play is written once.
		KeyguardManager.KeyguardLock lock = ((KeyguardManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("test");
		// A lock taken from the service reports whether the keyguard is enabled; it is disabled
		// while the player plays.
		assertFalse(shadowOf(lock).isEnabled());
		CourseScreens.home().destroy();
		assertTrue(shadowOf(lock).isEnabled());

		Cursor history = DatabaseManager.getDatabase().rawQuery(
				"select _id, LastPlayPosition from History where Uid = '1001' and CwareID = '101' order by _id", null);
		// Three plays happened here: 1.1, 1.2, then 1.1 again. History holds two rows for this
		// user and courseware, historyinfo three.
		assertEquals(2, history.getCount());
		history.close();
		Cursor info = DatabaseManager.getDatabase().rawQuery("select VideoID from historyinfo where UID = '1001' and SubjectID = '101'", null);
		assertEquals(3, info.getCount());
		info.close();
	}
}
