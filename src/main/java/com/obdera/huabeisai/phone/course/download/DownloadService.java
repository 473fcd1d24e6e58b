/*
 * Background service that owns the download state its helpers share: the application object, the
 * main-thread handler, the database and the list of running tasks. Creating it registers the pause
 * and connectivity receivers and starts the DownloadLoop thread, which stops the service once the
 * queue empties. Destroying it unregisters both receivers. It offers no binding.
 */
package com.obdera.huabeisai.phone.course.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;

import com.obdera.b.database.DatabaseManager;
import com.obdera.huabeisai.phone.main.ui.ModelApplication;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 下载服务类
 */
public class DownloadService extends Service {

	public static DownloadService instance;
	ModelApplication app;
	DownloadHandler handler;
	Context context;
	SQLiteDatabase database;
	List downloadTasks;
	private PauseReceiver pauseReceiver;
	private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);
	/**
	 * Counts progress messages between database writes; only DownloadHandler reads and resets it,
	 * on the main thread.
	 */
	int updateCounter = 0;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		this.app = ((ModelApplication) getApplicationContext());
		this.context = this;
		this.pauseReceiver = new PauseReceiver(this);
		this.handler = new DownloadHandler(this);
		// The loop thread adds and removes tasks while the receivers walk the list on the main
		// thread, so each walk goes over its own copy.
		this.downloadTasks = new CopyOnWriteArrayList();
		// Static handle to the running service, set here and cleared in onDestroy.
		instance = this;
		this.database = DatabaseManager.getDatabase();

		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("download");
		registerReceiver(this.pauseReceiver, localIntentFilter);

		// 注册一个监听网络的广播
		IntentFilter connectIntentFilter = new IntentFilter();
		connectIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(this.connectivityReceiver, connectIntentFilter);

		// The loop starts last, after the handler, database and task list exist, because it uses
		// all of them at once.
		new Thread(new DownloadLoop(this)).start();
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// 取消注册
		unregisterReceiver(this.pauseReceiver);
		unregisterReceiver(connectivityReceiver);
		instance = null;
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent paramIntent, int paramInt1,
			int paramInt2) {
		return super.onStartCommand(paramIntent, paramInt1, paramInt2);
	}

	/**
	 * Pauses the first task whose cwareId and index match the current course. It then drops the
	 * current course and empties the queue, so the loop exits after its present item.
	 */
	public final void cancelCurrentDownload() {
		if (this.app.getCurrentCourse() != null && this.downloadTasks != null) {
			for (Iterator localIterator = this.downloadTasks.iterator();localIterator.hasNext();) {
				DownloadTask task = (DownloadTask) localIterator.next();
				if (!task.getCwareId().equals(app.getCurrentCourse().getCwareId()))
					continue;
				if (task.getIndex() != app.getCurrentCourse().getIndex())
					continue;
				task.pause();
				break;
			}
		}
		this.app.setCurrentCourse(null);
		this.app.getItems().clear();
	}

}
