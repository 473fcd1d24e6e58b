/*
 * Fetches the response of the time URL with the given parameters and writes its bytes to the file
 * passed to the constructor. The request runs in doInBackground. The copy runs in onPostExecute,
 * in 1024-byte chunks, until read returns -1.
 */
package com.obdera.huabeisai.phone.course.task;

import android.os.AsyncTask;

import com.obdera.huabeisai.phone.main.config.UrlConfig;
import com.obdera.lib.util.HttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Map;

/**
 * 下载文件
 * 
 */
public final class FileDownloadTask extends AsyncTask {
	private File	file;

	public FileDownloadTask(File file) {
		super();
		this.file = file;
	}

	@Override
	protected Object doInBackground(Object... params) {
		@SuppressWarnings("unchecked")
		Map<String, String> paramMap = (Map<String, String>) params[0];
		InputStream in = HttpUtil.openStream(UrlConfig.getTimeUrl(), paramMap);
		if (in != null && isCancelled() == false) {
			return in;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		InputStream in = (InputStream) result;
		try {
			if (in != null) {
				FileOutputStream fileOutputStream = new FileOutputStream(this.file);
				byte buf[] = new byte[1024];
				do {
					int numread = in.read(buf);
					if (numread == -1) {
						break;
					}
					fileOutputStream.write(buf, 0, numread);
				} while (true);
				fileOutputStream.close();
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
