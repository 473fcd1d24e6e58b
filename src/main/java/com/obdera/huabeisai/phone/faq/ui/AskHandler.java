/*
 * Drives AskActivity's submit flow on the UI thread, keyed by msg.what, and works directly on the
 * activity's shared fields: database, params, photoPath, question and progressDialog. Code 5
 * builds a signed request and starts a photo upload. Code 3 turns an uploaded image URL into an
 * img tag, saves the question row and sends it. Code 4 saves a question without an image URL and
 * sends it when no photo is pending. Code 0 marks the sent row as submitted and closes the screen,
 * and code 1 reports a save to drafts.
 */
package com.obdera.huabeisai.phone.faq.ui;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.faq.db.FaqQueries;
import com.obdera.huabeisai.phone.faq.task.PictureUploadTask;
import com.obdera.lib.ui.ToastUtils;
import com.obdera.util.DateUtil;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

final class AskHandler extends Handler {
	final AskActivity activity;

	AskHandler(AskActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			SQLiteDatabase database = this.activity.database;
			// msg.obj must be a map of string values holding questionID, createTime and _id, with
			// parentID optional.
			Map<?, ?> map = (Map<?, ?>) msg.obj;
			// A reply that carries parentID also stores it; in both branches the local row _id
			// gets submitStatus 1.
			if (map.get("parentID") != null) {
				String[] args = new String[5];
				args[0] = String.valueOf((String) map.get("questionID"));
				args[1] = String.valueOf((String) map.get("parentID"));
				args[2] = (String) map.get("createTime");
				args[3] = "1";
				args[4] = String.valueOf((String) map.get("_id"));
				database
						.execSQL(
								"update faq_question set "
										+ "questionID=?,parentID=?,createTime=?,submitStatus=?  "
										+ " where _id =?", args);
			} else {
				String[] args = new String[4];
				args[0] = String.valueOf((String) map.get("questionID"));
				args[1] = (String) map.get("createTime");
				args[2] = "1";
				args[3] = String.valueOf((String) map.get("_id"));
				database.execSQL(
						"update faq_question set "
								+ "questionID=? ,createTime=?,submitStatus=?  "
								+ " where _id =?", args);
			}
			ToastUtils.show(this.activity.activity, R.string.faq_submit_success);
			// Each successful free ask lowers the shared MyCourseActivity.unsyncedCount by one.
			if (this.activity.isFree) {
				MyCourseActivity.unsyncedCount--;
			}
			// Result code 1 reports the submit to whoever started this activity for a result.
			this.activity.setResult(1);
			this.activity.finish();
			break;
		case 1:
			if (this.activity.progressDialog != null
					&& this.activity.progressDialog.isShowing()) {
				this.activity.progressDialog.dismiss();
			}
			ToastUtils.show(this.activity.activity, R.string.faq_saved_to_drafts);
			break;
		case 3:
			String imageUrl = (String) msg.obj;
			// Only a result containing "http" counts as an uploaded image URL; any other result
			// does nothing here.
			if (imageUrl.contains("http")) {
				String photoPath = activity.photoPath;
				// The photo is renamed to the server's file name inside its own folder: photoPath
				// "/sdcard/faq/tmp.jpg" and a URL ending in "/img/abc.jpg" give
				// "/sdcard/faq/abc.jpg".
				String folder = photoPath.substring(0, photoPath.lastIndexOf("/"));
				String filename = imageUrl.substring(imageUrl.lastIndexOf("/") + 1,
						imageUrl.length());
				String newPath = folder + "/" + filename;

				new File(photoPath).renameTo(new File(newPath));
				
				activity.fillParams("<img src=\"" + imageUrl + "\"/>", newPath);
				activity.refreshPhotoView();
				int questionID;
				// A parentId of 0 or less means no stored row yet, so the question is inserted and
				// its id is read back by its params; otherwise parentId is the existing row id and
				// that row is updated.
				if (activity.question.getParentId() <= 0) {
					FaqQueries.insertQuestion(activity.database,
							activity.params);
					AskActivity.markDraftSaved(activity);
					questionID = FaqQueries.queryQuestionId(activity.database,
							activity.params);
				} else {
					questionID = activity.question.getParentId();

					FaqQueries
							.updateQuestion(activity.database, activity.titleEdit
									.getText().toString(),
									activity.contentEdit.getText().toString()
											+ "<img src=\"" + imageUrl + "\"/>",
									questionID,
									activity.photoPath != null ? activity.photoPath
											: "");
				}

				AskActivity.sendQuestion(activity, questionID);
			}
			break;
		case 4:
			activity.fillParams("", activity.photoPath);
			activity.refreshPhotoView();
			int questionID = -1;
			if (activity.question.getParentId() <= 0 ){
				FaqQueries.insertQuestion(activity.database,
						activity.params);
				AskActivity.markDraftSaved(activity);
				questionID = FaqQueries.queryQuestionId(
						activity.database, activity.params);
			} else {
				questionID = activity.question
						.getParentId();

				FaqQueries.updateQuestion(activity.database,
						activity.titleEdit.getText().toString(),
						activity.contentEdit.getText().toString(), questionID,
						activity.photoPath != null ? activity.photoPath
								: "");
			}

			// If a local photo is still attached, the question stays a draft and only the dialog
			// dismissal and toast follow; without one it is sent now.
			if (activity.photoPath == null || activity.photoPath.equals("")) {
				AskActivity.sendQuestion(activity, questionID);
			} else {
				activity.progressDialog.dismiss();
				ToastUtils.show(activity.activity, R.string.faq_saved_to_drafts);
			}
			break;
		case 5:
			String time;
			if (msg.obj != null) {
				time = (String) msg.obj;
			} else {
				// Without a server time, the device's current time is used for both the time field
				// and the code.
				time = DateUtil.format(new Date());
			}
			Map<String, String> requestParams = new HashMap<String, String>();
			requestParams.put("origin", "FAQ");
			requestParams.put("time", time);
			// securecode is md5Short of a fixed prefix, "FAQ" and the same time string that goes
			// in the time field.
			requestParams.put("securecode",
					AskActivity.md5Short("YOUR_PLATFORM_ID" + "FAQ" + time));
			if (activity.isFree) {
				requestParams.put("isFree", "1");
			}
			new PictureUploadTask(activity.handler, activity.photoPath)
					.execute(new Map[] { requestParams });
		}
		super.handleMessage(msg);
	}
}
