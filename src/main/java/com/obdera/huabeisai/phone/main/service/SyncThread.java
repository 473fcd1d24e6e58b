/*
 * Runs one upload pass off the main thread for an AnalyticsService. It first posts device details
 * if a preference flag says they are pending. It then sends five local tables in turn as XML. On a
 * code "1" reply the flag is cleared, or the table's rows with CreateTime up to the returned time
 * are deleted. Each table has its own try block, so one failure does not stop the rest.
 */
package com.obdera.huabeisai.phone.main.service;

import android.database.Cursor;
import android.os.Build;

import com.obdera.b.database.AppPreferences;
import com.obdera.b.database.DatabaseManager;
import com.obdera.util.AppInfoUtil;
import com.obdera.util.DateUtil;
import com.obdera.lib.util.HttpUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.huabeisai.phone.main.config.UrlConfig;

import java.io.InputStream;
import java.util.Date;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * 执行数据上传的线程
 * 
 */
final class SyncThread extends Thread {

	final AnalyticsService service;

	SyncThread(AnalyticsService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		try {
			// 发送设备信息
			if (AppPreferences.getInstance().isPhoneNeedSend()) {
				// With no network the device-info post is skipped; the flag stays set, so it is
				// retried on the next start.
				if (NetworkUtil.isNetworkAvailable(service.app)) {
					int version = AppInfoUtil.getAppVersion(service.app);
					String uid = AppPreferences.getInstance().getUid();
					String updateTime = AppPreferences.getInstance()
							.getAppUpdateDate();
					String setupTime = DateUtil.formatDate(new Date());
					// Joins model, SDK level and release with commas, giving "MODEL,SDK,RELEASE".
					String sysVersion = new StringBuilder(String.valueOf(Build.MODEL))
							.append(",").append(Build.VERSION.SDK).append(",")
							.append(Build.VERSION.RELEASE).toString();
					// AppSetupTime and CreateTime both come from the current time, so both carry
					// the moment of sending.
					String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><ret>"
							+ "<DeviceID>"
							+ service.deviceId
							+ "</DeviceID>"
							+ "<Source>1</Source>"
							+ "<AppVersion>"
							+ version
							+ "</AppVersion>"
							+ "<SysVersion>"
							+ sysVersion
							+ "</SysVersion>"
							+ "<AppUpdateTime>"
							+ updateTime
							+ "</AppUpdateTime>"
							+ "<AppSetupTime>"
							+ setupTime
							+ "</AppSetupTime>"
							+ "<CreateTime>"
							+ DateUtil.formatDate(new Date())
							+ "</CreateTime>"
							+ "<UID>"
							+ uid
							+ "</UID></ret>";
					InputStream in = HttpUtil.post(UrlConfig.getSetPhoneUrl(),
							xml);
					Document doc = AnalyticsService.parseDocument(in);
					if (doc != null) {
						Map resultMap = AnalyticsService.parseResponse(doc);
						// Only a reply with code "1" clears the flag; a null document or any other
						// code leaves it set for the next pass.
						if ("1".equals(resultMap.get("code"))) {
							// 服务器接受成功
							AppPreferences.getInstance().disablePhoneNeedSend();
						}
					}
				}
			}

			// One cursor variable serves all five blocks; each finally closes it before the next
			// query replaces it.
			Cursor cursor = null;
			try {
				// 发送使用记录
				cursor = service.database
						.rawQuery(
								"select _id,Time,Type,CreateTime,UID from UseInfo ",
								null);
				// An empty table produces no request, so nothing is posted and nothing is deleted.
				if (cursor != null && cursor.getCount() > 0) {
					InputStream in = HttpUtil.post(UrlConfig.getSetUseUrl(),
							service.buildRequestXml(cursor));
					Document doc = AnalyticsService.parseDocument(in);

					if (doc != null) {
						Map resultMap = AnalyticsService.parseResponse(doc);

						if ("1".equals(resultMap.get("code"))) {
							String time = (String) resultMap.get("time");
							// The cutoff comes from the server's time, not from the rows sent;
							// with no time element the bound becomes an empty string.
							service.database
									.execSQL(
											"delete from UseInfo where CreateTime <= ?",
											new String[] { time == null ? ""
													: time });
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			// Login records follow the same send-then-delete steps; a failure in the usage block
			// was caught above, so this block still runs.
			try {
				// 发送登陆信息
				cursor = service.database.rawQuery(
						"select _id,CreateTime,UID from LoginInfo ", null);

				if (cursor != null && cursor.getCount() > 0) {
					InputStream in = HttpUtil.post(UrlConfig.getSetLoginUrl(),
							service.buildRequestXml(cursor));
					Document doc = AnalyticsService.parseDocument(in);
					if (doc != null) {
						Map<String, String> resultMap = AnalyticsService
								.parseResponse(doc);
						if ("1".equals(resultMap.get("code"))) {
							String time = resultMap.get("time");
							// Uses DatabaseManager.getDatabase() here, while the usage and import
							// blocks use service.database, which onCreate took from the same call.
							DatabaseManager
									.getDatabase()
									.execSQL(
											"delete from LoginInfo where CreateTime <= ?",
											new String[] { time == null ? ""
													: time });
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			try {
				// 发送浏览记录
				cursor = service.database
						.rawQuery(
								"select _id,VideoID,SubjectID,UID,CreateTime,Time,Type from historyinfo",
								null);
				// Browsing history is sent only if the table has rows, as with the other tables.
				if (cursor != null && cursor.getCount() > 0) {
					InputStream in = HttpUtil.post(
							UrlConfig.getSetHistoryUrl(),
							service.buildRequestXml(cursor));
					Document doc = AnalyticsService.parseDocument(in);
					if (doc != null) {
						Map resultMap = AnalyticsService.parseResponse(doc);

						if ("1".equals(resultMap.get("code"))) {
							String time = (String) resultMap.get("time");
							DatabaseManager
									.getDatabase()
									.execSQL(
											"delete from historyinfo where CreateTime <= ?",
											new String[] { time == null ? ""
													: time });
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			try {
				// 发送下载记录
				cursor = service.database
						.rawQuery(
								"select _id,UID,SubjectID,VideoID,CreateTime,Time,Type from DownloadInfo",
								null);
				// Download records follow the same pattern, with rows deleted only after a code
				// "1" reply.
				if (cursor != null && cursor.getCount() > 0) {
					InputStream in = HttpUtil.post(
							UrlConfig.getSetDownloadUrl(),
							service.buildRequestXml(cursor));
					Document doc = AnalyticsService.parseDocument(in);
					if (doc != null) {
						Map resultMap = AnalyticsService.parseResponse(doc);
						if ("1".equals(resultMap.get("code"))) {
							String time = (String) resultMap.get("time");
							DatabaseManager
									.getDatabase()
									.execSQL(
											"delete from DownloadInfo where CreateTime <= ?",
											new String[] { time == null ? ""
													: time });
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			try {
				// 发送导入记录
				cursor = service.database
						.rawQuery(
								"select _id,UID,SubjectID,VideoID,CreateTime,Time,Type from importInfo",
								null);
				// Import records are the last table in the pass; its result does not affect the
				// stop message below.
				if (cursor != null && cursor.getCount() > 0) {
					InputStream in = HttpUtil.post(
							UrlConfig.getSetImportUrl(),
							service.buildRequestXml(cursor));
					Document doc = AnalyticsService.parseDocument(in);
					if (doc != null) {
						Map<String, String> resultMap = AnalyticsService
								.parseResponse(doc);

						if ("1".equals(resultMap.get("code"))) {
							String time = resultMap.get("time");
							service.database
									.execSQL(
											"delete from importInfo where CreateTime <= ?",
											new String[] { time == null ? ""
													: time });
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after the outer try, even when the outer catch has handled an exception, so the
		// service is asked to stop once the pass ends.
		service.handler.sendEmptyMessage(-1);
	}
}
