/*
 * Runs the activation of a course archive on a background thread and reports back through the
 * activity's handler. It clears or checks earlier downloads and unzips into cwareDir. It then
 * decrypts timepoint.xml and paper.xml, rewrites paper.xml with local paths and re-encrypts it
 * with the Android ID, encrypts the videos, records the course and removes leftover files. Every
 * exit path sets currentTask's position and total to a distinct pair and then sends message 1, so
 * the receiver learns both that the run ended and how.
 */
package com.obdera.huabeisai.phone.course.ui;

import com.obdera.b.database.AppPreferences;
import com.obdera.b.database.FileLogger;
import com.obdera.crypto.AesCrypto;
import com.obdera.crypto.DesCrypto;
import com.obdera.crypto.DeviceIds;
import com.obdera.huabeisai.phone.course.database.CourseDao;
import com.obdera.lib.util.FileUtil;
import com.obdera.lib.util.PaperUtils;
import com.obdera.util.XmlUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

final class ActivationTask implements Runnable {
  ActivationTask(ActivationActivity activity) {
    this.activity = activity;
  }

  public final void run() {
    try {
      FileLogger.writeLog("activitThread start");
      // In cover mode the old directory and download row are removed first, so the unzip starts
      // from an empty directory; otherwise an already downloaded course stops the run.
      boolean activationCover = AppPreferences.getInstance().isActivationCover();
      if (activationCover) {
        // 覆盖激活，则先删除原来的文件
        FileUtil.deleteFile(this.activity.cwareDir);
        CourseDao.deleteDownload(this.activity.database, this.activity.currentConfig.getCourseId(),
            this.activity.currentConfig.getStartDate());
      } else {
        // 如果是已经下载过的可播放文件则激活无效
        boolean isDown = CourseDao.isDownloaded(this.activity.database,
            this.activity.currentConfig.getCourseId(),
            String.valueOf(Integer.parseInt(this.activity.currentConfig.getStartDate())));
        // The lookup above normalises startDate through parseInt, so "007" is looked up as "7"; a
        // non-numeric date throws and ends in the catch block with total 5 instead of 11.
        if (isDown) {
          this.activity.currentTask.setPosition(2);
          this.activity.currentTask.setTotal(11);
          this.activity.handler.sendEmptyMessage(1);
          return;
        }
      }
      // 创建目录
      FileUtil.createDir(this.activity.cwareDir);
      // 解压文件
      if (!this.activity.unzip(this.activity.cwareDir)) {
        this.activity.currentTask.setPosition(2);
        this.activity.currentTask.setTotal(7);
        this.activity.handler.sendEmptyMessage(1);
        return;
      }
      // 解密timepoint.xml,paper.xml
      String key = this.activity.currentConfig.getCourseName();
      ActivationActivity.moveImg(this.activity.cwareDir, key);
      // timepoint.xml is read from cwareFile, decrypted with DesCrypto and written into cwareDir
      // as plain text.
      String encryptedTimepoint = XmlUtils.readText(new FileInputStream(new File(this.activity.cwareFile,
          "timepoint.xml")));
      String timepoint = DesCrypto.decryptDes(encryptedTimepoint, "DES_KEY_PLACEHOLDER");
      FileOutputStream outputStream = new FileOutputStream(this.activity.cwareDir + File.separator
          + "timepoint.xml");
      outputStream.write(timepoint.getBytes());
      outputStream.close();
      String paper = XmlUtils.readText(new FileInputStream(new File(this.activity.cwareFile,
          "paper.xml")));
      paper = DesCrypto.decryptDes(paper, "DES_KEY_PLACEHOLDER");
      paper = PaperUtils.replaceResourcePaths(paper, this.activity.cwareDir);
      // Unlike timepoint.xml, the paper is encrypted again with AesCrypto using this device's
      // Android ID before it is saved.
      paper = AesCrypto.encrypt(DeviceIds.getAndroidId(ActivationActivity.instance), paper);
      outputStream = new FileOutputStream(this.activity.cwareDir + File.separator + "paper.xml");
      outputStream.write(paper.getBytes());
      outputStream.close();
      // 加密视频文件
      if (ActivationActivity.encryptVideo(this.activity)) {
        // The course is inserted into the database only after the videos are encrypted, and the
        // success pair is position 1, total 6.
        ActivationActivity.insertDB(this.activity);
        this.activity.currentTask.setPosition(1);
        this.activity.currentTask.setTotal(6);
        FileLogger.writeLog("activation success");
        // 激活文成功后删除
        FileUtil.deleteFile(this.activity.zipPath);
        // 激活文件成功后删除
        FileUtil.deleteFile(this.activity.cwareDir + File.separator + "videofile.key");
        FileUtil.deleteFile(this.activity.cwareDir + File.separator + "version.xml");
        // Cleanup keeps plain files in cwareDir and the img directory, and deletes every other
        // subdirectory.
        File[] files = new File(this.activity.cwareDir).listFiles();
        for (File file : files) {
          if (file.isDirectory()) {
            if (file.getName().equals("img"))
              continue;
            FileUtil.deleteFile(file.getAbsolutePath());
          }
        }
        this.activity.handler.sendEmptyMessage(1);

        return;
      }
      // Video encryption failed: the course was not inserted, and the unzipped files stay in
      // cwareDir.
      this.activity.currentTask.setPosition(2);
      this.activity.currentTask.setTotal(2);
      FileLogger.writeLog("encryptFile fault");
      this.activity.handler.sendEmptyMessage(1);
    } catch (Exception catchException) {
      catchException.printStackTrace();
      // 激活线程发生异常
      FileLogger.writeLog("activateThread Exception>>>" + catchException.toString());
      // Any exception, including a failed read or parse, reports position 2, total 5.
      this.activity.currentTask.setPosition(2);
      this.activity.currentTask.setTotal(5);
      this.activity.handler.sendEmptyMessage(1);
    }
  }

  final ActivationActivity activity;
}
