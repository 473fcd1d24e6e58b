/*
 * Tests the menu screen and the screens it opens, each test reaching the menu through Main.login.
 * Started screens are read from the intent queue with started or TestApp.next, and notices from
 * the text of the news list. Uploads and request counts come from TestApp.server(). Offline cases
 * reuse an account saved by an online login earlier in the same test, entering through
 * launchOffline and the offline login button. clickRow only works on rows that are on screen, so
 * enter scrolls to each row before clicking it.
 */
package com.obdera.huabeisai.phone.main.ui;

import static com.obdera.huabeisai.phone.main.ui.Main.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.b.database.AppPreferences;
import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.TestApp;
import com.obdera.huabeisai.phone.course.ui.CourseMainActivity;
import com.obdera.huabeisai.phone.exam.ui.ExamMainActivity;
import com.obdera.huabeisai.phone.faq.ui.FAQMainActivity;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The menu and what it opens: notices, logout, settings with the folder picker, help, feedback. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private static String notices(MenuActivity menu) {
		// Returns the rows' text, one line per row and each ending in a newline.
		return TestApp.texts(menu.findViewById(R.id.news_list));
	}

	/** Clicks the row of a list (grid, folder list) that shows this position. */
	private static void clickRow(AdapterView<?> list, int position) {
		// Child views are indexed from the first visible row, so the position must be on screen or
		// there is no child to click.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		TestApp.settle();
	}

	@Test
	public void menuShowsTheUsersNoticesAndOpensEachScreen() {
		// Notices are fetched only on WiFi, so the network is set before logging in.
		network(ConnectivityManager.TYPE_WIFI);
		MenuActivity menu = login("zhangsan", "123456");
		TestApp.until(() -> notices(menu).contains("答疑板块新增课程老师"));
		assertEquals("期中练习已开放，请在网站查看安排\n答疑板块新增课程老师\n", notices(menu));
		assertEquals(2, rows("select * from NOTICE where uid = '1001'").size());
		TextView notice = (TextView) ((ListView) menu.findViewById(R.id.news_list)).getChildAt(0).findViewById(R.id.text_parent);
		// With activity checking on, Robolectric throws when an intent resolves to no activity.
		// Clicking the notice's link therefore proves its target exists.
		shadowOf(app()).checkActivities(true);
		((Spanned) notice.getText()).getSpans(0, notice.length(), ClickableSpan.class)[0].onClick(notice);
		AdapterView<?> grid = (AdapterView<?>) menu.findViewById(R.id.menu_grid);
		assertEquals("练习测试\n帮助中心\n意见反馈\n", TestApp.texts(grid));
		// The grid's first three positions open these screens in the order of the labels asserted
		// above.
		Class<?>[] opened = { ExamMainActivity.class, HelpActivity.class, AboutActivity.class };
		for (int i = 0; i < opened.length; i++) {
			clickRow(grid, i);
			assertEquals(opened[i].getName(), started());
		}
		int[] buttons = { R.id.course_button, R.id.faq_button, R.id.setting_button };
		opened = new Class<?>[] { CourseMainActivity.class, FAQMainActivity.class, SettingActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			TestApp.click(menu, buttons[i]);
			assertEquals(opened[i].getName(), started());
		}
	}

	private static long noticeRequests() {
		// Counts only exact matches of the notice path among all recorded requests.
		return TestApp.server().requested.stream().filter("/pub/api/getNotice.shtm"::equals).count();
	}

	@Test
	public void noticesAreFetchedOnWifiOnlyAndOtherwiseShownFromTheCache() {
		long asked = noticeRequests();
		MenuActivity menu = login("lisi", "654321");
		// On the default network the menu warns that WiFi is needed, sends no notice request and
		// shows an empty list.
		assertEquals(string(R.string.info_wifi), TestApp.latestToast());
		assertEquals(asked, noticeRequests());
		assertEquals("", notices(menu));
		network(ConnectivityManager.TYPE_WIFI);
		MenuActivity online = login("lisi", "654321");
		TestApp.until(() -> notices(online).contains("新学期课程已上线"));
		// The cached rows are overwritten so the list shows whether it comes from the cache or
		// from a fresh answer.
		sql("update NOTICE set content = '缓存中的公告'");
		menu = login("lisi", "654321");
		// The third login is on WiFi and asks again, which makes two requests since the count was
		// taken. Even so, the list then shows the cached text.
		TestApp.until(() -> noticeRequests() == asked + 2);
		TestApp.settle();
		assertEquals("缓存中的公告\n", notices(menu));
		// An invalid session makes the server's answer show the expired-login toast, while the
		// list keeps the cache.
		model().setSid("expired");
		menu = (MenuActivity) TestApp.start(new Intent(app(), MenuActivity.class));
		TestApp.until(() -> ShadowToast.showedToast("登录已失效，请重新登录"));
		assertEquals("缓存中的公告\n", notices(menu));
		LoginActivity login = launchOffline();
		shadowOf(login).setCurrentFocus(login.findViewById(R.id.password));
		TestApp.click(login, R.id.register_student);
		// An offline session also shows the cached notices.
		assertEquals("缓存中的公告\n", notices((MenuActivity) TestApp.next()));
	}

	@Test
	public void logoutEndsTheSessionOnTheServerOrLocally() {
		MenuActivity menu = login("zhangsan", "123456");
		// help_button logs out here. Online, it calls /api/index.php, then clears the status and
		// the uid.
		TestApp.click(menu, R.id.help_button);
		TestApp.until(menu::isFinishing);
		assertTrue(TestApp.server().requested.contains("/api/index.php"));
		assertEquals(string(R.string.logout_success), TestApp.latestToast());
		assertEquals(-1, model().getStatus());
		assertEquals("", model().getUid());
		LoginActivity login = launchOffline();
		shadowOf(login).setCurrentFocus(login.findViewById(R.id.password));
		TestApp.click(login, R.id.register_student);
		menu = (MenuActivity) TestApp.next();
		int asked = TestApp.server().requested.size();
		// Logging out of an offline session ends it locally, without any request.
		TestApp.click(menu, R.id.help_button);
		assertTrue(menu.isFinishing());
		assertEquals(-1, model().getStatus());
		assertEquals(asked, TestApp.server().requested.size());
	}

	@Test
	public void settingsStoreEachChoiceAndTheFolderPickerChangesTheDownloadPath() {
		TestApp.mountSdcard();
		TestApp.click(login("zhangsan", "123456"), R.id.setting_button);
		Activity setting = TestApp.next();
		String sd = Environment.getExternalStorageDirectory().getPath();
		assertEquals("下载路径：" + sd + "/huabeisai/download", text(setting, R.id.internal_path));
		// The two network choices set and clear AppPreferences.isUse3g.
		TestApp.click(setting, R.id.network_use_wifi);
		assertFalse(AppPreferences.isUse3g());
		TestApp.click(setting, R.id.network_use_any);
		assertTrue(AppPreferences.isUse3g());
		// Each click sets one preference, checked below: external storage sets media check 1, the
		// second mode sets download media check 1, push off clears isPlay3g, and update off clears
		// isActivationCover.
		int[] choices = { R.id.storage_external, R.id.mode_second, R.id.push_off, R.id.update_off };
		for (int id : choices) {
			TestApp.click(setting, id);
		}
		assertEquals(1, AppPreferences.getMediaCheck());
		assertEquals(1, AppPreferences.getDownloadMediaCheck());
		assertFalse(AppPreferences.isPlay3g());
		assertFalse(AppPreferences.isActivationCover());

		TestApp.click(setting, R.id.download_path_change);
		PathActivity path = (PathActivity) TestApp.next();
		enter(path, sd + "/huabeisai/zip");
		TestApp.click(path, R.id.confirm);
		assertTrue(path.isFinishing());
		// Robolectric does not pass the picker's result back on its own, so the result is
		// delivered to the settings screen by hand.
		shadowOf(setting).receiveResult(new Intent(setting, PathActivity.class), shadowOf(path).getResultCode(),
				shadowOf(path).getResultIntent());
		assertEquals("下载路径：" + sd + "/huabeisai/zip", text(setting, R.id.internal_path));
	}

	/** Walks the folder picker from the root to the folder, clicking the row of each folder on the way. */
	private static void enter(PathActivity path, String folder) {
		ListView list = (ListView) path.findViewById(R.id.file_list);
		// The leading slash is dropped so the split yields no empty first name; for example "/a/b"
		// walks into a, then b.
		for (String name : folder.substring(1).split("/")) {
			int position = 0;
			// The entries are searched by title from the top. A missing folder runs past the end
			// and fails the test.
			while (!name.equals(((Map<?, ?>) path.entries.get(position)).get("title"))) {
				position++;
			}
			// Scrolling the row into view first gives clickRow a child to click.
			list.setSelection(position);
			TestApp.settle();
			clickRow(list, position);
		}
		// The shown path is the format string with the folder put in for %1$s.
		assertEquals(string(R.string.setting_path_path).replace("%1$s", folder), text(path, R.id.current_path_text));
	}

	@Test
	public void folderPickerRefusesTheRootAndFoldersItCannotUse() {
		TestApp.mountSdcard();
		TestApp.click(login("zhangsan", "123456"), R.id.setting_button);
		Activity setting = TestApp.next();
		TestApp.click(setting, R.id.import_path_change);
		PathActivity path = (PathActivity) TestApp.next();
		// Confirming at the starting folder is refused with a request to choose a path.
		TestApp.click(path, R.id.confirm);
		assertEquals(string(R.string.select_path), TestApp.latestToast());
		String image = Environment.getExternalStorageDirectory().getPath() + "/huabeisai/image";
		enter(path, image);
		// The folder is deleted after entering it, so confirming finds it unusable and the picker
		// stays open.
		assertTrue(new File(image).delete());
		TestApp.click(path, R.id.confirm);
		assertEquals(string(R.string.path_invalid), TestApp.latestToast());
		assertFalse(path.isFinishing());
		ListView list = (ListView) path.findViewById(R.id.file_list);
		assertEquals("上级目录", TestApp.texts(list).lines().findFirst().get());
		// The first row leads up to the parent folder, which still exists, so confirming there
		// succeeds with result code 1 and stores it as the import path under "zip".
		clickRow(list, 0);
		TestApp.click(path, R.id.confirm);
		assertTrue(path.isFinishing());
		assertEquals(1, shadowOf(path).getResultCode());
		assertEquals(new File(image).getParent(), AppPreferences.getImportPath("zip"));
	}

	@Test
	public void helpShowsItsTopicsWithTheirHtmlText() {
		clickRow((AdapterView<?>) login("zhangsan", "123456").findViewById(R.id.menu_grid), 1);
		HelpActivity help = (HelpActivity) TestApp.next();
		assertEquals(string(R.string.nav_help), text(help, R.id.title));
		ExpandableListView list = (ExpandableListView) help.findViewById(R.id.faq_list);
		// The topics' adapter is set asynchronously, so the test waits for it.
		TestApp.until(() -> list.getExpandableListAdapter() != null);
		assertEquals("如何登录\n课程学习\n练习测试与答疑\n设置\n", TestApp.texts(list));
		// Expanding the first topic puts its HTML text, rendered as plain text, right after the
		// topic title.
		clickRow(list, 0);
		assertTrue(TestApp.texts(list).startsWith("如何登录\n输入用户名和密码后点击在线登录，登录成功后账号会保存在本机。"));
	}

	@Test
	public void feedbackIsSentOnlyOnlineAndNotEmpty() {
		MenuActivity menu = login("zhangsan", "123456");
		clickRow((AdapterView<?>) menu.findViewById(R.id.menu_grid), 2);
		AboutActivity about = (AboutActivity) TestApp.next();
		assertEquals(string(R.string.nav_about), text(about, R.id.title));
		// An empty submission is refused with a toast and sends nothing.
		TestApp.click(about, R.id.submit);
		assertEquals(string(R.string.content_empty), TestApp.latestToast());
		TestApp.type(about, R.id.content_edit, "希望增加夜间模式");
		TestApp.click(about, R.id.submit);
		// A sent feedback closes the screen and clears the field.
		TestApp.until(about::isFinishing);
		assertEquals(string(R.string.feedback_success), TestApp.latestToast());
		assertEquals("", text(about, R.id.content_edit));
		List<Map<String, String>> sent = uploads("setFeedback");
		// The last setFeedback upload carries the text in its data and the sender's uid.
		assertTrue(sent.get(sent.size() - 1).get("data").contains("Feedback=希望增加夜间模式"));
		assertEquals("1001", sent.get(sent.size() - 1).get("UID"));

		// Logging out first lets the offline session below start from a saved account.
		TestApp.click(menu, R.id.help_button);
		LoginActivity login = launchOffline();
		shadowOf(login).setCurrentFocus(login.findViewById(R.id.password));
		TestApp.click(login, R.id.register_student);
		clickRow((AdapterView<?>) TestApp.next().findViewById(R.id.menu_grid), 2);
		about = (AboutActivity) TestApp.next();
		TestApp.type(about, R.id.content_edit, "离线时的意见");
		TestApp.click(about, R.id.submit);
		// Offline, feedback is not sent: a hint is shown and the screen stays open.
		assertEquals(string(R.string.tip_feedback), TestApp.latestToast());
		assertFalse(about.isFinishing());
	}
}
