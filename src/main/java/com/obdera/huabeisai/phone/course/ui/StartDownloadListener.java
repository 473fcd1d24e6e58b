/*
 * Dialog button handler that starts downloading the row fixed at construction, passing its URL,
 * title, type and id to the activity.
 */
package com.obdera.huabeisai.phone.course.ui;

import android.content.DialogInterface;

import com.obdera.huabeisai.phone.course.model.CoursewareVideo;

final class StartDownloadListener implements DialogInterface.OnClickListener {
	private final int position;
	final DownloadActivity context;

	StartDownloadListener(DownloadActivity activity, int pos) {
		this.context = activity;
		position = pos;
	}

	public final void onClick(DialogInterface dialog, int which) {
		CoursewareVideo cwareVideo = context.videos.get(position);

		// Progress doubles as the download type here: 1 picks the audio URL, while any other
		// value, including -1 after a clear, picks the video URL.
		int type = cwareVideo.getProgress();// 下载类型(音频1)
		String url = "";
		if (type == 1) {
			url = cwareVideo.getAudioUrl();
		} else {
			url = cwareVideo.getVideoUrl();
		}

		String title = cwareVideo.getTitle();
		String videoId = cwareVideo.getVid();

		context.startDownload(position, url, title, type, videoId);
	}
}
