/*
 * Dialog button handler that clears one downloaded lesson. It deletes the stored file and its
 * database record, then resets that row's progress, score, study time and download flag and
 * redraws the list.
 */
package com.obdera.huabeisai.phone.course.ui;

import android.content.DialogInterface;

import com.obdera.huabeisai.phone.course.database.CourseDao;
import com.obdera.lib.util.FileUtil;

final class ClearDownloadListener implements DialogInterface.OnClickListener {
	private final int position;
	final DownloadActivity context;

	ClearDownloadListener(DownloadActivity activity, int pos) {
		this.context = activity;
		position = pos;
	}

	public final void onClick(DialogInterface dialog, int which) {
		context.selectPosition(position);
		String path = CourseDao.getDownloadPath(context.database,
				context.cwareId,
				context.videos.get(position).getVid());
		// An empty path means no download is recorded, so file and record deletion are skipped,
		// but the row state below is still reset.
		if (!path.equals("")) {
			FileUtil.deleteFile(path);
			CourseDao.deleteDownload(context.database,
					context.cwareId,
					context.videos.get(position).getVid());
		}
		// 恢复下载状态
		context.videos.get(position).setProgress(-1);
		context.videos.get(position).setScore(0);
		context.videos.get(position).setStudyTime(0);
		context.videos.get(position).setDownload(0);
		context.videoAdapter.notifyDataSetChanged();

		dialog.cancel();
	}
}
