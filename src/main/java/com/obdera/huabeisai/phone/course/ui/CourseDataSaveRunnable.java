/*
 * Background task that stores the activity's courseItems in the local database under the current
 * cwareId: known videos only get their length filled in, and new ones are inserted with encrypted
 * URLs.
 */
package com.obdera.huabeisai.phone.course.ui;

import com.obdera.crypto.AesCrypto;
import com.obdera.crypto.DeviceIds;
import com.obdera.huabeisai.phone.course.database.CourseDao;
import com.obdera.huabeisai.phone.course.model.CoursewareVideo;

final class CourseDataSaveRunnable implements Runnable {

	final CourseActivity activity;

	CourseDataSaveRunnable(CourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String encryptedAudioUrl = "";
		String encryptedVideoUrl = "";
		for (CoursewareVideo video : activity.courseItems) {
			// The vid is parsed and reprinted, so "007" and "7" map to the same row; a non-numeric
			// vid throws out of run and stops the loop.
			if (CourseDao.isVideoExists(activity.database,
					String.valueOf(Integer.parseInt(video.getVid())),
					activity.cwareId)) {
				// An existing row is updated only when its stored length is zero; its other
				// columns are not touched.
				if (CourseDao.isLengthZero(activity.database,
						String.valueOf(Integer.parseInt(video.getVid())),
						activity.cwareId)) {
					CourseDao.updateVideoLength(
							activity.database,
							activity.cwareId,
							String.valueOf(Integer.parseInt(video
									.getVid())), video.getLength());
				}
			} else {
				// The device ID is the encryption key. On failure the video is not inserted, so a
				// later run tries it again.
				try {
					encryptedAudioUrl = AesCrypto.encrypt(
							DeviceIds.getAndroidId(activity.activityRef),
							video.getAudioUrl());
					encryptedVideoUrl = AesCrypto.encrypt(
							DeviceIds.getAndroidId(activity.activityRef),
							video.getVideoUrl());
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}
				CourseDao.insertVideo(
						activity.database,
						activity.cwareId,
						String.valueOf(Integer.parseInt(video.getVid())),
						video.getTitle(), video.getLength(), encryptedAudioUrl,
						encryptedVideoUrl);
			}

		}
	}
}
