/*
 * Downloads the update APK on a background thread from the path held in the updater's VersionInfo.
 * It saves the file at the external storage root under the updater's apkFileName. The result goes
 * to the updater's Handler as MSG_DOWNLOAD_SUCCESS or MSG_DOWNLOAD_FAILED. A version check must
 * have filled versionInfo first; otherwise the resulting exception is reported as a failure.
 */
package com.obdera.update;

import android.os.Environment;

import com.obdera.b.database.FileLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

final class ApkDownloadThread extends Thread {
    final AppUpdater updater;

    ApkDownloadThread(AppUpdater updater) {
        this.updater = updater;
    }

    @Override
    public final void run() {
        // 下载APK文件
        HttpClient client = new DefaultHttpClient();
        // Both the connect timeout and the read timeout are 5000 ms; a stalled read ends in the
        // catch block as a failure.
        client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
        client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
        try {
            HttpGet get = new HttpGet(updater.versionInfo.getApkPath());
            HttpResponse response = client.execute(get);
            HttpEntity entity = response.getEntity();
            InputStream is = entity.getContent();
            if (is != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // apkFilePath is set before any bytes are written, so
                // AppUpdater.installDownloadedApk sees it as non-null from this point on, even if
                // the write later fails.
                updater.apkFilePath = Environment
                        .getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + updater.apkFileName;
                File file = new File(updater.apkFilePath);

                FileOutputStream fos = new FileOutputStream(file);
                int len;
                byte[] buffer = new byte[1024];
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.flush();
                fos.close();
                updater.handler
                        .sendEmptyMessage(AppUpdater.MSG_DOWNLOAD_SUCCESS);
            } else {
                updater.handler
                        .sendEmptyMessage(AppUpdater.MSG_DOWNLOAD_FAILED);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Every exception reaches the Handler as a failure and is also written to FileLogger.
            updater.handler.sendEmptyMessage(AppUpdater.MSG_DOWNLOAD_FAILED);
            String errorInfo = "download apkfile fault. " + e.toString();
            FileLogger.writeLog(errorInfo);
        }

    }
}
