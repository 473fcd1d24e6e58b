package com.obdera.lib.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 文件与目录
 */
public final class FileUtil {
	public static boolean createPath(String path) {
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}

	public static boolean createFolder(String path) {
		return createPath(path);
	}

	public static boolean createDir(String path) {
		return createPath(path);
	}

	public static boolean exists(String path) {
		return path != null && new File(path).exists();
	}

	/** 删除文件，或连同内容删除目录 */
	public static boolean deleteFile(String path) {
		return path != null && delete(new File(path));
	}

	private static boolean delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		return file.delete();
	}

	/** 按扩展名（不区分大小写）过滤 */
	public static FilenameFilter extensionFilter(final String extension) {
		return new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.toLowerCase().endsWith(extension.toLowerCase());
			}
		};
	}

	/** 同步下载到本地文件，失败时只打印异常 */
	public static boolean downloadFile(String url, String localPath) {
		try {
			InputStream is = HttpUtil.getStream(url, new HashMap<String, String>());
			if (is == null) {
				return false;
			}
			File file = new File(localPath);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			FileOutputStream fos = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
			fos.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
