/*
 * Drives the course screens in Robolectric as a user would, and starts by hand the player activity
 * and download service that the app asked the system for. The network is switched through the
 * shadow connectivity manager. The shadow media player is told which sources open and how long
 * they last. The player's controller sits in a static field, so player() must run before
 * closePlayer() or home(), and each call to player() replaces the last one.
 */
package com.obdera.huabeisai.phone.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.TestApp;
import com.obdera.huabeisai.phone.course.download.DownloadService;
import com.obdera.huabeisai.phone.course.model.Course;
import com.obdera.huabeisai.phone.course.model.Courseware;
import com.obdera.huabeisai.phone.course.model.CoursewareVideo;
import com.obdera.huabeisai.phone.course.ui.player.Player;
import com.obdera.util.DateUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

/** The course part's screens, used as their user uses them. */
final class CourseScreens {
	/**
	 * mediaPlayer() recognises a streamed source only as this prefix followed by a video or audio
	 * value from course_videos.
	 */
	static final String MEDIA = "http://v.media.example/";

	/** Opens Course from the menu; returns the tab host once the course list shows. */
	static Activity open(Activity menu) {
		TestApp.click(menu, R.id.course_button);
		Activity tabs = TestApp.next();
		mediaPlayer();
		// Polls until the list has an adapter, so callers can read its groups straight away.
		TestApp.until(() -> courses(TestApp.tab(tabs)).getExpandableListAdapter() != null);
		return tabs;
	}

	/** Logs in on Wi-Fi with a card and opens 会计基础's first courseware; returns the tab host. */
	static Activity firstCourseware() {
		TestApp.mountSdcard();
		network(ConnectivityManager.TYPE_WIFI);
		Activity tabs = open(TestApp.login("zhangsan", "123456"));
		tapChild(courses(TestApp.tab(tabs)), "会计基础", "第一章 总论");
		return tabs;
	}

	static ExpandableListView courses(Activity course) {
		return (ExpandableListView) course.findViewById(R.id.subjectListView);
	}

	/** Taps the courseware named so under the course named so. */
	static void tapChild(ExpandableListView list, String course, String courseware) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// Groups match by Course name and children by Courseware name; the first match wins, and
		// no match at all fails the test.
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			if (course.equals(((Course) adapter.getGroup(g)).getName())) {
				// The group is expanded first because a flat position counts only the children of
				// expanded groups; otherwise the packed child position would not map to a row.
				list.expandGroup(g);
				for (int c = 0; c < adapter.getChildrenCount(g); c++) {
					if (courseware.equals(((Courseware) adapter.getChild(g, c)).getName())) {
						list.performItemClick(null,
								list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
						TestApp.settle();
						return;
					}
				}
			}
		}
		throw new AssertionError("no " + course + " / " + courseware);
	}

	/** Taps the row of a list that shows a video of this title. */
	static void tapVideo(ListView list, String title) {
		// Every item is cast to CoursewareVideo, and the first row with the title is the one
		// tapped.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (title.equals(((CoursewareVideo) list.getAdapter().getItem(i)).getTitle())) {
				list.performItemClick(null, i, 0);
				TestApp.settle();
				return;
			}
		}
		throw new AssertionError("no video " + title);
	}

	/** The rows a list shows. */
	static String rows(ListView list) {
		// A ListView creates its row views only during layout, so it is laid out at 480 by 2000
		// pixels first; rows beyond that height are not created and their text is missing from the
		// result.
		list.measure(0, 0);
		list.layout(0, 0, 480, 2000);
		return TestApp.texts(list);
	}

	static void network(int type) {
		// Nothing is broadcast, so the app sees the new network only when it next reads the active
		// network.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
						NetworkInfo.State.CONNECTED));
	}

	static void offline() {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
						ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED));
	}

	/**
	 * The media player opens the stand-in's videos and audios, with the lengths its data gives, and
	 * downloaded files whose header is whole (a file with its header wiped does not open).
	 */
	static void mediaPlayer() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			for (Map<String, String> video : TestApp.server().table("course_videos").rows) {
				// Converted to milliseconds: a length that toSeconds reads as 120 gives 120000.
				int ms = DateUtil.toSeconds(video.get("length")) * 1000;
				if (source.equals(DataSource.toDataSource(MEDIA + video.get("video")))
						|| source.equals(DataSource.toDataSource(MEDIA + video.get("audio")))) {
					return new ShadowMediaPlayer.MediaInfo(ms, 0);
				}
			}
			// Downloads lie at downloads/<courseware>/<video>/videofile.mp4, such as 101/1;
			// listFiles gives null while the folder does not exist.
			File[] cwares = downloads().listFiles();
			for (File cware : cwares == null ? new File[0] : cwares) {
				for (File video : cware.listFiles()) {
					File file = new File(video, "videofile.mp4");
					if (source.equals(DataSource.toDataSource(file.getAbsolutePath()))) {
						// Bytes 4 to 7 of an MP4 file hold the ftyp box name, so a file with its
						// first 1024 bytes zeroed gives null, while a whole file lasts 60000 ms.
						return new String(bytes(file), 4, 4).equals("ftyp") ? new ShadowMediaPlayer.MediaInfo(60000, 0) : null;
					}
				}
			}
			return null;
		});
	}

	static File downloads() {
		return new File(Environment.getExternalStorageDirectory(), "huabeisai/download");
	}

	/**
	 * Wraps IOException in an unchecked exception, so lambdas and callers need no throws clause.
	 */
	static byte[] bytes(File file) {
		try {
			return Files.readAllBytes(file.toPath());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static ActivityController<? extends Activity> player;

	/** Starts the player the app asked for and gives it its surface, as the window would. */
	static Activity player() {
		// The one-element array lets the lambda hand the intent out; the next started activity is
		// taken off the queue and must be the player, or the test fails.
		Intent[] intent = new Intent[1];
		TestApp.until(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(Player.class.getName(), intent[0].getComponent().getClassName());
		player = Robolectric.buildActivity(Player.class, intent[0]).setup();
		SurfaceView surface = (SurfaceView) player.get().findViewById(R.id.video_surface);
		// Robolectric's fake holder never creates a surface, so each callback the player
		// registered is told that one was created, as a window would.
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(surface.getHolder());
		}
		TestApp.settle();
		return player.get();
	}

	/** Leaves the player by its exit button; the system then stops and destroys it. */
	static void closePlayer() {
		TestApp.click(player.get(), R.id.choose_video);
		// The exit button must finish the player before its lifecycle is wound down.
		assertTrue(player.get().isFinishing());
		player.pause().stop().destroy();
	}

	/** Leaves the player by the home key; the system stops it, and may destroy it later. */
	static ActivityController<? extends Activity> home() {
		return player.pause().stop();
	}

	/** Creates the download service that the app started, as the system would. */
	static ServiceController<DownloadService> downloadService() {
		Intent intent;
		// Started services are taken off the queue in order, and any others are skipped; running
		// out before the download service appears fails the test.
		do {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			assertTrue(intent != null);
		} while (!intent.getComponent().getClassName().equals(DownloadService.class.getName()));
		return Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
	}

	/** Runs the download service until it stops itself with its queue done; the system then destroys it. */
	static void download() {
		ServiceController<DownloadService> service = downloadService();
		// Settles after stopSelf so that UI updates the service posted run before it is destroyed.
		TestApp.until(() -> shadowOf(service.get()).isStoppedBySelf());
		TestApp.settle();
		service.destroy();
	}

	/** How many times the app has asked the stand-in for this path. */
	static int asked(String path) {
		java.util.List<String> requested = TestApp.server().requested;
		// The list is locked while counting; frequency counts only exact path matches.
		synchronized (requested) {
			return java.util.Collections.frequency(requested, path);
		}
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps a button of the dialog shown last. */
	static void dialogButton(int which) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
		TestApp.settle();
	}
}
