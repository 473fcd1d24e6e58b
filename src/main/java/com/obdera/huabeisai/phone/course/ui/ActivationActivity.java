/*
 * Runs a batch activation of course zip packages found in the import folder, one package at a
 * time, and records each outcome as a ProgressRecord shown in the list. For each zip, activateNext
 * checks storage, network and login, parseConfigs decrypts and reads the package's config.xml, and
 * checkPurchase matches it against the user's purchased courses in the database. It then starts a
 * KeyTask with the request parameters and stops until activateNext is called again. The static
 * helpers (unzip, moveImg, encryptVideo, insertDB) work on the paths and currentConfig set for the
 * current package. The cancelled flag stops both the loop and unzip's copy.
 */
package com.obdera.huabeisai.phone.course.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.course.adapter.DownloadStatusAdapter;
import com.obdera.huabeisai.phone.course.database.CourseDao;
import com.obdera.huabeisai.phone.course.model.CourseInfo;
import com.obdera.huabeisai.phone.course.model.ProgressRecord;
import com.obdera.huabeisai.phone.course.task.KeyTask;
import com.obdera.huabeisai.phone.main.config.UrlConfig;
import com.obdera.huabeisai.phone.main.ui.ModelApplication;
import com.obdera.crypto.AesCrypto;
import com.obdera.crypto.DesCrypto;
import com.obdera.crypto.DeviceIds;
import com.obdera.crypto.Md5Util;
import com.obdera.b.database.AppPreferences;
import com.obdera.b.database.DatabaseManager;
import com.obdera.b.database.FileLogger;
import com.obdera.lib.ui.ToastUtils;
import com.obdera.util.DateUtil;
import com.obdera.lib.util.FileUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.PathUtil;
import com.obdera.util.StorageUtil;
import com.obdera.util.XmlUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import com.stats.agent.StatsAgent;

public class ActivationActivity extends Activity {
	/**
	 * Set in onCreate and used as the context for toasts and for reading the device's Android ID
	 * in the static helpers.
	 */
	static ActivationActivity instance;
	ModelApplication application;
	private ListView listView;
	private DownloadStatusAdapter adapter;
	private KeyTask downloadTask;
	/**
	 * tasks holds one ProgressRecord per zip processed so far and backs the list adapter; configs
	 * holds the CourseInfo entries parsed from the current zip; zipNames holds the zip file names
	 * in the order they are processed.
	 */
	private List configs, tasks, zipNames;
	CourseInfo currentConfig;
	Handler handler;
	/**
	 * Starts at -1 because activateNext increments before use, so the first zip processed is index
	 * 0; it is kept across calls so each call continues with the next zip.
	 */
	private int index = -1;
	private TextView titleView, statusText;
	private ProgressBar progressBar;
	private Button activateButton;
	private String cwid, cwareRoot;
	String cwareDir, cwareFile, videoFile, zipPath;
	AlertDialog dialog;
	/**
	 * activating is true once a zip has passed the pre-checks and is set back to false after the
	 * last zip; onBackPressed and cleanDirs read it. Once cancelled is set it is never cleared in
	 * this file.
	 */
	boolean activating, cancelled = false;
	ProgressRecord currentTask;
	SQLiteDatabase database;
	private int zipCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activation);
		FileLogger.writeLog("ActivationActivity create.");
		instance = this;
		tasks = new ArrayList();
		configs = new ArrayList();
		zipNames = new ArrayList();
		application = (ModelApplication) getApplicationContext();
		database = DatabaseManager.getDatabase();
		titleView = (TextView) findViewById(R.id.title_txt);
		progressBar = (ProgressBar) findViewById(R.id.status_progress_bar);
		listView = (ListView) findViewById(R.id.status_list);
		statusText = (TextView) findViewById(R.id.status_bar_txt);
		activateButton = (Button) findViewById(R.id.btn_back);
		titleView.setText(getString(R.string.module_activation));
		activateButton.setOnClickListener(buttonListener);
		handler = new ActivationHandler(this);
		// Starts the batch right away, so the views, lists and handler above must exist before
		// this call.
		loadZips();
	}

	/**
	 * Reads the import folder, collects the names of its .zip files and starts activation. The
	 * activity finishes itself with a message when the folder is missing or holds no zip.
	 */
	private void loadZips() {
		AppPreferences prefs = AppPreferences.getInstance();
		String zipDir = prefs.getImportPath(UrlConfig.getZipDir());
		if (FileUtil.exists(zipDir)) {
			File dir = new File(zipDir);
			File[] files = dir.listFiles(FileUtil.extensionFilter(".zip"));
			if (files.length > 0) {
				zipNames.clear();
				for (File f : files) {
					String name = f.getName();
					zipNames.add(name);
				}
				zipCount = zipNames.size();
				if (zipCount > 0) {
					FileLogger.writeLog("zips length >>" + zipCount);
					activateNext();
				} else {
					ToastUtils.showNoFile(instance);
				}
			} else {
				ToastUtils.showNoFile(instance);
				finish();
			}
		} else {
			Toast.makeText(instance,
					getString(R.string.network_exception_activation, zipDir),
					Toast.LENGTH_LONG).show();
			finish();
		}
	}

	Runnable activateRunnable = new ActivationTask(this);

	/**
	 * While a package is being activated, back does not leave directly but asks for confirmation
	 * through the exit dialog.
	 */
	@Override
	public void onBackPressed() {
		if (activating) {
			showExitDialog();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatsAgent.onPause(this);
	}

	/**
	 * The adapter wraps the tasks list itself, so records added later show up after
	 * notifyDataSetChanged without a new adapter.
	 */
	final void refreshList() {
		adapter = (DownloadStatusAdapter) listView.getAdapter();
		if (adapter == null) {
			adapter = new DownloadStatusAdapter(instance, tasks);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Walks the zips from index+1 until one needs the asynchronous key request or the list is
	 * done. A zip that fails a check calls activateNext recursively, so the remaining zips are
	 * handled by that call and this loop breaks. The success and failure counts are shown only
	 * when index passes zipCount.
	 */
	final void activateNext() {
		int success = 0, failure = 0;
		while (!cancelled) {
			index++;
			if (index < zipCount) {
				statusText.setText("正在激活第" + (index + 1) + "个，共" + zipCount
						+ "个");
				FileLogger.writeLog("activateNext index is >>" + index);
				currentTask = new ProgressRecord();
				String item = (String) zipNames.get(index);
				currentTask.setKey(item);
				tasks.add(currentTask);
				refreshList();
				AppPreferences prefs = AppPreferences.getInstance();
				String zipDir = prefs.getImportPath(UrlConfig.getZipDir());
				zipPath = zipDir + File.separator
						+ (String) zipNames.get(index);
				long size = new File(zipPath).length();
				boolean passed = true;
				// Uses the zip's length, divided by 1024 twice, as the space requirement; the
				// checks then run in order: storage, network, then logged in with status 1.
				if (StorageUtil.hasEnoughSpace((int) size / 1024 / 1024)) {
					if (NetworkUtil.isNetworkAvailable(instance)) {
						if (application.isLoggedIn()
								&& application.getStatus() == 1) {
							passed = true;
						} else {
							passed = false;
							ToastUtils.showMessage(instance,
									getString(R.string.need_login_activation));
						}
					} else {
						passed = false;
						ToastUtils.showMessageRes(instance, R.string.no_sdcard_exception);
					}
				} else {
					passed = false;
					ToastUtils.showMessageRes(instance, R.string.no_storage_exception);
				}
				// Failed pre-checks mark the record with total 10 and position 2. The final tally
				// counts any position other than 1 as a failure.
				if (!passed) {
					currentTask.setTotal(10);
					currentTask.setPosition(2);
					activateNext();
					refreshList();
					break;
				}
				// Set before parsing so that a cancel from here on deletes cwareDir in cleanDirs.
				activating = true;
				if (!parseConfigs()) {
					currentTask.setTotal(8);// 课件包不合法
					currentTask.setPosition(2);
					activateNext();
					refreshList();
					break;
				}
				// Replaces the zip file name in the list with the CwareName and VideoName values
				// read from config.xml.
				String title = currentConfig.getTeacher()
						+ currentConfig.getEndDate();
				currentTask.setKey(title);
				refreshList();
				if (!checkPurchase()) {
					currentTask.setTotal(9);// 未购买
					currentTask.setPosition(2);
					activateNext();
					refreshList();
					break;
				}
				if (NetworkUtil.isNetworkAvailable(instance)) {
					// Drops everything up to and including the first "-", so "12-345" becomes
					// "345"; with no "-", indexOf gives -1 and the whole string is kept.
					String shortId = cwid.substring(cwid.indexOf("-") + 1);
					Map params = new HashMap();
					// Mkey is the MD5 hex of the short id followed by a fixed suffix and is sent
					// together with that id.
					String md5Key = Md5Util.md5Utf8Hex(shortId + "md5CwareKey");
					params.put("cwid", shortId);
					params.put("Mkey", md5Key);
					downloadTask = new KeyTask(handler);
					downloadTask.execute(new Map[] { params });
					// The loop stops here with activating still true; the next zip is processed
					// only when activateNext is called again.
					break;
				}
				// Without a network the record is marked failed and the loop goes straight on to
				// the next zip, without recursion.
				currentTask.setTotal(4);// 网络异常
				currentTask.setPosition(2);
				refreshList();
			} else {
				activating = false;
				refreshList();
				progressBar.setVisibility(ProgressBar.INVISIBLE);
				success = 0;
				failure = 0;
				// Tallies every record made in this run, including those marked by earlier
				// recursive calls, because they all share the tasks list.
				Iterator iterable = this.tasks.iterator();
				while (iterable.hasNext()) {
					ProgressRecord record = (ProgressRecord) iterable.next();
					if (record.getPosition() == 1) {
						success++;
					} else {
						failure++;
					}
				}
				statusText.setText("激活完成，成功" + success + "个，失败" + failure + "个");
				break;
			}
		}
	}

	/**
	 * Loads every cwid linked to the current user's courses, strips each one to the part after its
	 * first "-", and compares it with the CwareID value of each parsed config. On the first match
	 * it sets cwid and the cwareRoot, cwareDir and cwareFile paths, and returns true.
	 */
	private boolean checkPurchase() {
		int size = configs.size();
		SQLiteDatabase db = this.database;
		ModelApplication app = this.application;
		String uid = app.getUserId();
		List list = new ArrayList();
		StringBuilder sb = new StringBuilder();
		sb
				.append("select cwid from CWARE as a inner join course_user_course as b on a.cid = b.courseid where b.uid = ?");
		String sql = sb.toString();
		String[] params = new String[] { uid };
		Cursor cursor = db.rawQuery(sql, params);
		while (cursor.moveToNext()) {
			list.add(cursor.getString(0));
		}
		cursor.close();
		Iterator iterable = list.iterator();
		boolean bought = false;
		while (iterable.hasNext()) {
			String item = (String) iterable.next();
			// Same stripping as in activateNext, so a database cwid of "12-345" matches a config
			// whose CwareID is "345".
			String shortId = item.substring(item.indexOf("-") + 1);
			for (int i = 0; i < size; i++) {
				// currentConfig is overwritten on every comparison, so after no match it holds the
				// last config tried.
				currentConfig = (CourseInfo) configs.get(i);
				if (shortId.equals(currentConfig.getCourseName())) {
					bought = true;// 购买成功
					AppPreferences prefs = AppPreferences.getInstance();
					String root = prefs.getDownloadPath(UrlConfig
							.getDownloadDir());
					// The layout is download root / cwid value / directory name derived from
					// VideoID, and the file under it is named after CwareID.
					cwareRoot = root + File.separator + currentConfig.getCourseId();
					cwareDir = cwareRoot + File.separator + PathUtil.toDirName(currentConfig.getStartDate());
					cwareFile = cwareDir + File.separator + currentConfig.getCourseName();
					cwid = item;
					break;
				}
			}
			if(bought){
				FileLogger.writeLog("checkBuy ok,cwid = " + cwid);
				break;
			}
		}
		return bought;
	}

	/**
	 * The dialog is built once and reused; what its buttons do is defined in the listener fields
	 * below.
	 */
	final void showExitDialog() {
		if (dialog == null) {
			dialog = new AlertDialog.Builder(this).create();
			dialog.setTitle(getString(R.string.dialog_prompt));
			dialog.setMessage(getString(R.string.exit_activation_task));
			dialog.setButton(getString(R.string.dialog_confirm),
					confirmListener);
			dialog.setButton2(getString(R.string.dialog_cancel), cancelListener);
		}
		dialog.show();
	}

	/**
	 * Reads every zip entry whose name ends with config.xml, decrypts its text with DES, parses it
	 * as XML and copies the first value of each known tag into a new CourseInfo. Any exception,
	 * including a non-numeric PlayType, makes it return false. A zip without such an entry still
	 * returns true with configs empty.
	 */
	private boolean parseConfigs() {
		try {
			ZipFile zipFile = new ZipFile(zipPath);
			Enumeration entries = zipFile.entries();
			// Cleared after the zip opens, so configs always holds only the entries of the current
			// package.
			configs.clear();
			while (entries.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				InputStream input = zipFile.getInputStream(entry);
				String name = entry.getName();
				if (!entry.isDirectory()) {
					if (name.endsWith("config.xml")) {
						String xml = XmlUtils.readText(input);
						String key = "E4HD9h4D";
						xml = DesCrypto.decryptDes(xml, key);
						Document doc = XmlUtils.parseXml(xml);
						CourseInfo config = new CourseInfo();
						Element root = doc.getDocumentElement();
						// Tags map onto fields whose names differ: CwareID to courseName, cwid to
						// courseId, CwareName to teacher, pathurl to summary, VideoID to
						// startDate, VideoName to endDate, PlayType to status, VideoUrl to cover.
						// A missing or empty tag leaves its field unset.
						Node name_node = root.getElementsByTagName("CwareID")
								.item(0);
						if (name_node != null
								&& name_node.getFirstChild() != null) {
							String courseName = name_node.getFirstChild()
									.getNodeValue();
							config.setCourseName(courseName);
						}
						Node name_id = root.getElementsByTagName("cwid").item(0);
						if (name_id != null
								&& name_id.getFirstChild() != null) {
							String courseId = name_id.getFirstChild()
									.getNodeValue();
							config.setCourseId(courseId);
						}
						Node cwareName_node = root.getElementsByTagName(
								"CwareName").item(0);
						if (cwareName_node != null
								&& cwareName_node.getFirstChild() != null) {
							String teacher = cwareName_node.getFirstChild()
									.getNodeValue();
							config.setTeacher(teacher);
						}
						Node pathurl_node = root.getElementsByTagName(
								"pathurl").item(0);
						if (pathurl_node != null
								&& pathurl_node.getFirstChild() != null) {
							String summary = pathurl_node.getFirstChild()
									.getNodeValue();
							config.setSummary(summary);
						}
						Node identity_node = root.getElementsByTagName(
								"VideoID").item(0);
						if (identity_node != null
								&& identity_node.getFirstChild() != null) {
							String startDate = identity_node.getFirstChild()
									.getNodeValue();
							config.setStartDate(startDate);
						}
						Node securityCode_node = root.getElementsByTagName(
								"VideoName").item(0);
						if (securityCode_node != null
								&& securityCode_node.getFirstChild() != null) {
							String endDate = securityCode_node.getFirstChild()
									.getNodeValue();
							config.setEndDate(endDate);
						}
						Node playType_node = root.getElementsByTagName(
								"PlayType").item(0);
						if (playType_node != null
								&& playType_node.getFirstChild() != null) {
							String status = playType_node.getFirstChild()
									.getNodeValue();
							config.setStatus(Integer.parseInt(status));
						}
						Node videoUrl_node = root.getElementsByTagName(
								"VideoUrl").item(0);
						if (videoUrl_node != null
								&& videoUrl_node.getFirstChild() != null) {
							String cover = videoUrl_node.getFirstChild()
									.getNodeValue();
							config.setCover(cover);
						}
						// With several config.xml entries, currentConfig ends as the last one
						// parsed, though checkPurchase later picks a match from all of them.
						currentConfig = config;
						configs.add(config);
					}
				}
				input.close();
			}
			FileLogger.writeLog("getConfigs success");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			FileLogger.writeLog("getConfigs exception>>>" + e.toString());
			try {
				return false;
			} catch (Exception ex) {
				ex.printStackTrace();
				FileLogger.writeLog("getConfigs exception>>>" + ex.toString());
			}
		}
		return false;
	}

	private View.OnClickListener buttonListener = new ActivationBackClickListener(
			this);
	private DialogInterface.OnClickListener confirmListener = new ActivationConfirmDialogListener(
			this);
	private DialogInterface.OnClickListener cancelListener = new ActivationDismissDialogListener(
			this);

	// 解压 zip 文件
	final boolean unzip(String dest) {
		// Extracts the current zipPath into dest. It returns false on any exception, on an entry
		// that resolves outside dest, or when cancelled is set during a file copy.
		FileLogger.writeLog("start upziping");
		try {
			ZipInputStream zis = new ZipInputStream(new FileInputStream(
					zipPath));
			ZipEntry zen = null;
			while ((zen = zis.getNextEntry()) != null) {
				String name = zen.getName();
				if (zen.isDirectory()) {
					// Directory entries end with "/", which is removed before building the path;
					// only a single level is created with mkdir, so parent entries must appear
					// first.
					name = name.substring(0, name.length() - 1);
					File dir = new File(dest + File.separator + name);
					// An entry such as "../x" resolves outside dest and is raised as a
					// ZipException, so extraction ends and unzip returns false.
					if (!isInside(dest, dir)) {
						throw new ZipException("Invalid zip entry: " + zen.getName());
					}
					dir.mkdir();
				} else {
					File file = new File(dest + File.separator + name);
					if (!isInside(dest, file)) {
						throw new ZipException("Invalid zip entry: " + name);
					}
					file.createNewFile();
					FileOutputStream fout = new FileOutputStream(file);
					int offset = -1;
					byte buffer[] = new byte[1024];
					while ((offset = zis.read(buffer)) != -1) {
						if (cancelled) {
							return false;
						} else {
							fout.write(buffer, 0, offset);
							fout.flush();
						}
					}
					fout.close();
				}
			}
			zis.close();
			return true;
		} catch (ZipException ez) {
			ez.printStackTrace();
			FileLogger.writeLog("upzip ZipException>>>" + ez.toString());
		} catch (Exception e) {
			e.printStackTrace();
			FileLogger.writeLog("upzip exception>>>" + e.toString());
		}
		return false;
	}

	/**
	 * Compares canonical paths, so "..", "." and symbolic links are resolved before checking that
	 * file is dest itself or lies below it.
	 */
	private static boolean isInside(String dest, File file) throws IOException {
		String base = new File(dest + File.separator).getCanonicalPath();
		String path = file.getCanonicalPath();
		// A trailing separator is added to the prefix so that "/sd/cb" is not treated as inside
		// "/sd/c".
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return path.equals(base) || path.startsWith(prefix);
	}

	// 将 root/dirName 下的 img 文件夹复制到 root 下
	static void moveImg(String root, String dirName) {
		// Copies each entry of root/dirName/img into a new root/img folder. A missing source
		// folder makes listFiles return null, and the exception is logged without copying
		// anything.
		try {
			File[] files = new File(root + File.separator + dirName).listFiles();
			String imgDir = root;
			for (File file : files) {
				if (file.isDirectory() && file.getName().equals("img")) {
					imgDir = imgDir + File.separator + file.getName();
					new File(imgDir).mkdir();
					File[] images = file.listFiles();
					for (File image : images) {
						File target = new File(imgDir + File.separator + image.getName());
						target.createNewFile();
						FileOutputStream fout = new FileOutputStream(target);
						FileInputStream fin = new FileInputStream(image);
						int offset = -1;
						byte buffer[] = new byte[1024];
						while ((offset = fin.read(buffer)) != -1) {
							fout.write(buffer, 0, offset);
							fout.flush();
						}
						fout.close();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			FileLogger.writeLog("moveImg exception>>>" + e.toString());
		}
	}

	/**
	 * Hands cwareDir/videofile.key, cwareDir/videofile.dat, videoFile and the device's Android ID
	 * to AesCrypto.encryptFile and returns its result.
	 */
	static boolean encryptVideo(ActivationActivity activity) {
		FileLogger.writeLog("start encrypting video.");
		return AesCrypto.encryptFile(new File(activity.cwareDir, "videofile.key"),
				new File(activity.cwareDir, "videofile.dat"), activity.videoFile,
				DeviceIds.getAndroidId(instance));
	}

	// 将激活的课件写入数据库
	static void insertDB(ActivationActivity activity) {
		// Records the activated package in importInfo and download, and adds its video row when
		// none exists yet. All ids come from currentConfig.
		FileLogger.writeLog("start inserting db.");
		String videoPath = activity.cwareDir + File.separator + "videofile.mp4";
		AppPreferences prefs = AppPreferences.getInstance();
		// The import count is raised before any insert, so it grows even when the inserts below
		// fail.
		prefs.setImportCount(prefs.getImportCount() + 1);
		try {
			SQLiteDatabase db = activity.database;
			// Parsing and formatting again normalises the VideoID, so "007" becomes "7"; a
			// non-numeric value throws, and here that skips only the importInfo row.
			String videoId = String.valueOf(Integer.parseInt(activity.currentConfig.getStartDate()));
			String courseId = activity.currentConfig.getCourseId();
			String type = String.valueOf(activity.currentConfig.getStatus());
			String createTime = DateUtil.format(new Date());
			String time = DateUtil.format(new Date());
			db.execSQL("insert into importInfo (UID,SubjectID,VideoID,CreateTime,Time,Type) values(?,?,?,?,?,?)",
					new String[] { activity.application.getUserId(), courseId, videoId, createTime, time, type });
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The stored sizes are the length of cwareDir/videofile.mp4, which is 0 if that file does
		// not exist.
		int size = (int) new File(videoPath).length();
		SQLiteDatabase db = activity.database;
		String courseId = activity.currentConfig.getCourseId();
		String videoId = String.valueOf(Integer.parseInt(activity.currentConfig.getStartDate()));
		int type = activity.currentConfig.getStatus();
		// User id, type and sizes are written into the SQL text, while cwid, video id, cwareDir
		// and time are bound. Exceptions from this insert are not caught here and reach the
		// caller.
		String sql = "insert into download (CwareID,_id,uid,Type,isDownload,Path,downloadSize,size,UpdateTime) values (?,?,"
				+ activity.application.getUserId() + "," + type + ",1,?," + size + "," + size + ",?)";
		DatabaseManager.appendToLogFile(sql);
		db.execSQL(sql, new Object[] { courseId, videoId, activity.cwareDir, DateUtil.format(new Date()) });
		if (!CourseDao.isVideoExists(activity.database,
				String.valueOf(Integer.parseInt(activity.currentConfig.getStartDate())),
				activity.currentConfig.getCourseId())) {
			String videoUrl = activity.currentConfig.getCover();
			String audioUrl;
			// PlayType 0 means VideoUrl is the video link and the audio link is derived from it;
			// otherwise VideoUrl is the audio link. For example, ".../video/1.mp4" with status 0
			// gives audio ".../audio/1.mp4".
			if (activity.currentConfig.getStatus() == 0) {
				audioUrl = videoUrl.replace("video", "audio");
			} else {
				String converted = videoUrl.replace("audio", "video");
				audioUrl = videoUrl;
				videoUrl = converted;
			}
			try {
				// Both links are encrypted with the device's Android ID before being stored, so
				// the stored values are tied to this device.
				String encryptedAudio = AesCrypto.encrypt(DeviceIds.getAndroidId(instance), audioUrl);
				String encryptedVideo = AesCrypto.encrypt(DeviceIds.getAndroidId(instance), videoUrl);
				CourseDao.insertVideo(activity.database, activity.currentConfig.getCourseId(),
						String.valueOf(Integer.parseInt(activity.currentConfig.getStartDate())),
						activity.currentConfig.getEndDate(), 0, encryptedAudio, encryptedVideo);
			} catch (Exception e) {
				e.printStackTrace();
				FileLogger.writeLog("insertDB exception>>" + e.toString());
			}
		}
	}

	/**
	 * Setting this flag stops the activateNext loop and ends unzip at its next buffer read.
	 */
	static void cancel(ActivationActivity activity) {
		activity.cancelled = true;
	}

	// 取消激活：不再取密钥，删除正在激活的课件目录（压缩包仍保留，可再次激活）
	final void cleanDirs() {
		// The flag is set first, so a loop or copy still running sees it before the task is
		// cancelled and the directory is removed.
		cancel(this);
		if (downloadTask != null) {
			downloadTask.cancel(true);
		}
		// Only a package that has passed the pre-checks has a cwareDir to remove; cwareDir still
		// holds the last matched package's path.
		if (activating && cwareDir != null) {
			FileUtil.deleteFile(cwareDir);
		}
	}
}
