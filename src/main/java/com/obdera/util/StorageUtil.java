package com.obdera.util;

import android.os.Environment;

import java.io.File;

/**
 * 外部存储状态与剩余空间（MB）
 */
public final class StorageUtil {
	public static boolean isExternalStorageAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isAvailable() {
		return isExternalStorageAvailable();
	}

	public static boolean hasFreeSpace(int mb) {
		return isExternalStorageAvailable()
				&& getAvailableSize(Environment.getExternalStorageDirectory().getPath()) >= mb;
	}

	public static boolean hasEnoughSpace(int mb) {
		return hasFreeSpace(mb);
	}

	public static long getAvailableSize(String path) {
		return new File(path).getUsableSpace() / 1024 / 1024;
	}

	public static long getAvailableSpace(String path) {
		return getAvailableSize(path);
	}
}
