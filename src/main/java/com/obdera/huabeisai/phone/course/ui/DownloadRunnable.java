package com.obdera.huabeisai.phone.course.ui;

import com.obdera.huabeisai.phone.course.database.CourseDao;
import com.obdera.huabeisai.phone.course.model.CoursewareVideo;
import com.obdera.crypto.AesCrypto;
import com.obdera.crypto.DeviceIds;

/**
 * Stores each of the activity's videos for the current courseware, then sends message 0 to the
 * activity's handler once the whole list is done.
 */
final class DownloadRunnable implements Runnable {
	final DownloadActivity context;

	DownloadRunnable(DownloadActivity activity) {
		this.context = activity;
	}

	public final void run() {
		for (CoursewareVideo cwareVideo : context.videos) {
			// The vid is normalised through Integer.parseInt, so "07" is stored as "7"; a
			// non-numeric vid throws, and the loop ends without sending the message.
			Boolean isExist = CourseDao.isVideoExists(context.database,
					String.valueOf(Integer.parseInt(cwareVideo.getVid())),
					context.cwareId);

			// If either encryption throws, the row is not inserted, so a later run tries it again.
			if (!isExist) {// 插入数据库
				String audioUrl = "";
				String videoUrl = "";
				// 地址加密后再存储
				try {
					audioUrl = AesCrypto.encrypt(
							DeviceIds.getAndroidId(context),
							cwareVideo.getAudioUrl());
					videoUrl = AesCrypto.encrypt(
							DeviceIds.getAndroidId(context),
							cwareVideo.getVideoUrl());
				} catch (Exception e1) {
					e1.printStackTrace();
					continue;
				}

				CourseDao.insertVideo(context.database, context.cwareId,
						String.valueOf(Integer.parseInt(cwareVideo
								.getVid())), cwareVideo.getTitle(),
						cwareVideo.getLength(), audioUrl, videoUrl);

			} else {// 已存在
				Boolean isEffective = CourseDao.isLengthZero(
						context.database,
						String.valueOf(Integer.parseInt(cwareVideo
								.getVid())), context.cwareId);
				// An existing row only gets the new length when its stored length is zero.
				if (isEffective) {
					CourseDao.updateVideoLength(context.database,
							context.cwareId, String.valueOf(Integer
									.parseInt(cwareVideo.getVid())),
							cwareVideo.getLength());
				}
			}
		}

		context.handler.sendEmptyMessage(0);
	}
}
