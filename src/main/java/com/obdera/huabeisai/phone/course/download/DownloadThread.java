/*
 * Runs one ranged HTTP fetch into a shared output file and reports each chunk to its DownloadTask,
 * which keeps the byte total and per-thread progress current. The task creates the thread with its
 * segment number and previously saved byte count. After run ends, the task reads isFinished and
 * getStatus. Writes go straight to the segment's own offset, so several threads can fill the same
 * file in parallel. The file must already have its full length, because the last segment's end is
 * taken from it.
 */
package com.obdera.huabeisai.phone.course.download;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件中的一段（Range 请求）。第 threadId 段为 [blockSize*(threadId-1), blockSize*threadId)，
 * 已下载的部分跳过；文件头 1024 字节只存于 videofile.dat，各段都不下载这 1024 字节。
 */
final class DownloadThread extends Thread {
	private final DownloadTask task;
	private final URL url;
	private final File outputFile;
	private final int blockSize;
	private final int threadId;
	/** 本段已下载的字节数 */
	private int downloaded;
	/**
	 * Both flags are volatile because the task reads them from another thread. status stays 0
	 * until run ends, so a reader polling earlier sees neither a count nor a failure.
	 */
	private volatile boolean finished = false;
	/** 已下载的字节数，失败或未下载完就断开时为 -1 */
	private volatile long status = 0;

	DownloadThread(DownloadTask task, URL url, File outputFile, int blockSize, Integer downloaded, int threadId) {
		this.task = task;
		this.url = url;
		this.outputFile = outputFile;
		this.blockSize = blockSize;
		this.downloaded = downloaded.intValue();
		this.threadId = threadId;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		RandomAccessFile file = null;
		int start = 0, end = -1;
		try {
			// Segment 1 is pushed past the 1024-byte header, and saved progress is added. For
			// example, blockSize 4096, threadId 2 and downloaded 100 give start 4196.
			start = Math.max(blockSize * (threadId - 1), 1024) + downloaded;
			// The long multiply avoids int overflow before clamping to the file length, so the
			// last segment stops at the final byte. For example, threadId 3, blockSize 4096 and
			// length 10000 give end 9999.
			end = (int) Math.min((long) blockSize * threadId, outputFile.length()) - 1;
			// A complete or empty segment skips the request and falls through to be marked
			// finished.
			if (start <= end) {
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(20000);
				conn.setReadTimeout(20000);
				conn.setRequestMethod("GET");
				conn.setRequestProperty("Referer", url.toString());
				conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
				// A server that ignores Range answers 200 with the whole file, which would be
				// written at this segment's offset. So only 206 is accepted.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
					throw new RuntimeException("range not supported");
				}
				InputStream in = conn.getInputStream();
				// Mode rwd makes every write reach the storage device before it returns.
				file = new RandomAccessFile(outputFile, "rwd");
				file.seek(start);
				byte[] buffer = new byte[8192];
				int len;
				while (!task.isPaused() && start <= end && (len = in.read(buffer)) != -1) {
					// Trims a read that runs past end, so the neighbouring segment's bytes are not
					// overwritten.
					len = Math.min(len, end - start + 1);
					file.write(buffer, 0, len);
					start += len;
					downloaded += len;
					task.addDownloaded(len);
					task.updateThreadProgress(threadId, downloaded);
				}
				in.close();
			}
			finished = start > end;
			// A pause keeps the partial count so the segment can resume later. An unpaused stop
			// short of end reports -1.
			status = finished || task.isPaused() ? downloaded : -1;
		} catch (Exception e) {
			e.printStackTrace();
			status = -1;
		} finally {
			try {
				if (file != null) {
					file.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 本段是否已下载完 */
	public boolean isFinished() {
		return finished;
	}

	/** 已下载的字节数，-1 表示失败（由 DownloadTask 重新开始本段） */
	public long getStatus() {
		return status;
	}
}
