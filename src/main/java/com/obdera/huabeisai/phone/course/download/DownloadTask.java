/*
 * Downloads one course video in two threads, keeping per-thread progress in download_temp so a
 * paused download can resume. The constructor connects once to learn the size and records it. It
 * also writes an encrypted copy of the response body if none exists and reloads any saved
 * progress. download() then preallocates the file, starts a DownloadThread for each unfinished
 * block and polls every 900 ms. While polling it restarts failed threads and posts progress (5)
 * and completion (4) messages to the handler. The threads report back through addDownloaded and
 * updateThreadProgress.
 */
package com.obdera.huabeisai.phone.course.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.obdera.crypto.AesCrypto;
import com.obdera.crypto.DeviceIds;
import com.obdera.b.database.DatabaseManager;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 *
 * DownloadTask
 *
 * description 多线程下载文件
 */
public final class DownloadTask {

	private Handler handler;
	private Context context;
	private String cwareId;
	private SQLiteDatabase database;
	private int index;
	public String videoId;
	/**
	 * The URL encrypted with the device id; it serves only as the downpath key for this task's
	 * download_temp rows.
	 */
	private String savePath;
	private String url;
	private ThreadProgressStore progressStore;
	private int downloadedBytes = 0;
	private int totalSize = 0;
	/**
	 * Maps thread number, starting at 1, to bytes that thread has done; it is concurrent because
	 * the download threads write it.
	 */
	private Map threadProgress = new ConcurrentHashMap();
	private int blockSize;
	private boolean paused = false;
	private File outputFile;
	public DownloadThread[] threads;

	public DownloadTask(SQLiteDatabase database, int index, String cwareId,
			String videoId, String url, File saveDir, String fileName,
			Handler handler, Context context) {
		try {
			// 保存参数
			this.database = database;
			this.index = index;
			this.cwareId = cwareId;
			this.videoId = videoId;
			this.context = context;
			this.handler = handler;
			this.url = url;
			this.savePath = AesCrypto.encrypt(DeviceIds.getAndroidId(this.context), this.url);
			this.progressStore = new ThreadProgressStore(database);
			URL downloadUrl = new URL(url);
			this.threads = new DownloadThread[2];

			HttpURLConnection conn = (HttpURLConnection) downloadUrl
					.openConnection();
			conn.setConnectTimeout(20000);
			conn.setRequestMethod("GET");
			conn.setRequestProperty(
					"Accept",
					"image/gif, image/jpeg, image/pjpeg, image/pjpeg, "
							+ "application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
			conn.setRequestProperty("Accept-Language", "zh-CN");
			conn.setRequestProperty("Referer", url);
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty(
					"User-Agent",
					"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0;"
							+ " .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.connect();

			// 当文件大小为未知或请求访问失败时
			if (!(conn.getResponseCode() == 200)) {
				throw new RuntimeException("server no response ");
			}
			this.totalSize = conn.getContentLength();
			if (this.totalSize <= 0) {
				throw new RuntimeException("Unkown file size ");
			}
			// 创建好保存路径以及保存文件
			this.outputFile = new File(saveDir, fileName);
			String path = "update download set size =" + this.totalSize
					+ " where cwareID =" + this.cwareId + " and _id = "
					+ this.videoId;
			DatabaseManager.appendToLogFile(path);
			this.database.execSQL(
					"update download set size =? where cwareID =? and _id = ?",
					new Object[]{Integer.valueOf(this.totalSize), this.cwareId,
							this.videoId});

			// The encrypted copy is made from this same connection's body, and only when
			// videofile.dat is absent. A later task for the same folder reuses it.
			File encryptedFile = new File(saveDir, "videofile.dat");
			if (!encryptedFile.exists()) {

				InputStream inStream = conn.getInputStream();
				if (inStream != null) {
					AesCrypto.encryptStream(inStream, encryptedFile,
							DeviceIds.getAndroidId(this.context));
					inStream.close();
				}
			}

			// With no output file, any saved thread progress is stale, so it is dropped. A
			// starting progress of 1024 is posted unless a progress message is already queued.
			if (!this.outputFile.exists()) {
				this.progressStore.deleteThreadProgress(this.savePath);
					if (!this.handler.hasMessages(5)) {
						Message message = new Message();
						message.what = 5;
						Map data = new HashMap();
						data.put("cwareID", this.cwareId);
						data.put("index", this.index);
						data.put("videoId", this.videoId);
						data.put("downloadSize", 1024);
						data.put("size", this.totalSize);
						message.obj = data;
						this.handler.sendMessage(message);
					}
			}
			// 加载下载记录
			Map logdata = this.progressStore.loadThreadProgress(this.savePath);
			if (logdata.size() > 0) {
				for (Iterator it = logdata.entrySet().iterator(); it.hasNext(); ) {
					Map.Entry entry = (Map.Entry) it.next();
					this.threadProgress.put(entry.getKey(), entry.getValue());
				}
			}
			// 保存初始化的每个线程已下载的大小
			if (this.threadProgress.size() > 0) {
				if (this.threadProgress.size() == this.threads.length) {
					for (int i = 0; i < this.threads.length; i++) {
						this.downloadedBytes = (this.downloadedBytes + ((Integer) this.threadProgress
								.get(Integer.valueOf(i + 1))).intValue());
					}
				}
			}

			// 计算每条线程下载的数据长度
			this.blockSize = ((this.totalSize % this.threads.length) == 0 ? this.totalSize
					/ this.threads.length
					: this.totalSize / this.threads.length + 1);

		} catch (Exception e) {
			throw new RuntimeException("don't connection this url");
		}
	}

	/**
	 * 更新已下载的文件大小
	 *
	 * @param size
	 */
	protected final synchronized void addDownloaded(int size) {
		this.downloadedBytes += size;
	}

	/**
	 * 更新指定线程的下载长度
	 *
	 * @param threadId
	 * @param count
	 */
	protected final synchronized void updateThreadProgress(int threadId, int count) {
		this.threadProgress.put(Integer.valueOf(threadId),
				Integer.valueOf(count));
		this.progressStore.updateProgress(this.savePath, threadId, count);
	}

	/**
	 * 下载是否被暂停
	 */
	public final boolean isPaused() {
		return this.paused;
	}

	/**
	 * 暂停下载
	 */
	public final void pause() {
		this.paused = true;
	}

	public final int getIndex() {
		return this.index;
	}

	public final String getCwareId() {
		return this.cwareId;
	}

	/**
	 * 开始下载文件
	 *
	 * @return 已下载文件大小
	 * @throws Exception
	 */
	public final int download() throws Exception {
		RandomAccessFile file = null;
		try {
			file = new RandomAccessFile(this.outputFile, "rw");
			if (this.totalSize > 0)
				file.setLength(this.totalSize);
			file.close();

			// 设置需要下载的URL
			URL downloadUrl = new URL(this.url);

			// Without a count for every thread the saved state cannot be trusted. The counts
			// restart at 0 and the whole file is fetched again.
			if (this.threadProgress.size() != this.threads.length) {
				this.threadProgress.clear();
				for (int i = 0; i < this.threads.length; i++) {
					this.threadProgress.put(Integer.valueOf(i + 1),
							Integer.valueOf(0));
				}
				this.downloadedBytes = 0;
			}

			for (int i = 0; i < this.threads.length; i++) {
				int downloadedLength = ((Integer) this.threadProgress
						.get(Integer.valueOf(i + 1))).intValue();
				// 该线程未完成下载时,继续下载
				if ((downloadedLength < this.blockSize)
						&& (this.downloadedBytes + 1024 < this.totalSize)) {
					this.threads[i] = new DownloadThread(this, downloadUrl,
							this.outputFile, this.blockSize,
							(Integer) this.threadProgress.get(Integer.valueOf(i + 1)),
							i + 1);
					this.threads[i].setPriority(7);// 设置线程的优先级
					this.threads[i].start();
				} else
					this.threads[i] = null;// 表明该线程已经完成下载
			}

			// Rows are deleted before the insert, so each thread has exactly one row for later
			// updates.
			this.progressStore.deleteThreadProgress(this.savePath);
			this.progressStore.insertThreadProgress(this.savePath,
					this.threadProgress);

			boolean notFinished = true;
			int lastData = 0;
			while (notFinished) {
				Thread.sleep(900L);
				notFinished = false;
				for (int i = 0; i < this.threads.length; i++) {
					if (this.threads[i] == null
							|| this.threads[i].isFinished())
						continue;
					notFinished = true;
					// A thread whose status is -1 is replaced by a new one that resumes from its
					// last stored count.
					if (this.threads[i].getStatus() == -1L) {
						this.threads[i] = new DownloadThread(this, downloadUrl,
								this.outputFile, this.blockSize,
								(Integer) this.threadProgress.get(Integer.valueOf(i + 1)),
								i + 1);
						this.threads[i].setPriority(7);
						this.threads[i].start();
					}
				}
				// The reported size runs 1024 ahead of the count, as the threads skip the header:
				// with totalSize 10240, done means downloadedBytes reached 9216 (a file under 1024
				// bytes is done at once), and 4096 counted shows as 50 percent.
				int shouldUpdate = this.downloadedBytes + 1024;
				int progress = (int) ((float) shouldUpdate / this.totalSize * 100.0F);
				if (this.paused) {
					notFinished = false;
				} else {
					// A progress message goes out only when none is queued and the whole percent
					// has risen. For example, 49.6 and 49.9 both truncate to 49, so only the first
					// is sent.
					if ((!this.handler.hasMessages(5))
							&& (lastData < progress)) {
						Message message = new Message();
						message.what = 5;
						Map data = new HashMap();
						data.put("cwareID", this.cwareId);
						data.put("index", this.index);
						data.put("videoId", this.videoId);
						data.put("downloadSize", shouldUpdate);
						data.put("size", this.totalSize);
						message.obj = data;
						this.handler.sendMessage(message);
						lastData = progress;
						System.out.println("下载进度：" + progress);
					}
				}

				// Completion is posted once, when the reported size reaches the total, unless a
				// completion message is already pending.
				if ((shouldUpdate >= this.totalSize)
						&& (!this.handler.hasMessages(4))) {
					Message message = new Message();
					message.what = 4;
					Map data = new HashMap();
					data.put("cwareID", this.cwareId);
					data.put("index", this.index);
					data.put("videoId", this.videoId);
					message.obj = data;
					this.handler.sendMessage(message);
					notFinished = false;
				}
			}
			// Progress rows are kept only when paused, so the next task for the same URL can
			// resume from them.
			if (!this.paused)
				this.progressStore.deleteThreadProgress(this.savePath);
		} catch (Exception e) {
			// Any failure, including thread interruption, is rethrown as one generic exception,
			// which DownloadLoop reports as what -1.
			throw new Exception("file download fail");
		}
		return this.downloadedBytes;
	}
}
