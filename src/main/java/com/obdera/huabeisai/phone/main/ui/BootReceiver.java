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
			String oldDbPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ UrlConfig.getDbDir()
					+ File.separator + UrlConfig.getDbName();
			File oldDbFile = new File(oldDbPath);
			if (oldDbFile.exists()) {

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
					e.printStackTrace();
				}
			}
		}
	}

}
