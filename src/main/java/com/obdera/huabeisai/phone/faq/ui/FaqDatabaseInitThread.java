/*
 * Fills the FAQ database on a background thread from the bundled asset faq_init_sql.txt, running
 * each line of the file as one SQL statement inside a single transaction. On success it records
 * the current date as the FAQ major update time, commits, and sends message 2 to the activity's
 * handler. On any exception it ends the transaction uncommitted, so none of the statements take
 * effect, and sends message 3.
 */
package com.obdera.huabeisai.phone.faq.ui;

import android.os.Looper;
import android.widget.Toast;

import com.obdera.b.database.AppPreferences;
import com.obdera.util.DateUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;

/**
 * 初始化问答数据库
 */
final class FaqDatabaseInitThread extends Thread {

	final MyCourseActivity activity;
	
	FaqDatabaseInitThread(MyCourseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			// Toast.makeText needs a Looper on the calling thread; this prepares one for the
			// timing toast below.
			Looper.prepare();
			long time = System.currentTimeMillis();
			InputStream is = activity.courseActivity.getAssets().open(
					"faq_init_sql.txt");
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String line = null;
			activity.database.beginTransaction();
			// Each line must hold a complete statement; a statement split across lines fails and
			// rolls back the whole load.
			while ((line = br.readLine()) != null) {
				activity.database.execSQL(line);
			}
			Toast.makeText(activity.courseActivity,
					"time = " + (System.currentTimeMillis() - time), Toast.LENGTH_SHORT)
					.show();
			System.out.println("time = " + (System.currentTimeMillis() - time));
			br.close();
			AppPreferences.getInstance().setFaqMajorUpdateTime(
					DateUtil.formatDate(new Date()));
			// The transaction is marked successful only after the preference is saved, so a
			// failure while saving also discards the inserted rows.
			activity.database.setTransactionSuccessful();
			activity.database.endTransaction();
			activity.handler.sendEmptyMessage(2);
		} catch (Exception e) {
			activity.database.endTransaction();
			e.printStackTrace();
			activity.handler.sendEmptyMessage(3);
		}
	}

}
