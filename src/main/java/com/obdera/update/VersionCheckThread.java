/*
 * Fetches the version XML from the updater's server on a background thread and parses it with
 * AppUpdater.parseVersionXml into updater.versionInfo. It then compares the parsed verCode with
 * the installed version code. A higher remote code posts MSG_UPDATE_AVAILABLE carrying the info
 * text. An equal or lower code, unparsable XML or any exception posts MSG_NO_UPDATE.
 */
package com.obdera.update;

import android.os.Message;

import com.obdera.b.database.FileLogger;
import com.obdera.util.AppInfoUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

final class VersionCheckThread extends Thread {
    final AppUpdater updater;

    VersionCheckThread(AppUpdater updater) {
        this.updater = updater;
    }

    @Override
    public final void run() {
        StringBuilder versionXml = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        HttpParams params = client.getParams();
        // The connect and read timeouts are 5000 ms each.
        HttpConnectionParams.setConnectionTimeout(params, 5000);
        HttpConnectionParams.setSoTimeout(params, 5000);
        try {
            // File.separator supplies the slash between the base URL and the file name.
            HttpGet get = new HttpGet(updater.serverUrl + File.separator
                    + updater.versionFileName);
            HttpResponse response = client.execute(get);
            HttpEntity entity = response.getEntity();
            // A response without an entity sends no message at all, so the Handler receives
            // nothing for this check.
            if (entity != null) {
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(entity.getContent(), HTTP.UTF_8),
                        8192);
                String line = null;
                while ((line = reader.readLine()) != null) {
                    // Each line gets its newline back, because readLine strips it.
                    versionXml.append(line + "\n");
                }
                reader.close();
                // 检查APK是否需要更新
                updater.versionInfo = AppUpdater.parseVersionXml(versionXml
                        .toString());
                if (updater.versionInfo != null) {
                    // verCode must be an integer string; a non-number throws
                    // NumberFormatException, which is caught below and reported as MSG_NO_UPDATE.
                    // For example, remote "12" against installed 11 reports an update, while "11"
                    // does not.
                    int versionCode = Integer.valueOf(updater.versionInfo
                            .getVerCode());
                    int appVersion = AppInfoUtil.getAppVersionCode(updater.context);
                    if (versionCode > appVersion) {
                        Message msg = updater.handler.obtainMessage();
                        msg.what = AppUpdater.MSG_UPDATE_AVAILABLE;
                        // The info text travels in the message's Bundle under the key "info".
                        msg.getData().putCharSequence("info",
                                updater.versionInfo.getInfo());
                        updater.handler.sendMessage(msg);
                    } else {
                        updater.handler.sendEmptyMessage(AppUpdater.MSG_NO_UPDATE);
                    }
                } else {
                    updater.handler.sendEmptyMessage(AppUpdater.MSG_NO_UPDATE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            String errorInfo = "checkUpdate failed. " + e.toString();
            FileLogger.writeLog(errorInfo);
            // Errors reach the Handler as no update rather than as a separate failure code.
            updater.handler.sendEmptyMessage(AppUpdater.MSG_NO_UPDATE);
        }
    }
}
