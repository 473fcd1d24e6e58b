/*
 * Reacts to the boot broadcast by copying the app database from external storage into the private
 * files directory, in 1 KB chunks.
 */
package com.obdera.huabeisai.phone.main.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.obdera.util.StorageUtil;
import com.obdera.huabeisai.phone.main.config.UrlConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * android开机事件监听器
 * 
 */
public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (StorageUtil.isExternalStorageAvailable()) {
			// The source is <external storage>/<db dir>/<db name>; the target uses the same name
			// directly under getFilesDir().
			String oldDbPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ UrlConfig.getDbDir()
					+ File.separator + UrlConfig.getDbName();
			// If the private file does not exist, its lastModified is 0, so any existing external
			// file counts as newer and is copied.
			File oldDbFile = new File(oldDbPath);
			// 只在SD卡上的数据库比应用内的新时拷贝, 不用旧的覆盖无卡时存下的数据
			if (oldDbFile.exists() && oldDbFile.lastModified() > new File(
					context.getFilesDir(), UrlConfig.getDbName()).lastModified()) {

				try {
					FileInputStream oldDb = new FileInputStream(oldDbPath);
					FileOutputStream newDb = new FileOutputStream(
							context.getFilesDir() + File.separator
									+ UrlConfig.getDbName());
					byte[] buf = new byte[1024];
					int len;
					while ((len = oldDb.read(buf)) != -1) {
						newDb.write(buf, 0, len);
					}
					newDb.flush();
					newDb.close();
					oldDb.close();
				} catch (Exception e) {
					// A failure while copying is printed and not retried; the receiver ends either
					// way.
					e.printStackTrace();
				}
			}
		}
	}

}
