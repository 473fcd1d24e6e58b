/*
 * Applies "downloadUpdate" broadcasts to the activity's shared state. cmd 0 empties every
 * queued-index list; -1 and 4 drop one index for a cware; 4 also marks the video complete and
 * refreshes its downloaded count; 5 copies live progress. Each branch catches exceptions, so a
 * missing entry or adapter only prints a stack trace.
 */
package com.obdera.huabeisai.phone.course.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdera.huabeisai.phone.course.database.CourseDao;

import java.util.List;

/**
 * 下载,刷新界面
 */
public class DownloadReceiver extends BroadcastReceiver {
	final DownloadActivity activity;

	public DownloadReceiver(DownloadActivity activity) {
        this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// With no cmd extra the value defaults to -1, so such an Intent is handled as a
		// single-item removal.
		int cmd = intent.getIntExtra("cmd", -1);
		String cwId = intent.getStringExtra("cwareID");
		int index = intent.getIntExtra("index", 0);
		switch (cmd) {
		case 0: // 清空下载队列
			try {
				for (List<Integer> list : activity.indexMap.values()) {
					list.clear();
				}
				if (activity.videoAdapter != null) {
					activity.videoAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case -1:
			try {
				activity.indexMap.get(cwId).remove(Integer.valueOf(index));
				if (cwId.equals(activity.cwareId)) {
					activity.videoAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 4: // 下载完成
			try {
				activity.indexMap.get(cwId).remove(Integer.valueOf(index));
				if (cwId.equals(activity.cwareId)) {
					// Setting score to studyTime marks the video as finished, with the downloaded
					// size equal to the total size, for example 5120 of 5120.
					activity.videos.get(index).setScore(
							activity.videos.get(index).getStudyTime());
					activity.videoAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				activity.downloadMap.put(cwId,
						CourseDao.getDownloadedSize(activity.database, cwId));
				activity.groupAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 5: // 下载中实时数据
			try {
				int downloadSize = intent.getIntExtra("downloadSize", 0);
				int size = intent.getIntExtra("size", 0);
				if (cwId.equals(activity.cwareId)) {
					// The bounds check keeps a stale index from a broadcast meant for another list
					// out of range.
					if (activity.videos != null
							&& index < activity.videos.size()
							&& activity.videos.get(index) != null) {
						activity.videos.get(index).setScore(downloadSize);
						// A size of 0 keeps the earlier total, so an update without a size does
						// not wipe it.
						if (size != 0) {
							activity.videos.get(index).setStudyTime(size);
						}
					}
					if (activity.videoAdapter != null) {
						activity.videoAdapter.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

}
