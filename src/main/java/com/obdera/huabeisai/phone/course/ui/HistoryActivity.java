/*
 * Shows the courses the user has watch history for and, for a chosen courseware, its history
 * videos, and starts the player for one of them. In onCreate, loadHistory builds the course groups
 * and their courseware lists from the local database. The listener fields receive the clicks. Once
 * set, cwareId, videos and videoIndex drive setupVideoList, playVideo and the reload in onRestart.
 */
package com.obdera.huabeisai.phone.course.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.huabeisai.phone.R;
import com.obdera.b.database.AppPreferences;
import com.obdera.b.database.DatabaseManager;
import com.obdera.lib.ui.ToastUtils;
import com.obdera.crypto.DeviceIds;
import com.obdera.huabeisai.phone.course.adapter.DownloadListAdapter;
import com.obdera.huabeisai.phone.course.adapter.ExpandableChapterAdapter;
import com.obdera.huabeisai.phone.course.database.CourseDao;
import com.obdera.huabeisai.phone.course.model.Course;
import com.obdera.huabeisai.phone.course.model.CoursewareVideo;
import com.obdera.huabeisai.phone.course.ui.player.Player;
import com.obdera.huabeisai.phone.main.ui.ModelApplication;
import com.obdera.huabeisai.phone.main.ui.SettingActivity;
import com.obdera.lib.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.stats.agent.StatsAgent;

/**
 * 
 * 类描述：如果用户想重新看刚刚看过的视频可以进到此页面,显示用户看过的视频.
 * 
 */

public class HistoryActivity extends Activity {
	/**
	 * Self reference used for toasts and read by HistoryGroupClickListener.
	 */
	HistoryActivity activity;
	ModelApplication app;
	SQLiteDatabase database;

	/** 列表对象 */
	ExpandableListView historyList;

	/** 历史列表适配器 */
	ExpandableChapterAdapter expandAdapter;

	private TextView titleView;

	/** 下载Item数据源 */

	private List groups;

	/** 选中的数据源 */
	List<Integer> selections;

	/** 列表列表数据源 */
	List childLists;

	/** 返回按钮 */
	private Button backButton;

	/** 刷新按钮 */
	private Button reloadButton;

	/** 顶部描述状态栏 */
	TextView hintView;

	/** 所选课件的视频列表布局 */
	View videoPanel;

	/** 清除按钮 */
	Button clearButton;

	TextView subtitleView;
	/** 下载列表 */
	private ListView listView;
	/** 下载适配器 */
	DownloadListAdapter listAdapter;

	/**
	 * Identifiers of the chosen courseware, passed to the player and used for database lookups;
	 * onRestart reloads the videos only when cwareId is set.
	 */
	String cwId, cwareId, cwareUrl;

	/** Item数据源 */
	ArrayList<CoursewareVideo> videos;

	/**
	 * Index into videos of the row to play, sent to the player as "index".
	 */
	int videoIndex;
	/** 编辑模式，1 为选择删除 */
	int editMode;

	/**
	 * The listeners are created at field initialisation with this activity and attached in
	 * onCreate.
	 */
	private ExpandableListView.OnGroupClickListener groupClickListener = new HistoryGroupClickListener(
			this);

	private ExpandableListView.OnChildClickListener childClickListener = new HistoryChildClickListener(
			this);

	private View.OnClickListener reloadClickListener = new HistoryReloadClickListener(
			this);

	/** Item点击侦听器 */
	private AdapterView.OnItemClickListener itemClickListener = new HistoryItemClickListener(
			this);

	/** 清除按钮 */
	private View.OnClickListener deleteClickListener = new HistoryDeleteClickListener(
			this);

	/** 返回按钮 */
	private View.OnClickListener backClickListener = new HistoryBackClickListener(
			this);

	/**
	 * 开启播放器
	 * 
	 */
	private void startPlayer(ArrayList list) {
		// 启动播放
		Intent intent = new Intent(this, Player.class);
		// The player receives the whole list plus the start index, so it also gets the other
		// videos of the courseware.
		Bundle bundle = new Bundle();
		bundle.putInt("index", videoIndex);
		bundle.putString("cwID", cwId);
		bundle.putString("cwareID", cwareId);
		bundle.putString("cwareUrl", cwareUrl);
		bundle.putSerializable("videos", list);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 从本地数据库加载历史数据
	 * 
	 */
	void loadHistory() {
		// Selects each course of the current user that has a history row through its courseware,
		// returning id, name, download flag and end date in columns 0 to 3.
		Cursor cursor = database
				.rawQuery(
						"select distinct(a.cid),a.name,b.downloadOpen,b.enddate from SUBJECT as a inner join course_user_course as b "
								+ "on a.cid = b.courseid inner join cware as c on a.cid=c.cid inner join history as d on c._id = d.cwareid"
								+ " where b.uid = " + app.getUserId(), null);
		List list = new ArrayList();
		// An empty result leaves the list empty, which later leads to the chapter_none toast.
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {
					Course course = new Course();
					course.setId(cursor.getString(0));
					course.setName(cursor.getString(1));
					course.setCanDownload(cursor.getString(2));
					course.setEndDate(cursor.getString(3));
					list.add(course);
				} while (cursor.moveToNext());
			}
		}
		cursor.close();

		groups = list;
		if (groups != null) {
			// childLists is reused and cleared, then filled in the same order as groups, so one
			// group position indexes both.
			if (childLists == null) {
				childLists = new ArrayList();
			} else {
				childLists.clear();
			}
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				Course course = (Course) iterator.next();
				childLists.add(CourseDao.getDistinctCwares(database,
						course.getId(), app.getUserId()));
			}
			if (groups != null && childLists != null) {
				// 初始化章节的展开列表
				expandAdapter = new ExpandableChapterAdapter(this, groups,
						childLists);
				historyList.setAdapter(expandAdapter);
				// A single course is expanded straight away.
				if (groups.size() == 1)
					historyList.expandGroup(0);
				// 提示没有观看过
				if (groups.isEmpty())
					ToastUtils.show(activity, R.string.chapter_none);
			} else {
				// 提示错误
				ToastUtils.show(activity, R.string.history_load_fail);
			}
		} else {
			// 提示没有观看过
			ToastUtils.show(activity, R.string.chapter_none);
		}

	}

	/**
	 * Builds a new adapter each time from the current videos, editMode and selections; with no
	 * videos, the list keeps its old adapter and a toast is shown.
	 */
	final void setupVideoList() {
		if (videos != null) {
			listAdapter = new DownloadListAdapter(this, videos,
					editMode, selections);
			// 设置下载列表Adapter
			listView.setAdapter(listAdapter);
		} else {
			ToastUtils.show(activity, R.string.download_item_load_fail);
		}
	}

	/**
	 * 打开设置页面
	 * 
	 */
	static void openSettings(HistoryActivity activity) {
		activity.startActivity(new Intent(activity, SettingActivity.class));
	}

	/**
	 * 播放视频
	 * 
	 */
	public final void playVideo() {
		// 检测下载状态
		int isDownload = CourseDao.getDownloadType(database, cwareId,
				String.valueOf(Integer.parseInt(((CoursewareVideo) videos
						.get(videoIndex)).getVid())));
		// A download type other than -1 plays straight away with no network check. Otherwise an
		// online status of 1 and a usable network are required; for example, status 0 shows the
		// login toast.
		if (isDownload != -1) {
			startPlayer(videos);
		} else {
			// 首先判断用户是否在线
			if (app.getStatus() == 1) {
				// 如果网络可用
				if (NetworkUtil.isNetworkAvailable(activity)) {
					// 如果是wifi环境
					if (NetworkUtil.isWifi(activity)) {
						// 跳转到播放页面
						startPlayer(videos);
					}
					// 如果不是wifi网络
					else {
						AppPreferences preferences = AppPreferences
								.getInstance();
						// On non-Wi-Fi networks, play3g must be set and the network must be mobile
						// or other for the player to start.
						boolean play3g = preferences.isPlay3g();
						// 如果设置了2-3gwifi环境下播放
						if (play3g) {
							// mobile网络
							if (NetworkUtil.isMobileNetwork(activity)) {
								// 跳转到播放页面
								startPlayer(videos);
							}
							// 其他网络
							else if (NetworkUtil.isOtherNetwork(activity)) {
								startPlayer(videos);
							}

						} else {
							ToastUtils.show(activity, R.string.not_wifi);
						}
					}
				} else {
					ToastUtils.show(activity, "网络设置错误");
				}
			}
			// 如果用户当前未登录
			else {
				ToastUtils.show(activity, "请在线登录");
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化默认的内容页面
		setContentView(R.layout.history);

		// 赋值对象
		activity = HistoryActivity.this;
		app = (ModelApplication) getApplicationContext();
		database = DatabaseManager.getDatabase();
		editMode = 0;
		selections = new ArrayList();
		// 初始化控件对象
		historyList = (ExpandableListView) findViewById(R.id.history_list);
		titleView = (TextView) findViewById(R.id.topbar_text);
		hintView = (TextView) findViewById(R.id.hint);

		listView = (ListView) findViewById(R.id.list);
		// 空值显示的布局文件

		videoPanel = findViewById(R.id.empty);
		backButton = (Button) findViewById(R.id.back_btn);
		clearButton = (Button) findViewById(R.id.delete_btn);
		reloadButton = (Button) findViewById(R.id.button1);
		subtitleView = (TextView) findViewById(R.id.topbar_text);

		historyList.setOnChildClickListener(childClickListener);
		historyList.setOnGroupClickListener(groupClickListener);
		listView.setOnItemClickListener(itemClickListener);
		reloadButton.setOnClickListener(reloadClickListener);
		clearButton.setOnClickListener(deleteClickListener);
		backButton.setOnClickListener(backClickListener);
		// 展开列表显示
		historyList.setVisibility(View.VISIBLE);
		// 空值布局不显示
		videoPanel.setVisibility(View.GONE);
		titleView.setText("学习记录");
		// loadHistory comes last because it needs database, app and historyList set up above.
		loadHistory();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super skips the activity's default back handling, so the
		// hardware back key does not close this screen here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// StatsAgent's onPause and onResume calls are paired with the lifecycle callbacks.
		StatsAgent.onPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// On returning to this screen, the history videos of the chosen courseware are reloaded
		// for this user and device, so the list shows current data.
		if (cwareId != null) {
			videos = CourseDao.getHistoryVideos(database, cwareId, app
					.getUserId(), DeviceIds.getAndroidId(activity));
			if (videos == null || videos.size() == 0) {
				// 提示错误
				ToastUtils.show(activity, R.string.history_load_fail);
			} else {
				setupVideoList();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatsAgent.onResume(this);
	}

}
