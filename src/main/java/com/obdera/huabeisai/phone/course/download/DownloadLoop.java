/*
 * Runs on its own thread and works through the application's queue of CourseDetail items one at a
 * time. It always takes the head, marks it as the current course and removes it when done. For
 * each item with a stored path it makes the folder, fetches the time point and lecture files if
 * absent, then runs a DownloadTask for the video. The loop ends when the queue is empty, including
 * when cancelCurrentDownload clears it, and then stops the service.
 */
package com.obdera.huabeisai.phone.course.download;

import android.os.Message;

import com.obdera.crypto.Md5Util;
import com.obdera.huabeisai.phone.course.database.CourseDao;
import com.obdera.huabeisai.phone.course.model.CourseDetail;
import com.obdera.huabeisai.phone.course.task.FileDownloadTask;
import com.obdera.huabeisai.phone.course.task.HtmlDownloadTask;
import com.obdera.util.DateUtil;
import com.obdera.lib.util.FileUtil;
import com.obdera.lib.util.IdUtil;
import com.obdera.lib.util.UrlUtil;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * ==========================================
 *
 *        下载循环线程
 *
 * ==========================================
 */
final class DownloadLoop implements Runnable {

	final DownloadService service;

	DownloadLoop(DownloadService paramDownloadService) {
		this.service = paramDownloadService;
	}

	@Override
	public final void run() {
		while (this.service.app.getItems().size() > 0) {
			CourseDetail courseDetail = this.service.app.getItems().get(0);
			this.service.app.setCurrentCourse(courseDetail);
			if(service.app.getCurrentCourse() != null){

				CourseDetail currentDetail = service.app.getCurrentCourse();
				String cwareId = currentDetail.getCwareId();
				String videoId = currentDetail.getVideoId();
				String cwareUrl = currentDetail.getCwareUrl();
				int index = currentDetail.getIndex();
				String url = currentDetail.getUrl();

				String path = CourseDao.getDownloadPath(
						service.database, cwareId, videoId);

				// An empty path skips all downloading for the item; the item is still removed
				// below.
				if (!"".equals(path)) {
					if (path.contains("videofile.dat")) {
						// A path naming the encrypted video file is cut back to its folder, e.g.
						// /sd/c/1/videofile.dat becomes /sd/c/1.
						path = path.substring(0, path.lastIndexOf("/"));
					}

					FileUtil.createFolder(path);

					// 下载打点文件
					Map params = new HashMap();
					String dateStr = DateUtil.format(new Date());
					// Pkey is the MD5 hex of a fixed prefix followed by the same timestamp sent as
					// Ptime, so both must come from one dateStr.
					String p = "YOUR_PKEY_SECRET" + dateStr;
					p = Md5Util.md5Hex(p);
					params.put("Pkey", p);
					params.put("Ptime", dateStr);
					params.put("id", IdUtil.encode(videoId));
					params.put("pathurl",cwareUrl);

					File save = new File(path + "/" + "timepoint.xml" );
					// Each side file is fetched only when it is not already on disk.
					if (!save.exists()) {
						new FileDownloadTask(save).execute(params);
					}
					// 下载讲义文件
					save = new File(path + "/" + "paper.xml");
					if (!save.exists()) {
						new HtmlDownloadTask(save, cwareUrl, service.app,path).execute(params);
					}
					// 下载加密的视频
					try {
						DownloadTask task = new DownloadTask(service.database, index, cwareId, videoId,
								UrlUtil.convert(url), new File(path),
								"videofile.mp4", service.handler, service.app);

						service.downloadTasks.add(task);
						// download() polls until the video finishes, is paused or fails, so this
						// thread blocks here and the next item waits.
						task.download();

					} catch (Exception e) {
						// Any failure creating or running the task, including the connection
						// checks in its constructor, is reported to the handler as what -1 with
						// the item's ids.
						HashMap map = new HashMap();
						map.put("cwareID", cwareId);
						map.put("index", index);
						map.put("videoId", videoId);
						Message message = new Message();
						message.obj = map;
						message.what = -1;
						this.service.handler.sendMessage(message);
						e.printStackTrace();
					}
				}
			}
			// The item leaves the queue even when skipped or failed. Its task leaves the shared
			// list, so receivers no longer reach it. The one-second pause runs only when the list
			// exists.
			this.service.app.getItems().remove(courseDetail);
			if (this.service.downloadTasks != null) {
				try {
					Iterator iterator = this.service.downloadTasks.iterator();
					while (iterator.hasNext()) {
						DownloadTask task = (DownloadTask) iterator.next();
						if ((task.getCwareId().equals(courseDetail.getCwareId()))
								&& (task.videoId.equals(courseDetail.getVideoId()))) {
							this.service.downloadTasks.remove(task);
							break;
						}
					}
					Thread.sleep(1000L);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		service.stopSelf();
	}
}
