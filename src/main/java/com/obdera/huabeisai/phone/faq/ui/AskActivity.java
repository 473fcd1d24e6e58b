/*
 * Lets the user write a question with a title, a body and an optional photo, then either submits
 * it or keeps it as a local draft in the faq_question table. Photos come from the camera or the
 * gallery through a crop step. The crop result is rotated by its EXIF orientation, scaled and
 * written as a JPEG whose path becomes photoPath. fillParams builds the shared params map that the
 * submit tasks and FaqQueries read, and the handler receives the task results. The draftSaved flag
 * and the question's parent id decide whether back, save and submit insert a new draft row, update
 * an existing one, or store nothing.
 */
package com.obdera.huabeisai.phone.faq.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.stats.agent.StatsAgent;
import com.obdera.crypto.Md5Util;
import com.obdera.b.database.DatabaseManager;
import com.obdera.lib.ui.ProgressDialogs;
import com.obdera.lib.ui.ToastUtils;
import com.obdera.util.DateUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.faq.db.FaqQueries;
import com.obdera.huabeisai.phone.faq.model.Question;
import com.obdera.huabeisai.phone.faq.task.ServerTimeTask;
import com.obdera.huabeisai.phone.faq.task.SubmitQuestionTask;
import com.obdera.huabeisai.phone.main.config.UrlConfig;
import com.obdera.huabeisai.phone.main.ui.ModelApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/** 
 * 进行提问
 */
public class AskActivity extends Activity implements TextWatcher{


	/**
	 * Self reference that the static helpers and listener classes use as the context for toasts
	 * and finish().
	 */
	AskActivity activity;

	// 编辑标题
	EditText titleEdit;

	EditText contentEdit;

	/**
	 * Local path of the attached JPEG; null or empty means no photo, which changes both validation
	 * and the branch submitQuestion takes.
	 */
	String photoPath;

	// 上传提问的map
	Map params;
	ModelApplication app;

	private TextView titleView;

	/**
	 * 标志位，标志已经成功地保存为草稿,销毁时就不保存了，
	 */
	boolean draftSaved = false;
	/**
	 * When true, fillParams adds isFree=1; onCreate copies it from MyCourseActivity.isFree.
	 */
	boolean isFree = false;
	/**
	 * Created at the end of onCreate; it is passed to the submit and server-time tasks and is sent
	 * message 4 when a question has no photo.
	 */
	Handler handler;
	
	ProgressDialog progressDialog;
	SQLiteDatabase database;
	private Button backButton,submitButton,draftButton;
	
	private ImageView photoView;


	/**
	 * Question from the launch intent; its parent id and create time tell whether an existing
	 * draft row is being edited.
	 */
	Question question;

	/**
	 * Camera or crop output file; request 2 decodes the image from this path and then deletes the
	 * file.
	 */
	Uri photoUri;

	/**
	 * 网络可用且状态为1时附带时间和签名提交问题；否则在状态为0时存为草稿，然后提示并退出
	 */
	static void sendQuestion(AskActivity activity, int localId) {
		// Submits only when online and the app status is 1. params must already be built, because
		// the time and signature are added to the existing map.
		if (NetworkUtil.isNetworkAvailable(activity.activity) && 1 == activity.app.getStatus()) {
			String time = DateUtil.format(new Date());
			// The signature is the hex MD5 of the formatted time with a fixed salt appended, and
			// time and pkey travel together in params.
			String pkey = Md5Util.md5Utf8Hex(time + "YOUR_PKEY_SALT");
			activity.params.put("time", time);
			activity.params.put("pkey", pkey);
			new SubmitQuestionTask(activity.handler, localId).execute(new Map[] { activity.params });
		} else {
			// Offline or non-1 status: only status 0 stores the question. It rebuilds params
			// without time or pkey and sets draftSaved, so onKeyDown and saveDraft do not insert
			// it a second time. Every case here shows the draft toast and finishes.
			if (0 == activity.app.getStatus()) {
				activity.fillParams("", activity.photoPath);
				activity.draftSaved = true;
				FaqQueries.insertQuestion(activity.database, activity.params);
			}
			ToastUtils.showToast(activity.activity, R.string.faq_draft_saved);
			activity.activity.finish();
		}
	}

/**
 * Replaces params with a fresh map on each call, so values from an earlier call do not carry over.
 * The body gets the address and a trailing space appended, so content is never empty. Numeric ids
 * become strings, so an id of 0 is stored as "0".
 */
final void fillParams(String address, String photoPath) {
	params = new HashMap();
	putIfNotEmpty("content", contentEdit.getText().toString() + address
			+ " ");
	putIfNotEmpty("title", titleEdit.getText().toString());
	putIfNotEmpty("categoryID", question.getCategoryId() + "");
	putIfNotEmpty("majorID", question.getMajorId() + "");
	putIfNotEmpty("boardID", question.getBoardId() + "");
	putIfNotEmpty("uid", app.getUserId());
	putIfNotEmpty("userName", app.getToken());
	putIfNotEmpty("topicID", question.getTopicId() + "");
	putIfNotEmpty("questionImage", photoPath);
	if(isFree){
		putIfNotEmpty("isFree", "1");
	}
}


/**
 * Hex-encodes the MD5 of the string's default-charset bytes and pads each byte to two digits: byte
 * -1 becomes 255 and is written ff, and 10 is written 0a. It then keeps characters 8 to 23, the
 * middle 16 of the 32.
 */
static String md5Short(String origin) {
	StringBuffer md5StrBuff = new StringBuffer();
	try {
		MessageDigest messageDigest = MessageDigest.getInstance("MD5");
		messageDigest.update(origin.getBytes());
		byte[] digest = messageDigest.digest();
		for (int i = 0; i < digest.length; i++) {
			int value = digest[i];
			if (value < 0)
				value += 256;
			if (value < 16)
				md5StrBuff.append("0");
			md5StrBuff.append(Integer.toHexString(value));
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
	return md5StrBuff.toString().substring(8, 24);
}

private void putIfNotEmpty(String key, String value) {
	if (value != null && value != ""){
		params.put(key, value);
	}
}

  //检查用户输入的提问信息是否为空
	private	void validateInput() {
		// Shows a toast only for the first rule that fails and returns nothing, so callers cannot
		// tell whether the input passed. The title is counted untrimmed and the body trimmed, and
		// the body may be empty when a photo is attached.
		int titleLength = titleEdit.getText().toString().length();
		int contentLength = contentEdit.getText().toString().trim().length();
		if (titleLength == 0) {
			ToastUtils.showToast(activity, R.string.faq_title_required);
		} else if (titleLength > 50) {
			ToastUtils.showToast(activity, R.string.faq_title_over_limit);
		} else if (contentLength == 0&&photoPath==null) {
			ToastUtils.showToast(activity, R.string.faq_content_required);
		} else if (contentLength > 200) {
			ToastUtils.showToast(activity, R.string.faq_content_over_limit);
		}
	}

	/**
	 * Sets the flag that makes onKeyDown and saveDraft skip inserting a new draft row.
	 */
	static void markDraftSaved(AskActivity activity) {
		activity.draftSaved = true;
	}

	/**
	 * Asks a camera app to write its picture to a new timestamped file in external storage and to
	 * return with request 2, which reads that file.
	 */
	static void takePhoto(AskActivity activity) {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		activity.photoUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
				"tmp_contact_" + String.valueOf(System.currentTimeMillis()) + ".jpg"));
		intent.putExtra("output", activity.photoUri);
		try {
			intent.putExtra("return-data", true);
			activity.startActivityForResult(intent, 2);
		} catch (ActivityNotFoundException e) {
			// 没有可用的相机程序时忽略
		}
	}

	static void pickPhoto(AskActivity activity) {
		// 从相册选取(请求3)或拍照(请求2)
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setItems(R.array.faq_photo_sources, new PhotoSourceListener(activity));
		builder.show();
	}

	/**
	 * 显示提交参数中的图片,并以其路径作为当前照片路径
	 */
	final void refreshPhotoView() {
		// params must be non-null here; a missing or empty image path leaves photoPath and the
		// view unchanged.
		String path = (String) params.get("questionImage");
		if (path != null && path.length() > 0) {
			photoPath = path;
			photoView.setImageBitmap(BitmapFactory.decodeFile(path));
		}
	}

	private View.OnClickListener backClickListener =new AskBackListener(this);
	/**
	 * 保存问题
	 * draft for save
	 */
	protected final void saveDraft() {
		// A saved draft, or one with a parent id, is updated only when it has a create time and
		// some text. A new question is inserted when params is still unbuilt and there is text, or
		// whenever a photo is attached. Anything else only runs validateInput's toasts. Both
		// storing paths broadcast the draft action that FAQMainActivity listens for, then finish.
		if (draftSaved || question.getParentId() > 0) {
			if (draftSaved || question.getCreateTime() == null) {
				validateInput();
			} else {
				if (titleEdit.getText().toString().length() > 0
						|| contentEdit.getText().toString().length() > 0) {
					FaqQueries.updateQuestion(database, titleEdit.getText().toString(), contentEdit.getText()
							.toString(), question.getParentId(),photoPath==null?"":photoPath);
					ToastUtils.showToast(activity, R.string.faq_draft_saved);
					sendBroadcast(new Intent("cdel.faq.success.draf"));
					finish();
				} else {
					validateInput();
				}
			}
		} else if ((params == null
				&& (titleEdit.getText().toString().length() > 0 || contentEdit
				.getText().toString().length() > 0))||photoPath!=null) {
			fillParams("", photoPath);
			FaqQueries.insertQuestion(database, params);
			ToastUtils.showToast(activity, R.string.faq_draft_saved);
			sendBroadcast(new Intent("cdel.faq.success.draf"));
			finish();
		} else
			validateInput();

	}

	/**
	 * Online with status 1 and a photo goes through ServerTimeTask. Status 0 stores or updates a
	 * draft. Having no photo sends message 4 to the handler. A photo with no network is saved as a
	 * draft.
	 */
	public final	void submitQuestion() {
		//网络可用、状态为1且已选择图片
		if(NetworkUtil.isNetworkAvailable(activity)&&1==app.getStatus()&&photoPath!=null&&!photoPath.equals("")){
			// Online, status 1 and a photo: a progress dialog is shown, then ServerTimeTask starts
			// and reports to the handler.
			progressDialog=ProgressDialogs.createDialog(activity, "正在提交问题");
			progressDialog.show();
		  new ServerTimeTask(handler).execute();
		}else if(0==app.getStatus()){
			// Status 0 reaches this branch only after the first one fails, since that branch needs
			// status 1. A new question is inserted under the same rule as saveDraft, and an edited
			// draft with a create time and some text is updated. The activity finishes either way,
			// even when nothing was stored.
			if(!draftSaved
					&& question.getParentId() <= 0){
				if((params == null
						&& (titleEdit.getText().toString().length() > 0 || contentEdit
						.getText().toString().length() > 0))||photoPath!=null){
					fillParams("",photoPath);
					FaqQueries.insertQuestion(database,params);
					ToastUtils.showToast(activity, "请在线登录，"+getString(R.string.faq_draft_saved));
				}
			}else if(!draftSaved
					&& question.getCreateTime() != null
					&& (titleEdit.getText().toString().length() > 0
					|| contentEdit.getText().toString().length() > 0)){
				FaqQueries.updateQuestion(database, titleEdit.getText().toString(), contentEdit.getText()
					.toString(), question.getParentId(),photoPath==null?"":photoPath);
				ToastUtils.showToast(activity, R.string.faq_draft_saved);
			}
			activity.finish();
		}else if(photoPath==null||photoPath.equals("")){
			// Status is not 0 and the online-with-photo case failed. With no photo, the handler
			// gets message 4 behind a progress dialog, whether or not the network is up.
			progressDialog=ProgressDialogs.createDialog(activity, "正在提交问题");
			progressDialog.show();
			handler.sendEmptyMessage(4);
		}else{
			// A photo is attached but the device is offline or the status is not 1. saveDraft may
			// already call finish, and finish is called again here regardless.
			saveDraft();
			activity.finish();
		}	
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, such as a cancelled camera or crop, are ignored.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case 1:
				
				// Request 1 sends photoUri to a crop activity, which comes back as request 2.
				Intent innerIntent = new Intent("com.android.camera.action.CROP");
				innerIntent.setDataAndType(photoUri, "image/*");
				innerIntent.putExtra("crop", "true");
				innerIntent.putExtra("outputX", 120);// 输出图片大小
				innerIntent.putExtra("outputY", 80);// 输出图片大小
				innerIntent.putExtra("aspectX", 1);// 裁剪框的比例
				innerIntent.putExtra("aspectY", 1);// 裁剪框的比例
				innerIntent.putExtra("scale", true);
				innerIntent.putExtra("return-data", true);
				startActivityForResult(innerIntent, 2); // requestCode=2
			break;
			case 3:
				// Request 3 is a gallery pick. The chosen image is the crop input, then photoUri
				// is replaced by a new temp file, so request 2 reads and later deletes that copy
				// and not the picked original.
				photoUri=data.getData();
				if(photoUri!=null){
					Intent intent = new Intent("com.android.camera.action.CROP");
					intent.setDataAndType(photoUri, "image/*");
					// 裁剪结果写入临时文件,请求2按文件路径读取
					photoUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tmp_contact_" + System.currentTimeMillis() + ".jpg"));
					intent.putExtra("output", photoUri);
					intent.putExtra("crop", "true");
					intent.putExtra("scale", true);
					intent.putExtra("return-data", true);
					startActivityForResult(intent, 2); // requestCode=2
				}
			break;
			case 2:
				// Each result gets a new timestamped file in the app image directory, so earlier
				// photos are not overwritten.
				photoPath=Environment.getExternalStorageDirectory().getPath()+File.separator+UrlConfig.getImageDir()+File.separator+System.currentTimeMillis()+".jpg";
				File file=new File(photoPath);
				if(!file.exists()){
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				FileOutputStream fos;
				try {
					fos = new FileOutputStream(file);
					Bitmap btImg=BitmapFactory.decodeFile(photoUri.getPath());
					int W=btImg.getWidth();
					int H=btImg.getHeight();
					int newWidth = 800;
					// Uniform scale that makes the source height 800 pixels. For a 1600x1200
					// image, scaleH is 800/1200, about 0.667, which gives 1067x800 unrotated or
					// 800x1067 after a 90 degree turn.
					float scaleH = ((float) newWidth) / H;
					
					ExifInterface exif = null;
					try {
						exif = new ExifInterface(photoUri.getPath());
					} catch (IOException e) {
						e.printStackTrace();
					}
					int degrees = 0;      
			        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			        Log.i("test", "orientation : " + orientation);
			        // 有意贯穿：8 旋转270度，3 旋转180度，6 旋转90度
			        switch (orientation) {    
			        case 8:    
			        degrees += 90;
			        case 3:    
			            degrees += 90;
			        case 6:    
			            degrees += 90;    
			            break;    
			        }  
					Matrix matrix = new Matrix();
					// Rotation is applied before the scale; because both axes use the same factor,
					// the order does not change the final size.
					matrix.preRotate(degrees);
					matrix.postScale(scaleH, scaleH);
					Bitmap resizemap=Bitmap.createBitmap(btImg, 0, 0, W, H, matrix, false);	
					photoView.setImageBitmap(resizemap);
					// The resized bitmap is shown and also written at JPEG quality 60 into
					// photoPath's file.
					resizemap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
					
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				//关闭之前的裁剪图片占用的空间
				File oldfile = new File(photoUri.getPath());
				if(oldfile.exists()){
					oldfile.delete();
				}
			break;
			default:
			break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faq_ask_question);

		activity = this;
		app = (ModelApplication) this.getApplicationContext();
		database = DatabaseManager.getDatabase();


		// The launch intent must carry a Question extra; its fields are read below without a null
		// check.
		this.question = (Question) this.getIntent().getSerializableExtra(
				"question");
		// Free mode is read from a static field on MyCourseActivity rather than from this intent.
		this.isFree = MyCourseActivity.isFree;
		
		backButton = (Button) findViewById(R.id.backButton);
		titleView = (TextView) findViewById(R.id.titleTextView);
		titleView.setText(R.string.faq_new_question);
		// 基础信息

		photoView = (ImageView) findViewById(R.id.viewImage);
		titleEdit = (EditText) findViewById(R.id.question_title);
		
		contentEdit = (EditText) findViewById(R.id.question_content);
		submitButton = (Button) findViewById(R.id.submit_button);
		draftButton = (Button) findViewById(R.id.reSend_button);

		String title = question.getTitle();
		String body = question.getContent();
		// The draft's image path is carried in the lastAnswer field, which
		// DraftActivity.loadDrafts fills from the questionImage column.
		String imagePath = question.getLastAnswer();
		
		
		photoView.setOnClickListener(new PhotoPickListener(this));
		submitButton.setOnClickListener(new SubmitValidationListener(this));
		draftButton.setOnClickListener(new SaveDraftListener(this));

		// This activity watches the body for the 200-character toast; the title has its own
		// watcher.
		contentEdit.addTextChangedListener(activity);
		titleEdit.addTextChangedListener(new TitleLengthWatcher(this));

		backButton.setOnClickListener(backClickListener);
		// Stored title, body and image are restored only for a question whose faq id is 0; a
		// missing or unreadable image file just leaves the view empty.
		if ((imagePath != null) && (question.getFaqId() == 0)) {
			this.photoPath = imagePath;
			if (photoPath!=null&&!"".equals(photoPath)) {
				Bitmap bitMap = BitmapFactory.decodeFile(photoPath);
				if (bitMap != null)
					photoView.setImageBitmap(bitMap);
			}

		}
		if ((title != null) && (question.getFaqId() == 0))
			titleEdit.setText(title);
		if ((body != null) && (question.getFaqId() == 0))
			this.contentEdit.setText(body);

		this.handler = new AskHandler(this);

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only a first, unrepeated back press on a new question (not saved, no parent id) inserts
		// a draft, by the same rule as saveDraft. Every other key event falls into the first
		// block, where an edited draft with a create time and some text is updated. The event
		// always goes on to the superclass, so the default key handling still runs.
		if (draftSaved || keyCode != KeyEvent.KEYCODE_BACK
				|| event.getRepeatCount() != 0
				|| question.getParentId() > 0) {
			if (draftSaved || question.getCreateTime() == null) {

			} else if (titleEdit.getText().toString().length() > 0
					|| contentEdit.getText().toString().length() > 0) {
				// For drafts listed by DraftActivity, the parent id holds the row's _id. A missing
				// photo is saved as an empty string.
				FaqQueries.updateQuestion(database, titleEdit.getText().toString(), contentEdit.getText()
						.toString(), question.getParentId(),photoPath==null?"":photoPath);
				ToastUtils.showToast(activity, R.string.faq_draft_saved);
			}
		} else if ((params == null
				&& (titleEdit.getText().toString().length() > 0 || contentEdit
				.getText().toString().length() > 0))||photoPath!=null) {
			
			fillParams("", photoPath);
			FaqQueries.insertQuestion(database, params);
			ToastUtils.showToast(activity, R.string.faq_draft_saved);
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onPause() {
		super.onPause();
		// Reports pause and resume to StatsAgent.
		StatsAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		StatsAgent.onResume(this);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Toasts once the body reaches 200 characters; a 200-character body gives len 0. Typing is
		// not cut off here, and validateInput rejects a trimmed body over 200.
		int len = 200 - s.length();
		if (len <= 0) {
			ToastUtils.showToast(activity, R.string.faq_content_over_limit);
		}
	}
}
