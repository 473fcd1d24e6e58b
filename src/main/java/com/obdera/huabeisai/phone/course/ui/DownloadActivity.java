/*
 * Shows the user's courses and cwares from the local database in an expandable catalog, then a
 * per-cware video list whose rows merge video data with rows of the download table, and lets the
 * user queue, pause, cancel, play or delete videos. The application object's item list is the
 * shared download queue, and indexMap mirrors it per cware ID so the video adapter can mark queued
 * rows. startDownload adds to the queue, inserts a download row and starts DownloadService;
 * removeFromDownloads either broadcasts cmd 6 for the item now downloading or drops the item from
 * the queue. DownloadReceiver, registered between onStart and onStop, keeps indexMap, videos and
 * downloadMap current from "downloadUpdate" broadcasts.
 */
package com.obdera.huabeisai.phone.course.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.stats.agent.StatsAgent;
import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.course.adapter.CourseVideoAdapter;
import com.obdera.huabeisai.phone.course.adapter.ExpandableCatalogAdapter;
import com.obdera.huabeisai.phone.course.database.CourseDao;
import com.obdera.huabeisai.phone.course.download.DownloadService;
import com.obdera.huabeisai.phone.course.model.Course;
import com.obdera.huabeisai.phone.course.model.CourseDetail;
import com.obdera.huabeisai.phone.course.model.Courseware;
import com.obdera.huabeisai.phone.course.model.CoursewareVideo;
import com.obdera.huabeisai.phone.course.task.CoursewareListTask;
import com.obdera.huabeisai.phone.course.ui.player.Player;
import com.obdera.huabeisai.phone.main.config.UrlConfig;
import com.obdera.huabeisai.phone.main.ui.LoginActivity;
import com.obdera.huabeisai.phone.main.ui.ModelApplication;
import com.obdera.crypto.DeviceIds;
import com.obdera.crypto.Md5Util;
import com.obdera.b.database.AppPreferences;
import com.obdera.b.database.DatabaseManager;
import com.obdera.b.database.FileLogger;
import com.obdera.util.DateUtil;
import com.obdera.lib.util.PathUtil;
import com.obdera.lib.util.FileUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.ui.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载列表页面
 */
public class DownloadActivity extends Activity {
	ModelApplication app; // 全局变量
	DownloadActivity activity;
	String cwareId; // 课件ID
	String cwareName; // 课件名称
	String cwareUrl; // 课件地址
	protected ArrayList<CoursewareVideo> videos; // 视频列表数据
	ExpandableListView expandableList; // 可折叠列表
	private ListView videoList; // 视频列表
	TextView titleView, titleText;
	private Button activateButton;
	View listContainer;
	ExpandableCatalogAdapter groupAdapter; // 父列表适配器
	CourseVideoAdapter videoAdapter; // 视频列表适配器
	private List<Course> courses;
	List<List<Courseware>> cwareLists;
	Button deleteButton; // 删除按钮
	TextView headerView;
	/**
	 * The delete button reads element i as a Boolean selection flag for video position i; a null
	 * element counts as unselected.
	 */
	List selectedPositions; // 用户选中的条目的索引
	private Button editButton; // 编辑按钮

	/**
	 * Edit state handed to the video adapter; it starts at 0 and updateButtons passes it on.
	 */
	int editMode;
	/**
	 * Position last chosen through selectPosition; playVideo and showItemOperations both read it.
	 */
	int videoIndex;

	Map<String, List<Integer>> indexMap; // 各课件在下载队列中的视频索引
	/**
	 * Filled per cware ID from CourseDao.getDownloadedSize in loadCourses, refreshed by
	 * DownloadReceiver on cmd 4, and read by the catalog adapter.
	 */
	Map<String, Integer> downloadMap; // 已下载数量
	CoursewareListTask coursewareListTask; // 课件列表任务
	SQLiteDatabase database; // 数据库连接
	/**
	 * Class ID from the Intent extra "cwID"; sent as classid by refreshOnline and as cwID in the
	 * cmd 6 broadcast.
	 */
	String cwId;
	String statusFlag = "0";
	/**
	 * Set in handleIntent by scanning every course's cwares for cwareId.
	 */
	String canDownload; // 当前课程是否可下载（"1" 可下载）

	/**
	 * Build the queue index before any view work: indexMap is keyed by the cware ID that
	 * startDownload stores in each queued item. Its values are the queued video indices, so
	 * items (A,2),(A,5),(B,1) give {A:[2,5], B:[1]}.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_download);
		activity = this;
		app = (ModelApplication) getApplicationContext();
		database = DatabaseManager.getDatabase();
		editMode = 0;
		selectedPositions = new ArrayList();
		indexMap = new HashMap<String, List<Integer>>();
		downloadMap = new HashMap<String, Integer>();
		if (app.getItems() != null) {
			for (CourseDetail detail : app.getItems()) {
				if (indexMap.get(detail.getCwareId()) == null) {
					indexMap.put(detail.getCwareId(),
							new ArrayList<Integer>());
				}
				indexMap.get(detail.getCwareId()).add(detail.getIndex());
			}
		}
		expandableList = (ExpandableListView) findViewById(R.id.expandableList);
		titleView = (TextView) findViewById(R.id.model_title);
		activateButton = (Button) findViewById(R.id.model_activate);
		titleText = (TextView) findViewById(R.id.title_name);
		videoList = (ListView) findViewById(R.id.video_list);
		listContainer = findViewById(R.id.define);
		deleteButton = (Button) findViewById(R.id.model_delete);
		editButton = (Button) findViewById(R.id.model_edit);
		headerView = (TextView) findViewById(R.id.model_title);
		activateButton.setBackgroundResource(R.drawable.ss_yxz_selector);
		expandableList.setOnChildClickListener(new DownloadChildClickListener(this));
		expandableList.setOnGroupClickListener(new DownloadGroupClickListener(this));
		videoList.setOnItemClickListener(new DownloadItemClickListener(this));
		activateButton.setOnClickListener(new ActivateClickListener(this));
		editButton.setOnClickListener(new EditToggleListener(this));
		deleteButton.setOnClickListener(new DeleteClickListener(this));
		expandableList.setVisibility(View.VISIBLE);
		listContainer.setVisibility(View.GONE);
		titleView.setText("下载课程");
		activateButton.setVisibility(View.VISIBLE);
		// The CoursewareListTask started in refreshOnline reports through this handler, so it must
		// exist before handleIntent runs.
		handler = new DownloadHandler(this);
		loadCourses();
		handleIntent();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is reported as unhandled and is not passed to super, so this method performs no
		// back navigation itself.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	};

	/**
	 * 处理跳转过来的Intent
	 */
	private void handleIntent() {
		Intent intent = getIntent();
		// A missing "cmd", or an Intent without extras, reads as 0 and falls through to
		// default, leaving the catalog shown.
		int cmd = intent.getIntExtra("cmd", 0);
		switch (cmd) {
		// cmd 1 opens one cware's video list directly, taking its IDs, name, URL and a serialized
		// video list from the extras.
		case 1:
			cwId = getIntent().getExtras().getString("cwID");
			cwareId = getIntent().getExtras().getString("cwareID");
			canDownload = "0"; // 课件所属课程的下载权限
			// Every subject and each of its cwares is scanned; the last matching course sets the
			// flag, and it stays "0" when no cware ID matches.
			for (Course c : CourseDao.getSubjects(database, app.getUserId()))
				for (Courseware cw : CourseDao.getCwares(database, c.getId(), app.getUserId()))
					if (cw.getCwareId().equals(cwareId))
						canDownload = c.getCanDownload();
			cwareName = getIntent().getExtras().getString("cwareName");
			cwareUrl = getIntent().getExtras().getString("cwareUrl");
			// This list only guards against corrupt extras, since loadVideos replaces videos with
			// the database copy.
			videos = (ArrayList<CoursewareVideo>) getIntent().getExtras()
					.getSerializable("videos");
			if (videos == null) {
				ToastUtils.showToast(activity, R.string.data_corrupt);
				return;
			}
			FileLogger.writeLog("videos = "+videos.size());
			prepareCwareData();
			loadVideos();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// setIntent comes first because handleIntent reads getIntent, so it must see the new
		// extras rather than the launching ones.
		setIntent(intent);
		handleIntent();
		super.onNewIntent(intent);
	}

	/**
	 * 从数据库加载课程数据以及课件到可折叠列表中 无课程可显示，请在线登录
	 */
	private void loadCourses() {
		courses = CourseDao.getSubjects(database, app.getUserId());
		if (courses == null) {
			ToastUtils.showToast(activity, R.string.no_course_data);
			return;
		}
		// The list is rebuilt in the same order as courses, so group position i maps to
		// cwareLists.get(i) when a child is clicked.
		if (cwareLists == null) {
			cwareLists = new ArrayList<List<Courseware>>();
		} else {
			cwareLists.clear();
		}
		for (Course c : courses) {
			cwareLists.add(CourseDao.getCwares(database, c.getId(),
					app.getUserId()));
		}
		FileLogger.writeLog("cwares size = "+cwareLists.size());
		// One downloadMap entry per cware across all courses; if two courses share a cware ID, the
		// later count overwrites the earlier one.
		for (List<Courseware> list : cwareLists) {
			for (Courseware cw : list) {
				downloadMap.put(cw.getCwareId(),
						CourseDao.getDownloadedSize(database, cw.getCwareId()));
			}
		}
		if (courses == null || cwareLists == null) {
			if (app.getStatus() == 0) {
				showLoginDialog();
			}
			return;
		}
		groupAdapter = new ExpandableCatalogAdapter(this, courses, cwareLists,
				downloadMap);
		expandableList.setAdapter(groupAdapter);
		// A single course is expanded at once so its cwares show without a tap.
		if (courses.size() == 1) {
			expandableList.expandGroup(0);
		}
	}

	/**
	 * 准备课件视频数据
	 */
	final void prepareCwareData() {
		titleText.setText(cwareName);
		expandableList.setVisibility(View.GONE);
		// Runs only when cwareId has no entry yet: it gets an empty list, then each queue item's
		// index is appended under its own cware ID, as in onCreate.
		if (indexMap.get(cwareId) == null) {
			indexMap.put(cwareId, new ArrayList<Integer>());
			if (app.getItems() != null) {
				for (CourseDetail detail : app.getItems()) {
					if (indexMap.get(detail.getCwareId()) == null) {
						indexMap.put(detail.getCwareId(),
								new ArrayList<Integer>());
					}
					indexMap.get(detail.getCwareId()).add(detail.getIndex());
				}
			}
		}
	}

	/**
	 * 加载视频列表
	 */
	final void loadVideos() {
		// Videos are looked up by cware ID and the device's Android ID, and this result replaces
		// any list passed in the Intent.
		videos = CourseDao.getVideos(database, cwareId,
				DeviceIds.getAndroidId(activity));
		// With no videos the catalog is shown again in place of the video list.
		if (videos == null || videos.size() <= 0) {
			ToastUtils.showToast(activity, R.string.data_corrupt);
			listContainer.setVisibility(View.GONE);
			expandableList.setVisibility(View.VISIBLE);
			return;
		}
		Map<String, Object> map = null;
		// Each video is matched to a download row by cwareID and _id; the vid is parsed to an int
		// and back, so "007" is queried as "7", and a non-numeric vid throws
		// NumberFormatException.
		for (int i = 0, size = videos.size(); i < size; i++) {
			// 查询下载表中此视频是否在下载中或等待下载中
			final Cursor cursor = database
					.rawQuery(
							"select downloadsize,size,Type,isDownload from download where cwareID = ? and _id = ?",
							new String[] {cwareId,
									String.valueOf(Integer.parseInt(videos
											.get(i).getVid())) });
			// Only the first matching row is read; the map is null when no row exists, which
			// leaves that video's fields unchanged.
			map = cursor.moveToNext() ? new HashMap<String, Object>() {
				private static final long serialVersionUID = 1L;
				{
					put("downloadsize", cursor.getInt(0));
					put("size", cursor.getInt(1));
					put("Type", cursor.getInt(2));
					put("isDownload", cursor.getInt(3));
				}
			} : null;
			cursor.close();
			if (map != null) {
				// Download columns go into reused model fields: Type into progress, downloadsize
				// into score, size into studyTime and isDownload into download; DownloadReceiver
				// later updates score and studyTime the same way.
				videos.get(i).setProgress((Integer) map.get("Type"));
				videos.get(i).setScore((Integer) map.get("downloadsize"));
				videos.get(i).setStudyTime((Integer) map.get("size"));
				videos.get(i).setDownload((Integer) map.get("isDownload"));
			}
		}
		refreshVideoList();
	}

	/**
	 * 刷新视频列表
	 */
	final void refreshVideoList() {
		if (videos == null) {
			if (app.getStatus() == 0) {
				showLoginDialog();
			}
			return;
		}
		listContainer.setVisibility(View.VISIBLE);
		// A fresh adapter is built on each refresh from editMode, selectedPositions and this
		// cware's queued indices; prepareCwareData creates that indexMap entry before the list is
		// loaded from handleIntent.
		videoAdapter = new CourseVideoAdapter(this, videos, editMode,
				selectedPositions, indexMap.get(cwareId));
		videoList.setAdapter(videoAdapter);
	}

	/**
	 * 提示登录的对话框
	 */
	private void showLoginDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The positive button opens LoginActivity and finishes this screen; the negative one only
		// dismisses the dialog.
		builder.setTitle("本地没有数据，请在线登录")
				.setPositiveButton("确定", new LoginRedirectListener())
				.setNegativeButton("取消", new CancelDialogListener());
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 正在下载的条目的操作对话框
	 */
	void showPauseDialog(final int index) {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle("操作提示");
		// Both buttons call removeFromDownloads(index), so pausing and cancelling have the same
		// effect here.
		dialog.setButton("暂停下载", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				removeFromDownloads(index);
			}
		});
		dialog.setButton2("取消下载", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				removeFromDownloads(index);
			}
		});
		dialog.show();
	}

	/**
	 * 下载目录中是否有zip文件
	 */
	static boolean hasZipFiles() {
		String path = AppPreferences.getInstance().getImportPath(
				UrlConfig.getZipDir());
		// True only if the import directory exists and holds at least one .zip file; the existence
		// check runs first so listFiles is not called on a missing path.
		return FileUtil.exists(path)
				&& new File(path).listFiles(FileUtil.extensionFilter(".zip")).length > 0;
	}

	/**
	 * 已暂停的条目的操作对话框
	 */
	private void showResumeDialog(final int index) {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle("操作提示");
		dialog.setButton("继续下载", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Continue only starts DownloadService and leaves the queue and indexMap
				// unchanged.
				startService(new Intent(activity, DownloadService.class));
			}
		});
		dialog.setButton2("取消下载", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				removeFromDownloads(index);
			}
		});
		dialog.show();
	}

	/**
	 * 有网络时在线更新课件列表，否则从本地加载
	 */
	void refreshOnline() {
		// When online, the request is signed: Pkey is the MD5 hex of a fixed prefix plus the
		// formatted current time, and Ptime sends that same time. The task reports back through
		// handler. When offline, the video list is reloaded from the database.
		if (NetworkUtil.isNetworkAvailable(activity)) {
			ToastUtils.showToast(activity, "正在更新...");
			Map<String, String> map = new HashMap<String, String>();
			String time = DateUtil.formatDate(new Date());
			map.put("Pkey", Md5Util.md5Hex("YOUR_PKEY_SALT" + time));
			map.put("Ptime", time);
			map.put("classid", cwId);
			map.put("sid", app.getSid());
			coursewareListTask = new CoursewareListTask(handler);
			coursewareListTask.execute(new Map[] { map });
		} else {
			loadVideos();
		}
	}

	/**
	 * 跳转到激活页面
	 */
	void startActivation() {
		startActivity(new Intent(this, ActivationActivity.class));
	}

	/**
	 * 播放选中的视频
	 */
	void playVideo() {
		Intent intent = new Intent(this, Player.class);
		Bundle bundle = new Bundle();
		// Player gets its start position from videoIndex, so selectPosition must run before this;
		// the whole video list is passed serialized.
		bundle.putInt("index", videoIndex);
		bundle.putString("cwareID", cwareId);
		bundle.putString("cwareUrl", cwareUrl);
		bundle.putSerializable("videos", videos);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 从下载列表中移除指定的条目
	 * 
	 * @param index
	 *            下载列表里的索引
	 */
	public final void removeFromDownloads(int index) {

		/** 判断条目是否在下载列表中 */

		CourseDetail currentDetail = app.getCurrentCourse();
		// The item now downloading is matched on cware ID and index and stopped with a cmd 6
		// "download" broadcast. Any other queued item is removed from app.getItems() directly, and
		// the loop breaks right after the removal so the for-each does not go on iterating.
		if (null != currentDetail
				&& currentDetail.getCwareId().equals(cwareId)
				&& currentDetail.getIndex() == index) {
			Intent intent = new Intent();
			intent.putExtra("cmd", 6);
			intent.putExtra("cwID", cwId);
			intent.putExtra("cwareID", cwareId);
			intent.putExtra("index", index);
			intent.setAction("download");
			sendBroadcast(intent);
		} else {
			List<CourseDetail> list = app.getItems();
			for (CourseDetail detail : list) {
				if (detail.getCwareId().equals(cwareId)
						&& detail.getIndex() == index) {
					list.remove(detail);
					break;
				}
			}
		}
		// Integer.valueOf makes remove drop the value index, not the element at position index:
		// for [2,5] and index 5 the list becomes [2]. A missing entry throws NullPointerException,
		// which is caught and printed.
		try {
			// 更新条目状态
			indexMap.get(cwareId).remove(Integer.valueOf(index));
		} catch (Exception e) {
			e.printStackTrace();
		}
		videoAdapter.notifyDataSetChanged();
	}

	/**
	 * 启动后台下载服务 调用该方法之前判断是否已经在下载列表中
	 * 
	 * @param index
	 *            索引
	 * @param url
	 *            音频或视频地址
	 * @param title
	 *            标题
	 * @param type
	 *            下载类型(音频1)
	 * @param videoId
	 *            视频ID
	 */
	public final void startDownload(int index, String url, String title,
			int type, String videoId) {
		// Any status other than 1 only shows a toast asking the user to log in online.
		if (app.getStatus() == 1) {
			CourseDetail incomplete = new CourseDetail();
			// indexMap and removeFromDownloads match queue entries on the cware ID.
			incomplete.setCwareUrl(cwareUrl);
			incomplete.setCwareId(cwareId);
			incomplete.setIndex(index);
			incomplete.setType(type);
			incomplete.setVideoId(videoId);
			incomplete.setUrl(url);
			incomplete.setTitle(title);
			app.getItems().add(incomplete);

			// A download row is inserted only when no finished download exists for this video. It
			// starts with isDownload '0' and stores type in Type, which loadVideos later reads
			// back as progress.
			if (!CourseDao.isDownloaded(database, cwareId, videoId)) {
				String filepath = AppPreferences
						.getInstance()
						.getDownloadPath(UrlConfig
								.getDownloadDir())
						+ "/"
						+ cwareId
						+ "/"
						+ PathUtil.toDirName(videoId);
				String sql = "insert into download (CwareID,_id,uid,Type,Path,UpdateTime,isDownload) values (?, ?, ?, ?, ?, ?, '0')";
				DatabaseManager.appendToLogFile(sql);
				database.execSQL(sql, new Object[] { cwareId, videoId,
						app.getUserId(), type, filepath,
						DateUtil.formatDate(new Date()) });
			}
			// startService is called on every download; on a service that is already running it
			// delivers another start command instead of creating a second instance.
			Intent intent = new Intent(activity, DownloadService.class);
			activity.startService(intent);
			// progress holds the type, matching the Type column that loadVideos copies into
			// progress.
			videos.get(index).setProgress(type);
			indexMap.get(cwareId).add(index);
			videoAdapter.notifyDataSetChanged();
		} else {
			ToastUtils.showToast(activity, "请在线登录");
		}
	}

	/**
	 * 未下载完的条目的操作对话框
	 */
	static void showDeleteDialog(DownloadActivity activity, int index) {
		// Takes the activity explicitly and gives it, with index, to the continue and delete
		// listeners; the third button only cancels.
		AlertDialog dialog = new AlertDialog.Builder(activity).create();
		dialog.setTitle("操作提示");
		dialog.setButton("继续下载", new StartDownloadListener(activity, index));
		dialog.setButton2("删除", new DeleteConfirmListener(activity, index));
		dialog.setButton3("取消", new com.obdera.huabeisai.phone.course.ui.CancelDialogListener(activity));
		dialog.show();
	}

	/**
	 * 已下载完的条目（videoIndex）的操作对话框
	 */
	static void showItemOperations(DownloadActivity activity) {
		AlertDialog dialog = new AlertDialog.Builder(activity).create();
		dialog.setTitle("操作提示");
		// The play and delete listeners capture activity.videoIndex when the dialog is built, so
		// selectPosition must be called before this.
		dialog.setButton("播放", new ConfirmDownloadListener(activity, activity.videoIndex));
		dialog.setButton2("删除", new ClearDownloadListener(activity, activity.videoIndex));
		dialog.setButton3("取消", new com.obdera.huabeisai.phone.course.ui.CancelDialogListener(activity));
		dialog.show();
	}

	/**
	 * 选中视频列表中的条目
	 */
	final void selectPosition(int position) {
		videoIndex = position;
	}

	/**
	 * 按编辑模式（editMode，1 为选择删除）刷新列表的图标
	 */
	final void updateButtons() {
		// Nothing happens before a video list has been opened, because videoAdapter is created
		// only in refreshVideoList.
		if (videoAdapter != null) {
			videoAdapter.setState(editMode);
		}
	}

	Runnable downloadRunnable = new Runnable() {
		@Override
		public void run() {

		}

	};

	/** 界面刷新处理 */
	Handler handler;

	private ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {

			return false;
		}
	};

	/** 课件列表子列表点击事件 */
	private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			cwareName = cwareLists.get(groupPosition).get(childPosition)
					.getName();
			cwareId = cwareLists.get(groupPosition).get(childPosition)
					.getCwareId();
			cwareUrl = cwareLists.get(groupPosition).get(childPosition)
					.getPathUrl();
			prepareCwareData();
			loadVideos();
			return true;
		}
	};

	/**
	 * 响应下载列表条目的编辑按钮
	 */
	private View.OnClickListener editListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (videoAdapter == null)
				return;
			int state = videoAdapter.getState();
			if (state == 1) {
				state = 2;
				view.setBackgroundResource(R.drawable.ss_yxz_selector);
				selectedPositions.clear();
				headerView.setText("\n批量删除课件");
			} else {

				state = 1;
				view.setBackgroundResource(R.drawable.ss_btn_edit);
				headerView.setText(cwareName);
			}
			videoAdapter.setState(state);
		}

	};

	/**
	 * 响应下载列表条目的激活按钮
	 */
	private View.OnClickListener activateListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (videoAdapter == null)
				return;
			int mState = videoAdapter.getState();
			if (mState == 2 || mState == 0) {
				listContainer.setVisibility(View.GONE);
				expandableList.setVisibility(View.VISIBLE);
				selectedPositions.clear();
				videoAdapter.setState(1);
				headerView.setText(cwareName);
			}
		}
	};

	/** 视频列表条目点击事件 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

		}
	};

	/** 视频批量删除事件监听 */
	private View.OnClickListener deleteListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			for (int i = 0; i < selectedPositions.size(); i++) {
				if (selectedPositions.get(i) != null && (Boolean) selectedPositions.get(i)) {
					activity.removeFromDownloads(i);
					videoAdapter.notifyDataSetChanged();
				}
			}
			activateButton.setVisibility(View.GONE);

			videoAdapter.setState(-1);
			videoAdapter.notifyDataSetChanged();
			headerView.setText(cwareName);
			loadVideos();
			// 跳转到下载的视频列表页面
			listContainer.setVisibility(View.VISIBLE);
			expandableList.setVisibility(View.GONE);
		}
	};

	private class LoginRedirectListener implements
			DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Finishing after starting LoginActivity takes this screen off the back stack.
			Intent intent = new Intent(activity, LoginActivity.class);
			startActivity(intent);
			activity.finish();
		}
	}

	private class CancelDialogListener implements
			DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();

		}
	}

	/**
	 * 下载广播接收器，处理周期的跟新信息
	 */
	private DownloadReceiver receiver;
	private IntentFilter filter;

	@Override
	protected void onPause() {
		super.onPause();
		// Pause and resume are reported to StatsAgent in pairs.
		StatsAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatsAgent.onResume(this);
	}

	@Override
	protected void onStart() {
		// A new receiver and filter are registered on every start and unregistered in onStop, so
		// broadcasts update this screen only while it is started; the two calls must stay paired
		// or unregisterReceiver throws IllegalArgumentException.
		receiver = new DownloadReceiver(this);
		filter = new IntentFilter();
		filter.addAction("downloadUpdate");
		registerReceiver(receiver, filter);
		super.onStart();
	};

	@Override
	protected void onStop() {
		unregisterReceiver(receiver);
		super.onStop();
	};
}
