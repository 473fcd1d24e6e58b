/*
 * Plays the videos of one courseware list passed in the launching intent, either by decrypting a
 * downloaded file or by streaming it, and keeps a lecture-notes web view in step with the play
 * position. onCreate reads the extras, builds the views and starts a one-second progress timer.
 * surfaceCreated calls startPlayback, which picks the local or online source, and onPrepared then
 * calls resumePlayback, which seeks to the stored position and starts. Time points, each a
 * paragraph id with start and end seconds, link position and paragraph both ways:
 * updatePlayProgress moves the paper forward, and a paragraph chosen in the paper (onSync) seeks
 * the player. resetPlaybackState writes the history rows through saveHistoryAndRelease before
 * clearing the flags that the listener classes, timers and handler read.
 */
package com.obdera.huabeisai.phone.course.ui.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Xml;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.course.adapter.LessonListAdapter;
import com.obdera.huabeisai.phone.course.database.CourseDao;
import com.obdera.huabeisai.phone.course.model.CacheRecord;
import com.obdera.huabeisai.phone.course.model.CoursewareVideo;
import com.obdera.huabeisai.phone.course.task.MobileKeyTask;
import com.obdera.huabeisai.phone.main.config.UrlConfig;
import com.obdera.huabeisai.phone.main.ui.ModelApplication;
import com.obdera.crypto.AesCrypto;
import com.obdera.crypto.DeviceIds;
import com.obdera.crypto.Md5Util;
import com.obdera.b.database.AppPreferences;
import com.obdera.b.database.DatabaseManager;
import com.obdera.b.database.FileLogger;
import com.obdera.util.DateUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.UrlUtil;
import com.obdera.util.XmlUtils;
import com.obdera.lib.ui.ProgressDialogs;
import com.obdera.lib.ui.ToastUtils;
import com.stats.agent.StatsAgent;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParser;

public class Player extends Activity implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, GestureDetector.OnGestureListener, SurfaceHolder.Callback,
        OnTouchListener, SyncPlayerListener {
    /**
     * The most recently created instance, set in onCreate. The static helpers use it as the
     * Context for toasts, network checks and device ids.
     */
    static Player sActivity;
    private GestureDetector gestureDetector;
    private SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    private TranslateAnimation topBarShowAnim, topBarHideAnim, bottomBarShowAnim, bottomBarHideAnim;
    private Animation nextInAnim, nextOutAnim, prevInAnim, prevOutAnim;
    /**
     * prepared is set in onPrepared and cleared by resetPlaybackState. It gates resumePlayback,
     * progress updates, onSync and the history writes.
     */
    boolean started, prepared;
    /**
     * controlsVisible lets showControls and autoHideControls run a bar animation only on a real
     * change. stopped is set in onStop so that the next surfaceCreated starts playback from
     * scratch instead of resuming.
     */
    private boolean controlsVisible, stopped;
    boolean playing;
    /**
     * Set by onCompletion. saveHistoryAndRelease then stores 0 as the last position, so a finished
     * video is not resumed near its end.
     */
    private boolean completed;
    /**
     * While syncing is true, autoHideControls postpones hiding and onFling swallows every swipe;
     * onSync clears it. When both loaded flags are true, onPrepared skips the background loader
     * thread.
     */
    boolean syncing, paperLoaded, timePointsLoaded;
    // 拖动进度条时为 true
    boolean seeking;
    ModelApplication app;
    /**
     * Elements are cast to CoursewareVideo. videoCount caches its size as the upper bound checked
     * by selectCurrentVideo.
     */
    private List videoList;
    private int videoCount;
    private String courseId;
    String cwareId, cwareUrl;
    /**
     * Index into videoList. It comes from the intent's "index" extra and is incremented by
     * onCompletion; selectCurrentVideo falls back to element 0 when it is out of range.
     */
    int videoIndex;
    CoursewareVideo currentVideo;
    private TimerTask progressTask, pollTask;
    private Timer timer;
    Handler handler;
    /**
     * Wall-clock milliseconds at which resumePlayback started the video. The value 0 means no
     * history row is pending.
     */
    private long historyStartTime;
    /**
     * Milliseconds, refreshed by updatePlayProgress and stored as LastPlayPosition.
     */
    int playPosition;
    MediaPlayer mediaPlayer;
    SQLiteDatabase database;
    /**
     * CacheRecord objects are reused for time points: path holds the paragraph id, size the start
     * second and count the end second.
     */
    List timePoints;
    String paperText;
    Paper paperView;
    /**
     * Last paragraph id sent to the paper, so syncPaper is only called when the paragraph changes.
     * It is reset to "" by resetPlaybackState.
     */
    String currentParagraph;
    /**
     * For local files this is CourseDao.getDownloadType, where -1 means not downloaded. For online
     * play it is the saved media preference, forced to 1 on slow mobile networks. Only 0 attaches
     * the surface and shows the video page; other values use the audio URL and show the paper
     * page.
     */
    int quality;
    /**
     * Set once loadOnlineHttpVideo has been used. onError falls back to HTTP only while it is
     * false, so a second failure ends in the chooser instead of looping.
     */
    boolean onlineHttp;
    MobileKeyTask statsTask;
    /**
     * recoverLocalVideo uses successive entries of backupUrls as decryption keys, with backupIndex
     * marking the entry in use.
     */
    String[] backupUrls;
    String sourceTag;
    int backupIndex;
    /**
     * Path of the decrypted mp4. saveHistoryAndRelease zeroes its first 1024 bytes and then clears
     * this field.
     */
    String localVideoPath;
    private TelephonyManager telephonyManager;
    private WakeLock wakeLock;
    private KeyguardLock keyguardLock;
    private HeadsetPlugReceiver headsetReceiver;
    private View topBar;
    private View bottomBar;
    private ImageButton playPauseButton, backButton, nextButton;
    SeekBar progressBar;
    private TextView titleView, durationView;
    TextView timeView;
    ImageButton pageLeftButton, pageRightButton;
    private ImageButton volumeButton, rotateButton;
    ImageButton paperNavButton;
    private Button chooseVideoButton;
    private LinearLayout paperToolbar;
    /**
     * Each dialog is built lazily once and reused. speedDialog holds the font-size dialog built by
     * showFontSizeDialog.
     */
    AlertDialog videoDialog, speedDialog, modeDialog;
    private ProgressDialog loadingDialog;
    ViewFlipper pageFlipper;

    // 更新播放进度、当前时间并同步讲义
    static void updatePlayProgress(Player player) {
        // Runs only while prepared and playing. Example: at 65300 ms the bar moves to 65300 and
        // the paragraph lookup uses second 65.
        if (player.prepared && player.playing) {
            player.playPosition = player.mediaPlayer.getCurrentPosition();
            player.updateProgressBar(player.playPosition);
            String paragraphId = player.getTimePointId(player.playPosition / 1000);
            // getTimePointId returns "" when nothing matches. A change to "" is still forwarded to
            // syncPaper here, unlike in syncParagraph.
            if (!paragraphId.equals(player.currentParagraph)) {
                player.currentParagraph = paragraphId;
                player.paperView.syncPaper(paragraphId);
            }
            player.timeView.setText(DateUtil.formatSeconds(player.playPosition / 1000));
        }
    }

    /**
     * DOM parser for a local timepoint.xml. Every timeNode becomes one record; a missing child
     * element leaves that field at its default. The list is returned for the caller to assign,
     * replacing any earlier points.
     */
    private static ArrayList parseTimeNodes(Document document) {
        final NodeList timeNodes = document.getDocumentElement().getElementsByTagName("timeNode");
        final int length = timeNodes.getLength();
        final ArrayList records = new ArrayList();
        for (int i = 0; i < length; i++) {
            final Element timeNode = (Element) timeNodes.item(i);
            final CacheRecord record = new CacheRecord();

            final Node idNode = timeNode.getElementsByTagName("id").item(0);
            if (idNode != null && idNode.getFirstChild() != null) {
                final String id = idNode.getFirstChild().getNodeValue();
                // Drops the first and last character, the wrapping quotes. A value shorter than
                // two characters throws, and the exception reaches the caller's catch block.
                final String noquotes = id.substring(1, id.length() - 1);
                record.setPath(noquotes);
            }

            final Node startNode = timeNode.getElementsByTagName("timestart").item(0);
            if (startNode != null && startNode.getFirstChild() != null) {
                final String start = startNode.getFirstChild().getNodeValue();
                final String noquotes = start.substring(1, start.length() - 1);
                // The start time text is converted to seconds, the unit getTimePointId compares
                // against.
                record.setSize(DateUtil.toSeconds(noquotes));
            }

            final Node endNode = timeNode.getElementsByTagName("timeEnd").item(0);
            if (endNode != null && endNode.getFirstChild() != null) {
                final String end = endNode.getFirstChild().getNodeValue();
                final String noquotes = end.substring(1, end.length() - 1);
                record.setCount(DateUtil.toSeconds(noquotes));
            }
            records.add(record);
        }
        return records;
    }

    /**
     * Reset to 0 at the start of each playback and on every release.
     */
    int retryCount = 0;

    private DialogInterface.OnClickListener retryClickListener = new NetworkConfirmListener(this);

    private View.OnClickListener playPauseListener = new PlayPauseListener(this);

    private View.OnClickListener volumeListener = new ResetClickListener(this);

    private View.OnClickListener switchListener = new FullscreenClickListener(this);

    /**
     * Field names and buttons are crossed: onCreate attaches pageLeftListener to pageRightButton
     * and pageRightListener to pageLeftButton.
     */
    private View.OnClickListener pageLeftListener = new ShowPaperListener(this);

    private View.OnClickListener pageRightListener = new ShowVideoListener(this);

    private View.OnClickListener backListener = new PreviousItemListener(this);

    private View.OnClickListener nextListener = new NextItemListener(this);

    private View.OnClickListener rotateListener = new ReloadListener(this);

    private View.OnClickListener chooseVideoListener = new PlayerActionListener(this);

    private DialogInterface.OnClickListener videoChoiceListener = new SelectLineListener(this);

    private DialogInterface.OnClickListener videoCancelListener = new DismissDialogListener(this);

    DialogInterface.OnClickListener speedChoiceListener = new SelectItemListener(this);

    DialogInterface.OnClickListener speedCancelListener = new DismissItemListener(this);

    DialogInterface.OnClickListener modeChoiceListener = new DisplayOptionListener(this);

    DialogInterface.OnClickListener modeCancelListener = new DismissOptionListener(this);

    private SeekBar.OnSeekBarChangeListener progressListener = new SeekBarListener(this);

    private OnTouchListener surfaceTouchListener = new ShowControlsTouchListener(this);

    private OnTouchListener barTouchListener = new ConsumeTouchListener(this);

    /**
     * onPrepared runs this on a new thread when the paper or the time points have not been loaded
     * from local files.
     */
    private Runnable prepareRunnable = new LoadPaperRunnable(this);

    private void updateProgressBar(int position) {
        // Ignores 0 and any value at or past the bar's max, which onPrepared sets to the duration.
        // Example: position 0 leaves the bar unchanged.
        if (position > 0 && position < progressBar.getMax()) {
            progressBar.setProgress(position);
        }
    }

    // 从服务器请求旧密钥
    static void requestOldKeys(Player player) {
        // The request is sent only on an available, non-limited network; otherwise nothing is sent
        // and no keys arrive.
        if (NetworkUtil.isNetworkAvailable(sActivity) && !NetworkUtil.isLimitedNetwork(sActivity)) {
            // ptime is the formatted current date with its spaces removed. pkey is the MD5 hex of
            // a fixed prefix joined with that same string, so both values are computed from one
            // instant.
            String time = DateUtil.formatDate(new Date(System.currentTimeMillis())).replace(" ", "");
            String key = Md5Util.md5Hex("YOUR_SIGN_SALT" + time);
            Map map = new HashMap();
            map.put("ptime", time);
            map.put("pkey", key);
            map.put("uid", player.app.getUserId());
            map.put("deviceid", DeviceIds.getDeviceId(sActivity));
            map.put("android_id", DeviceIds.getAndroidId(sActivity));
            // The task receives the player's handler, so its result comes back through handler
            // messages rather than a return value.
            player.statsTask = new MobileKeyTask(player.handler);
            player.statsTask.execute(new Map[] {map});
        }
    }

    /**
     * Pull-parser version for time points that arrive as a stream. It appends to player.timePoints
     * and does not replace them. A record is created at each timeNode start tag and added at its
     * end tag. An id or time tag before any timeNode hits a null record; the exception is caught
     * and parsing stops with the records read so far.
     */
    static void parseTimePoints(Player player, InputStream stream) {
        CacheRecord record = null;
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(stream, "UTF-8");
            for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equalsIgnoreCase("timeNode")) {
                            record = new CacheRecord();
                            break;
                        }
                        if (parser.getName().equalsIgnoreCase("id")) {
                            // Removes every double quote in the text, while parseTimeNodes trims
                            // only the first and last character.
                            record.setPath(parser.nextText().replace("\"", ""));
                            break;
                        }
                        if (parser.getName().equalsIgnoreCase("timestart")) {
                            record.setSize(DateUtil.toSeconds(parser.nextText().replace("\"", "")));
                            break;
                        }
                        if (parser.getName().equalsIgnoreCase("timeEnd")) {
                            record.setCount(DateUtil.toSeconds(parser.nextText().replace("\"", "")));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (parser.getName().equalsIgnoreCase("timeNode")) {
                            player.timePoints.add(record);
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards only a non-empty id; the empty id is ignored.
     */
    static void syncParagraph(Player player, String paragraphId) {
        // updatePlayProgress, by contrast, forwards "" as well.
        if (!"".equals(paragraphId)) {
            player.paperView.syncPaper(paragraphId);
        }
    }

    // 在线讲义已取得
    final void loadPaperTimePoint() {
        paperLoaded = true;
    }

    // 解析在线取得的时间点
    final void loadPaperTimeMap(InputStream stream) {
        // Points are appended to the existing list, and the flag is set even if parsing failed
        // part way.
        parseTimePoints(this, stream);
        timePointsLoaded = true;
    }

    // 按当前播放位置同步讲义；可在后台线程调用，消息 3 在主线程更新进度与讲义
    final void syncPaperByTimePoint() {
        handler.sendEmptyMessage(3);
    }

    /**
     * Uses the "next" pair of animations. startPlayback and onFling call this to move between the
     * video page and the paper page.
     */
    final void showNextPage() {
        pageFlipper.setInAnimation(nextInAnim);
        pageFlipper.setOutAnimation(nextOutAnim);
        pageFlipper.showNext();
    }

    final void seekPlayer(int position) {
        // Positions of 0 and at or past the duration are ignored. A paragraph that starts at
        // second 0 therefore causes no seek from onSync.
        if (position > 0 && position < mediaPlayer.getDuration()) {
            mediaPlayer.seekTo(position);
        }
    }

    /**
     * Scans the time points in order and returns the id of the first record with start <= position
     * < end, where position is in seconds. Example: a record spanning 60 to 90 matches 60 through
     * 89, but not 90. Returns "" when the points are not loaded or none match.
     */
    final String getTimePointId(int position) {
        String paragraphId = "";
        if (timePointsLoaded && timePoints != null) {
            for (Object obj : timePoints) {
                CacheRecord record = (CacheRecord) obj;
                int start = record.getSize();
                int end = record.getCount();
                if (position >= start && position < end) {
                    paragraphId = record.getPath();
                    break;
                }
            }
        }

        return paragraphId;
    }

    /**
     * Acts only when the bars are shown and the video is playing. While the paper is syncing, it
     * re-posts the same delayed message 1 that showControls posts, so the hiding is retried 8 s
     * later.
     */
    final void autoHideControls() {
        if (controlsVisible && playing) {
            if (!syncing) {
                controlsVisible = false;
                bottomBar.startAnimation(bottomBarHideAnim);
                topBar.startAnimation(topBarHideAnim);
            } else {
                handler.sendEmptyMessageDelayed(1, 8000);
            }
        }
    }

    final void showControls() {
        if (!controlsVisible) {
            controlsVisible = true;
            bottomBar.startAnimation(bottomBarShowAnim);
            topBar.startAnimation(topBarShowAnim);
            // Schedules message 1 eight seconds after the bars appear.
            handler.sendEmptyMessageDelayed(1, 8000);
        }
    }

    // 应用文字尺寸
    final void applyTextSize(int sel) {
        WebSettings webSettings = paperView.getSettings();
        // The stored preference equals sel, and showFontSizeDialog reads it back as the checked
        // item. Values other than 0, 1 or 2 change nothing.
        switch (sel) {
            case 0: // 大
                webSettings.setTextSize(WebSettings.TextSize.LARGER);
                AppPreferences.getInstance();
                AppPreferences.setCourseFontSize(0);
                break;
            case 1: // 中
                webSettings.setTextSize(WebSettings.TextSize.NORMAL);
                AppPreferences.getInstance();
                AppPreferences.setCourseFontSize(1);
                break;
            case 2: // 小
                webSettings.setTextSize(WebSettings.TextSize.SMALLER);
                AppPreferences.getInstance();
                AppPreferences.setCourseFontSize(2);
                break;
        }
    }

    // 用服务器返回的密钥依次尝试解密本地课件，成功后用本机密钥重新加密
    static void recoverLocalVideo(Player player, String key) {
        // The loop retries with another key: each pass repeats the whole local load with the
        // current key, and a failed video step moves on to the next backupUrls entry. Example:
        // with three entries and backupIndex 0, the caller's key is tried, then entries 1 and 2,
        // and then the method gives up. After a success the paper and the .dat file are rewritten
        // under the Android id, the key startPlayback decrypts with.
        while (true) {
            FileLogger.writeLog("start loading local video");
            // The vid is parsed as an integer and printed back, so "007" is looked up as "7";
            // resumePlayback stores video rows in the same form. A non-numeric vid throws
            // NumberFormatException.
            String path = CourseDao.getDownloadPath(player.database, player.cwareId, String.valueOf(Integer.parseInt(player.currentVideo.getVid())));
            boolean oldVideo = false;
            String fileName = "";
            // A path ending in "dat" other than videofile.dat is an older layout whose path is the
            // video file itself. In both cases the directory is cut at the last "/". Example:
            // ".../c1/v7.dat" sets oldVideo and gives the directory ".../c1/". Any other path is
            // used as the directory.
            if (path.endsWith("dat")) {
                if (!path.contains("videofile.dat")) {
                    oldVideo = true;
                    fileName = path;
                }
                path = path.substring(0, path.lastIndexOf("/"));
            }
            path += File.separator;
            final File paperFile = new File(path, "paper.xml");
            final File timePointFile = new File(path, "timepoint.xml");
            try {
                final InputStream paperInputStream = new FileInputStream(paperFile);
                player.paperText = AesCrypto.decrypt(key, XmlUtils.readText(paperInputStream));
                if (player.paperText != null) {
                    // Message 5 is posted 3 s after the paper text is available.
                    player.handler.sendEmptyMessageDelayed(5, 3000);
                    player.paperLoaded = true;
                }
                paperInputStream.close();
                // Re-encrypts the recovered paper text with the Android id, so the next
                // startPlayback can read it without the server key.
                final String encryptedPaper = AesCrypto.encrypt(DeviceIds.getAndroidId(sActivity), player.paperText);
                final FileOutputStream paperOutputStream = new FileOutputStream(paperFile);
                paperOutputStream.write(encryptedPaper.getBytes());
                paperOutputStream.flush();
                paperOutputStream.close();
                final InputStream timePointInputStream = new FileInputStream(timePointFile);
                // The local time points replace the list instead of being appended to it.
                player.timePoints = parseTimeNodes(XmlUtils.parseXmlStream(timePointInputStream));
                if (player.timePoints != null) {
                    player.timePointsLoaded = true;
                }
                timePointInputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            File videoFile, dstFile;
            if (oldVideo) {
                videoFile = new File(fileName);
                dstFile = new File(fileName.replace("dat", "mp4"));
            } else {
                videoFile = new File(path, "videofile.dat");
                dstFile = new File(path, "videofile.mp4");
            }
            player.localVideoPath = dstFile.getAbsolutePath();
            try {
                // Mode "rwd" makes each write to the mp4 reach storage synchronously.
                AesCrypto.decryptFile(videoFile, new RandomAccessFile(dstFile, "rwd"), DeviceIds.getDeviceId(player), key);
                byte[] data = null;
                try {
                    final FileInputStream videoInputStream = new FileInputStream(videoFile);
                    byte[] buffer = new byte[videoInputStream.available()];
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    outputStream.write(buffer, 0, videoInputStream.read(buffer));
                    data = outputStream.toByteArray();
                    videoInputStream.close();
                } catch (Exception e) {
                }
                // Decrypts the whole original .dat with the current key and writes it back over
                // the same file, encrypted under the Android id.
                AesCrypto.encryptBytesToFile(AesCrypto.decryptBytes(data, key), videoFile, DeviceIds.getAndroidId(sActivity));
                player.mediaPlayer.setDataSource(player.localVideoPath);
                player.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                if (player.quality == 0) {
                    player.mediaPlayer.setDisplay(player.surfaceHolder);
                }
                // Synchronous prepare. Any exception from this block, decryption included, leads
                // to the next key.
                player.mediaPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
                if (player.backupIndex < player.backupUrls.length - 1) {
                    player.backupIndex++;
                    key = player.backupUrls[player.backupIndex];
                    continue;
                }
                ToastUtils.show(sActivity, "恢复失败");
                player.releaseMediaPlayer();
                player.resetPlaybackState();
                player.showVideoChooser();
            }
            return;
        }
    }

    final void resetPlaybackState() {
        // History is saved first, while prepared and currentVideo still hold the session; clearing
        // the flags first would skip the history write.
        saveHistoryAndRelease();
        completed = false;
        started = false;
        prepared = false;
        stopped = false;
        onlineHttp = false;
        paperLoaded = false;
        timePointsLoaded = false;
        currentParagraph = "";
    }

    /**
     * Wipes the decrypted copy, writes the history rows, clears the playback flags and closes any
     * open dialogs. onStop calls it directly; resetPlaybackState calls it before clearing more
     * state.
     */
    private void saveHistoryAndRelease() {
        if (localVideoPath != null) {
            File file;
            try {
                file = new File(localVideoPath);
                if (file.exists() && file.canWrite() && file.isFile()) {
                    // 清除解密后临时视频的文件头
                    final RandomAccessFile raf = new RandomAccessFile(file.getAbsolutePath(), "rw");
                    raf.seek(0);
                    byte wipe[] = new byte[1024];
                    raf.write(wipe);
                    raf.close();
                    localVideoPath = null;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Written once a session: historyStartTime is 0 after a write (onStop, then onDestroy).
        if (prepared && currentVideo != null && historyStartTime != 0) {
            // The long difference is cast to int before the division. Example: a session started
            // 125000 ms earlier gives 125 seconds.
            int playTime = (int) (System.currentTimeMillis() - historyStartTime) / 1000;
            try {
                // One historyinfo row per play session, with its start time and its length in
                // seconds.
                database.execSQL("insert into historyinfo (VideoID,SubjectID,UID,CreateTime,Time,Type) values (?,?,?,?,?,?)", new Object[] {currentVideo.getVid(), cwareId, app.getUserId(),
                        DateUtil.formatDate(new Date(historyStartTime)), playTime, currentVideo.getType()});
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A completed video stores 0, so the next resumePlayback does not seek.
            int lastPlayPosition = (!completed ? playPosition : 0);
            try {
                // Only updates a History row. resumePlayback inserts that row the first time a
                // video is prepared.
                database.execSQL("update History set HistoryTime = ?,LastPlayPosition = ? where _id = ? and CwareID = ? and Uid = ?", new Object[] {DateUtil.formatDate(new Date()), lastPlayPosition,
                        currentVideo.getVid(), cwareId, app.getUserId()});
            } catch (Exception e) {
                e.printStackTrace();
                FileLogger.writeLog("update history time failed. e: " + e.toString());
            }
        }
        // These resets run even when no history was written. resetPlaybackState sets both loaded
        // flags back to false afterwards, but after onStop's direct call they stay true.
        controlsVisible = false;
        playing = false;
        syncing = false;
        paperLoaded = true;
        timePointsLoaded = true;
        historyStartTime = 0;
        retryCount = 0;

        // Dialogs are cancelled rather than nulled, so the lazily built instances are reused.
        if (videoDialog != null) {
            videoDialog.cancel();
        }
        if (speedDialog != null) {
            speedDialog.cancel();
        }
        if (modeDialog != null) {
            modeDialog.cancel();
        }
        dismissLoading();
    }

    /**
     * Order matters: the loading dialog exists before any prepare so that onBufferingUpdate can
     * update it, and the player is created and reset to idle before a data source is set.
     */
    final void startPlayback() {
        showControls();
        loadingDialog = ProgressDialogs.create(sActivity, getString(R.string.notice_loading_cware));
        loadingDialog.show();
        retryCount = 0;
        // The one-second poll task is scheduled once per activity; later calls reuse it.
        if (pollTask == null) {
            pollTask = new IdleTimerTask(this);
            timer.schedule(pollTask, 1000, 1000);
        }
        createMediaPlayer();
        // Returns a reused player to the idle state so that setDataSource is allowed.
        mediaPlayer.reset();
        FileLogger.writeLog("start loading cware. cwID=" + courseId + " vid=" + currentVideo.getVid());
        quality = CourseDao.getDownloadType(database, cwareId, String.valueOf(Integer.parseInt(currentVideo.getVid())));
        // Any value other than -1 means a downloaded copy exists, and it is played from local
        // storage.
        if (quality != -1) {
            FileLogger.writeLog("start loading local video");
            String path = CourseDao.getDownloadPath(database, cwareId, String.valueOf(Integer.parseInt(currentVideo.getVid())));
            boolean oldVideo = false;
            File file;
            String fileName = "";
            if (path.endsWith("dat")) {
                if (!path.contains("videofile.dat")) {
                    oldVideo = true;
                    fileName = path;
                }
                path = path.substring(0, path.lastIndexOf("/"));
            }
            path += File.separator;
            file = new File(path, "paper.xml");
            final File timePointFile = new File(path, "timepoint.xml");
            try {
                final InputStream paperInputStream = new FileInputStream(file);
                final String paperContent = XmlUtils.readText(paperInputStream);
                // Local paper files are stored encrypted with the Android id, the key
                // recoverLocalVideo re-encrypts them with.
                paperText = AesCrypto.decrypt(DeviceIds.getAndroidId(this), paperContent);
                if (paperText != null) {
                    handler.sendEmptyMessageDelayed(5, 3000);
                    paperLoaded = true;
                }
                paperInputStream.close();
                final InputStream timePointInputStream = new FileInputStream(timePointFile);
                timePoints = parseTimeNodes(XmlUtils.parseXmlStream(timePointInputStream));
                if (timePoints != null) {
                    timePointsLoaded = true;
                }
                timePointInputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            File videoFile, dstFile;
            if (oldVideo) {
                videoFile = new File(fileName);
                dstFile = new File(fileName.replace("dat", "mp4"));
            } else {
                videoFile = new File(path, "videofile.dat");
                dstFile = new File(path, "videofile.mp4");
            }
            localVideoPath = dstFile.getAbsolutePath();
            try {
                final RandomAccessFile dstRaf = new RandomAccessFile(dstFile, "rwd");
                String key = DeviceIds.getAndroidId(this);
                // The device id and the Android id both go into decrypting the .dat file into the
                // mp4 that MediaPlayer reads.
                AesCrypto.decryptFile(videoFile, dstRaf, DeviceIds.getDeviceId(this), key);
                mediaPlayer.setDataSource(localVideoPath);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                if (quality == 0) {
                    mediaPlayer.setDisplay(surfaceHolder);
                }
                mediaPlayer.prepare();
            } catch (Exception e) {
                FileLogger.writeLog(e.toString());
                e.printStackTrace();
                // Recovery starts from the first backup key. The dialog's OK button goes to
                // retryClickListener, and nothing plays until recovery succeeds.
                backupIndex = 0;
                FileLogger.writeLog("start geting oldkey from server.");
                final Builder builder = new Builder(sActivity);
                builder.setTitle("提示");
                builder.setMessage("视频无法播放，是否恢复？恢复前请开启网络");
                builder.setPositiveButton(R.string.alert_dialog_ok, retryClickListener);
                builder.create().show();
            }
        } else {
            // Status 0 means the user is not logged in online. Streaming is refused and the
            // chooser is shown again.
            if (app.getStatus() == 0) {
                resetPlaybackState();
                showVideoChooser();
                ToastUtils.show(sActivity, "请在线登录");
                return;
            }
            if (!NetworkUtil.isNetworkAvailable(sActivity)) {
                resetPlaybackState();
                showVideoChooser();
                ToastUtils.show(sActivity, R.string.error_no_network);
                return;
            } else {
                AppPreferences.getInstance();
                quality = AppPreferences.getMediaCheck();
                // On a mobile connection that is neither Wi-Fi nor fast, audio (quality 1) is used
                // and the user is told the mode switched.
                if (!NetworkUtil.isWifi(sActivity) && !NetworkUtil.isFastMobile(sActivity) && NetworkUtil.isMobile(sActivity)) {
                    quality = 1;
                    ToastUtils.show(sActivity, R.string.error_media_mode_switched);
                }
                if (UrlConfig.padMode) {
                    loadOnlineHttpVideo();
                } else {
                    FileLogger.writeLog("start loading online rtsp video");
                    onlineHttp = false;
                    String url;
                    if (quality == 0) {
                        url = currentVideo.getVideoUrl();
                    } else {
                        url = currentVideo.getAudioUrl();
                    }
                    try {
                        if (loadingDialog != null) {
                            loadingDialog.setMessage(getString(R.string.loading_streaming));
                        }
                        MediaPlayer mediaPlayer = this.mediaPlayer;
                        if (!url.startsWith("rtsp")) {
                            if (url.startsWith("http://res")) {
                                url = url.replaceFirst("http://res", "rtsp://real");
                            } else if (url.startsWith("http://mobile")) {
                                url = url.replaceFirst("http://mobile", "rtsp://real");
                            } else if (url.startsWith("http://v")) {
                                url = url.replaceFirst("http://v.media.example:8080", "rtsp://real.media.example");
                            } else if (url.startsWith("/")) {
                                url = "rtsp://real.media.example" + url;
                            } else {
                                url = "rtsp://real.media.example/" + url;
                            }
                        }
                        mediaPlayer.setDataSource(url);
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        if (quality == 0) {
                            mediaPlayer.setDisplay(surfaceHolder);
                        }
                        // Asynchronous. onPrepared continues the start, and a failure reaches
                        // onError, which retries over HTTP.
                        mediaPlayer.prepareAsync();
                    } catch (IllegalArgumentException e) {
                        ToastUtils.show(sActivity, R.string.error_illegal_argument);
                        FileLogger.writeLog(e.toString());
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        ToastUtils.show(sActivity, R.string.error_illegal_state);
                        FileLogger.writeLog(e.toString());
                        e.printStackTrace();
                    } catch (IOException e) {
                        ToastUtils.show(sActivity, R.string.error_build_connection);
                        FileLogger.writeLog(e.toString());
                        e.printStackTrace();
                    } catch (Exception e) {
                        ToastUtils.show(sActivity, R.string.error_url_invalid);
                        FileLogger.writeLog(e.toString());
                        e.printStackTrace();
                    }
                }
                // Shown after either online path is set up, even when setup above failed.
                ToastUtils.show(sActivity, R.string.message_load_from_network);
            }
        }
        // Shows the page and buttons for the chosen mode: video mode shows the video page and the
        // paper toolbar, while audio mode shows the paper page and its nav button.
        if (quality == 0) {
            pageRightButton.setVisibility(View.VISIBLE);
            pageLeftButton.setVisibility(View.GONE);
            paperToolbar.setVisibility(View.VISIBLE);
            paperNavButton.setVisibility(View.GONE);
            if (pageFlipper.getDisplayedChild() == 1) {
                showNextPage();
            }
            ToastUtils.show(sActivity, R.string.message_sync_message);
        } else {
            pageLeftButton.setVisibility(View.GONE);
            pageRightButton.setVisibility(View.GONE);
            paperToolbar.setVisibility(View.GONE);
            paperNavButton.setVisibility(View.VISIBLE);
            if (pageFlipper.getDisplayedChild() == 0) {
                showNextPage();
            }
        }
    }

    /**
     * Runs only after prepare. On the first play of a video it creates a History row at position 0
     * and, if missing, a video row holding the URLs encrypted with the Android id. It then seeks
     * to the stored position, records the session start and starts the player.
     */
    private void resumePlayback() {
        if (prepared) {
            if (!CourseDao.hasHistory(database, String.valueOf(Integer.parseInt(currentVideo.getVid())), cwareId, app.getUserId())) {
                database.execSQL("insert into History(_id,Uid,CwareID,HistoryTime,LastPlayPosition) values(?,?,?,?,?)", new String[] {currentVideo.getVid(), app.getUserId(), cwareId,
                        DateUtil.formatDate(new Date()), "0"});
                if (!CourseDao.hasVideo(database, currentVideo.getVid(), cwareId)) {
                    String audioUrl = "";
                    String videoUrl = "";
                    try {
                        audioUrl = AesCrypto.encrypt(DeviceIds.getAndroidId(this), currentVideo.getAudioUrl());
                        videoUrl = AesCrypto.encrypt(DeviceIds.getAndroidId(this), currentVideo.getVideoUrl());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    database.execSQL("insert into Cware_InnerListVideo(_id,InnerCwareID,VideoName,videourl,audiourl,IsDownload,UpdateTime,Type) values(?,?,?,?,?,?,?,1)", new Object[] {
                            String.valueOf(Integer.parseInt(currentVideo.getVid())), cwareId, currentVideo.getTitle(), videoUrl, audioUrl, 1, DateUtil.formatDate(new Date()) });
                }
            }
            int previousPosition = 0;
            try {
                Cursor cursor = database.rawQuery("select LastPlayPosition from History where _id = ? and CwareID = ? and Uid = ?", new String[] {
                        String.valueOf(Integer.parseInt(currentVideo.getVid())), cwareId, app.getUserId() });
                // With no row, previousPosition stays 0 and no seek happens.
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        previousPosition = cursor.getInt(cursor.getColumnIndex("LastPlayPosition"));
                    } else {
                        previousPosition = 0;
                    }
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Seeks only strictly inside the video. Example: a stored 30000 ms in a 600000 ms
            // video seeks, while a stored 0 (left by a completed video) does not.
            if (previousPosition > 0 && previousPosition < mediaPlayer.getDuration()) {
                mediaPlayer.seekTo(previousPosition);
                ToastUtils.show(sActivity, R.string.message_resume_play);
            }
            // Starts the session clock that saveHistoryAndRelease turns into seconds played.
            historyStartTime = System.currentTimeMillis();
            mediaPlayer.start();
            titleView.setText(currentVideo.getTitle());
            setPlayingState();
            dismissLoading();
            autoHideControls();
        }
    }

    /**
     * Nulls the field so that createMediaPlayer builds a fresh player next time and later null
     * checks skip the released one.
     */
    final void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    final void exitPlayer() {
        // State and history are cleared before the player is released, then the screen lock is
        // dropped and the activity is finished.
        resetPlaybackState();
        releaseMediaPlayer();
        releaseWakeLock();
        finish();
    }

    final void selectCurrentVideo() {
        // An out-of-range index selects the first video without changing videoIndex. Example: with
        // 5 videos, completing index 4 sets 5 and plays video 0, and the next completion sets 6
        // and plays video 0 again.
        if (videoIndex >= 0 && videoIndex < videoCount) {
            currentVideo = (CoursewareVideo) videoList.get(videoIndex);
        } else {
            currentVideo = (CoursewareVideo) videoList.get(0);
        }
    }

    static void showFontSizeDialog(Player player) {
        // Built once with the saved font size checked. Choices go to speedChoiceListener.
        if (player.speedDialog == null) {
            final Builder builder = new Builder(player);
            builder.setTitle(R.string.course_font_size);
            AppPreferences.getInstance();
            int selected = AppPreferences.getCourseFontSize();
            builder.setSingleChoiceItems(player.getResources().getStringArray(R.array.font_size_items), selected, player.speedChoiceListener);
            builder.setNegativeButton(R.string.home_top_cancel, player.speedCancelListener);
            player.speedDialog = builder.create();
        }
        player.speedDialog.show();
    }

    private void createMediaPlayer() {
        // Every callback goes to this activity, so the state flags above are updated from the
        // player's events.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
        }
    }

    /**
     * Keeps the playing flag and the button image in step; setPausedState is the reverse.
     */
    final void setPlayingState() {
        playing = true;
        playPauseButton.setBackgroundResource(R.drawable.btn_pause_selector);
    }

    final void setPausedState() {
        playing = false;
        playPauseButton.setBackgroundResource(R.drawable.btn_play_selector);
    }

    private void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    final void showVideoChooser() {
        // The checked item is videoIndex as it was when the dialog was first built.
        if (videoDialog == null) {
            final Builder builder = new Builder(this);
            builder.setTitle(getString(R.string.course_select_video_line));
            builder.setSingleChoiceItems(new LessonListAdapter(sActivity, videoList), videoIndex, videoChoiceListener);
            builder.setNegativeButton(R.string.home_top_cancel, videoCancelListener);
            videoDialog = builder.create();
        }
        videoDialog.show();
    }

    final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }

    // 播放在线流媒体视频（http协议）
    final void loadOnlineHttpVideo() {
        FileLogger.writeLog("start loading online http video");
        String url;
        try {
            // Releasing and recreating gives a fresh idle player even if the previous one was in
            // an error state. onlineHttp is set before prepare so that an error here is not
            // retried over HTTP.
            releaseMediaPlayer();
            createMediaPlayer();
            onlineHttp = true;
            if (quality == 0) {
                url = currentVideo.getVideoUrl();
            } else {
                url = currentVideo.getAudioUrl();
            }
            if (loadingDialog != null) {
                loadingDialog.setMessage(getString(R.string.loading_http));
            }
            // The URL is encoded before use. On any setup exception the player stays idle and only
            // a toast and a log line report the failure.
            mediaPlayer.setDataSource(UrlUtil.encodeUrl(url));
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            if (quality == 0) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            ToastUtils.show(sActivity, R.string.error_illegal_argument);
            FileLogger.writeLog("loading http. e:" + e.toString());
            e.printStackTrace();
        } catch (IllegalStateException e) {
            ToastUtils.show(sActivity, R.string.error_illegal_state);
            FileLogger.writeLog("loading http. e:" + e.toString());
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            ToastUtils.show(sActivity, R.string.error_file_not_found);
            FileLogger.writeLog("loading http. e:" + e.toString());
            e.printStackTrace();
        } catch (SecurityException e) {
            ToastUtils.show(sActivity, R.string.error_security);
            FileLogger.writeLog("loading http. e:" + e.toString());
            e.printStackTrace();
        } catch (EOFException e) {
            ToastUtils.show(sActivity, R.string.error_eof);
            FileLogger.writeLog("loading http. e:" + e.toString());
            e.printStackTrace();
        } catch (IOException e) {
            ToastUtils.show(sActivity, R.string.error_build_connection);
            FileLogger.writeLog("loading http. e:" + e.toString());
            e.printStackTrace();
        } catch (Exception e) {
            ToastUtils.show(sActivity, R.string.error_url_invalid);
            FileLogger.writeLog("loading http. e:" + e.toString());
            e.printStackTrace();
        }
    }

    static void showModeDialog(Player player) {
        if (player.modeDialog == null) {
            final Builder builder = new Builder(player);
            builder.setTitle(R.string.course_display_mode);
            // Built once, and its checked item is always 0.
            builder.setSingleChoiceItems(player.getResources().getStringArray(R.array.display_mode_items), 0, player.modeChoiceListener);
            builder.setNegativeButton(R.string.home_top_cancel, player.modeCancelListener);
            player.modeDialog = builder.create();
        }
        player.modeDialog.show();
    }

    @Override
    public final void onSync(String paragraphId) {
        syncing = false;
        // Same as prepared && playing.
        if (!(!prepared || !playing)) {
            try {
                int second = 0;
                if (timePointsLoaded && timePoints != null) {
                    Iterator iter = timePoints.iterator();
                    while (iter.hasNext()) {
                        CacheRecord record = (CacheRecord) iter.next();
                        if (record.getPath().equals(paragraphId)) {
                            second = record.getSize();
                            break;
                        }
                    }
                }
                int position = second * 1000;
                seekPlayer(position);
                updateProgressBar(position);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // A touch-down on a page whose first child is the Paper view shows the bars. Each page is
        // cast to LinearLayout.
        if (action == MotionEvent.ACTION_DOWN && pageFlipper != null) {
            LinearLayout curView = (LinearLayout) pageFlipper.getCurrentView();
            if (curView.getChildCount() > 0 && curView.getChildAt(0).getClass() == Paper.class) {
                showControls();
            }
        }
        // The gesture detector sees every event and normal dispatch continues, so flings work on
        // every view.
        gestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Example message: the streaming text followed by " 42%". loadingDialog is created in
        // startPlayback before any prepare starts.
        String text = "";
        if (onlineHttp) {
            text = getString(R.string.loading_http);
        } else {
            text = getString(R.string.loading_streaming);
        }
        text += " " + percent + "%";
        loadingDialog.setMessage(text);
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // Set before the reset so that the history stores 0 for the finished video.
        completed = true;
        if (prepared) {
            resetPlaybackState();
            videoIndex++;
            selectCurrentVideo();
            if (currentVideo != null) {
                // Starts the next video, or the first one again after the last, through
                // selectCurrentVideo's fallback.
                startPlayback();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_video_viewer);
        FileLogger.writeLog("player create.");
        // The keyguard lock and the call-state listener are set up before the views.
        // CallStateListener receives this activity.
        final KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        this.keyguardLock = keyguardManager.newKeyguardLock(getLocalClassName());
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

        telephonyManager.listen(new CallStateListener(this), PhoneStateListener.LISTEN_CALL_STATE);
        if (wakeLock == null) {
            final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // The screen stays bright while the activity lives; releaseWakeLock drops the lock on
            // exit and destroy.
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, getLocalClassName());
            wakeLock.acquire();
        }

        final Bundle intentExtras = getIntent().getExtras();
        // The launching intent must carry these extras; with no extras the Bundle is null and this
        // line throws.
        videoIndex = intentExtras.getInt("index");
        courseId = intentExtras.getString("cwID");
        cwareId = intentExtras.getString("cwareID");
        cwareUrl = intentExtras.getString("cwareUrl");
        videoList = (List) intentExtras.getSerializable("videos");
        sActivity = this;
        app = (ModelApplication) this.getApplicationContext();
        database = DatabaseManager.getDatabase();
        // Starts empty because parseTimePoints appends to this list.
        timePoints = new ArrayList();
        videoCount = videoList.size();
        selectCurrentVideo();
        timer = new Timer();
        progressTask = new ProgressTimerTask(this);
        // Progress ticks every second after one second. The handler is assigned at the end of
        // onCreate.
        timer.schedule(progressTask, 1000, 1000);
        paperView = new Paper(sActivity);
        AppPreferences.getInstance();
        // The saved font size is applied before the paper view is added to the layout.
        applyTextSize(AppPreferences.getCourseFontSize());
        paperToolbar = (LinearLayout) this.findViewById(R.id.paper_bottom_bar);
        topBar = findViewById(R.id.top_bar);
        bottomBar = findViewById(R.id.bottom_bar);
        playPauseButton = (ImageButton) findViewById(R.id.toggle_play);
        titleView = (TextView) findViewById(R.id.cware_title);
        durationView = (TextView) findViewById(R.id.total_duration);
        timeView = (TextView) findViewById(R.id.current_time);
        progressBar = (SeekBar) findViewById(R.id.progress_bar);
        chooseVideoButton = (Button) findViewById(R.id.choose_video);
        pageRightButton = (ImageButton) findViewById(R.id.image_btn_page_right);
        volumeButton = (ImageButton) findViewById(R.id.image_volume);
        rotateButton = (ImageButton) findViewById(R.id.image_rotate);
        backButton = (ImageButton) findViewById(R.id.btn_back);
        nextButton = (ImageButton) findViewById(R.id.btn_next);
        paperNavButton = (ImageButton) findViewById(R.id.image_paper_nav);
        pageLeftButton = (ImageButton) findViewById(R.id.image_btn_page_left);

        // The bars slide 80 px up or down over 500 ms; the listeners below change their visibility
        // when an animation ends.
        topBarShowAnim = new TranslateAnimation(0, 0, -80, 0);
        topBarHideAnim = new TranslateAnimation(0, 0, 0, -80);
        topBarHideAnim.setDuration(500);
        topBarShowAnim.setDuration(500);
        bottomBarShowAnim = new TranslateAnimation(0, 0, 80, 0);
        bottomBarHideAnim = new TranslateAnimation(0, 0, 0, 80);
        bottomBarHideAnim.setDuration(500);
        bottomBarShowAnim.setDuration(500);

        gestureDetector = new GestureDetector(this);

        pageFlipper = (ViewFlipper) findViewById(R.id.page_flipper);
        surfaceView = (SurfaceView) findViewById(R.id.video_surface);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        LinearLayout paperContainer = (LinearLayout) findViewById(R.id.paper_container);
        paperContainer.addView(paperView);
        nextInAnim = AnimationUtils.loadAnimation(this, R.anim.scale_in);
        nextOutAnim = AnimationUtils.loadAnimation(this, R.anim.scale_out);
        prevInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in);
        prevOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out);

        playPauseButton.setOnClickListener(playPauseListener);
        progressBar.setOnSeekBarChangeListener(progressListener);
        chooseVideoButton.setOnClickListener(chooseVideoListener);
        volumeButton.setOnClickListener(volumeListener);
        rotateButton.setOnClickListener(rotateListener);
        paperNavButton.setOnClickListener(switchListener);
        // Crossed on purpose or not, the left and right listeners are attached to the opposite
        // buttons.
        pageRightButton.setOnClickListener(pageLeftListener);
        pageLeftButton.setOnClickListener(pageRightListener);
        backButton.setOnClickListener(backListener);
        nextButton.setOnClickListener(nextListener);
        // Flipper touches go to onTouch, and from there to the same gesture detector.
        pageFlipper.setOnTouchListener(this);
        paperView.setOnSyncPlayerListener(this);
        surfaceView.setOnTouchListener(surfaceTouchListener);

        topBarHideAnim.setAnimationListener(new HideAnimationListener(topBar));
        topBarShowAnim.setAnimationListener(new ShowAnimationListener(topBar));
        bottomBarHideAnim.setAnimationListener(new HideAnimationListener(bottomBar));
        bottomBarShowAnim.setAnimationListener(new ShowAnimationListener(bottomBar));
        bottomBar.setOnTouchListener(barTouchListener);
        topBar.setOnTouchListener(barTouchListener);
        // Created last; startPlayback, which needs it, only runs later from surfaceCreated.
        handler = new PlayerHandler(this);
    }

    @Override
    protected void onDestroy() {
        FileLogger.writeLog("destory player.");
        // History is saved before the player is released. The poll and progress tasks are then
        // cancelled, and purge drops them from the timer queue.
        resetPlaybackState();
        releaseMediaPlayer();
        releaseWakeLock();
        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        if (timer != null) {
            timer.purge();
        }
        super.onDestroy();
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The first error on a non-HTTP source switches to HTTP. A later error shows a message,
        // clears everything and reopens the chooser. Returning false leaves the error unhandled
        // for the framework, which then calls onCompletion; that method only advances when
        // prepared is true.
        boolean noErrorFlag = false;
        if (!onlineHttp) {
            loadOnlineHttpVideo();
            noErrorFlag = true;
        }
        if (!noErrorFlag) {
            switch (what) {
                case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                    ToastUtils.show(sActivity, R.string.error_media_url);
                    break;
                case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                    ToastUtils.show(sActivity, R.string.error_media_server);
                    break;
            }
            releaseMediaPlayer();
            resetPlaybackState();
            showVideoChooser();
            ToastUtils.show(sActivity, R.string.error_no_network);
            FileLogger.writeLog("load failed.");
        }
        FileLogger.writeLog("load error.what=" + what + " extra=" + extra);
        return false;
    }

    // 手势
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only horizontal travel of more than 200 px counts. While the paper is syncing every
        // fling is consumed. In audio mode the pages do not change and a hint is shown instead.
        boolean isFling = false;
        if (!syncing) {
            if (e1.getX() - e2.getX() > 200) {
                if (quality == 0) {
                    // Button visibility is set for the page being moved to, judged from the page
                    // shown before the flip.
                    if (pageFlipper.getDisplayedChild() == 1) {
                        pageLeftButton.setVisibility(View.GONE);
                        pageRightButton.setVisibility(View.VISIBLE);
                        paperNavButton.setVisibility(View.GONE);
                    } else {
                        pageLeftButton.setVisibility(View.VISIBLE);
                        pageRightButton.setVisibility(View.GONE);
                        paperNavButton.setVisibility(View.VISIBLE);
                    }
                    showNextPage();
                } else {
                    this.showControls();
                    ToastUtils.show(sActivity, R.string.message_paper_switch);
                }
                isFling = true;
            } else if (e2.getX() - e1.getX() > 200) {
                if (quality == 0) {
                    if (pageFlipper.getDisplayedChild() == 1) {
                        pageLeftButton.setVisibility(View.GONE);
                        pageRightButton.setVisibility(View.VISIBLE);
                        paperNavButton.setVisibility(View.GONE);
                    } else {
                        pageLeftButton.setVisibility(View.VISIBLE);
                        pageRightButton.setVisibility(View.GONE);
                        paperNavButton.setVisibility(View.VISIBLE);
                    }
                    pageFlipper.setInAnimation(prevInAnim);
                    pageFlipper.setOutAnimation(prevOutAnim);
                    pageFlipper.showPrevious();
                } else {
                    this.showControls();
                    ToastUtils.show(sActivity, R.string.message_paper_switch);
                }
                isFling = true;
            }
        } else {
            isFling = true;
        }
        return isFling;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The event is passed to super in both cases, so the back key still reaches the framework
        // after exitPlayer.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            this.showControls();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.exitPlayer();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    protected void onPause() {
        // Bars are shown and the keyguard is enabled again while the activity is paused.
        showControls();
        keyguardLock.reenableKeyguard();
        super.onPause();
        StatsAgent.onPause(this);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The bar max is set to the duration before resumePlayback, so its progress updates fall
        // within range.
        int totalDuration = mediaPlayer.getDuration();
        durationView.setText(DateUtil.formatSeconds(totalDuration / 1000));
        progressBar.setMax(totalDuration);
        prepared = true;
        resumePlayback();
        // Loads whichever of paper or time points is still missing in the background, for example
        // when streaming.
        if (!timePointsLoaded || !paperLoaded) {
            new Thread(prepareRunnable).start();
        }
    }

    @Override
    protected void onResume() {
        // The keyguard is disabled again on every resume, and enabled again on every pause.
        keyguardLock.disableKeyguard();
        super.onResume();
        StatsAgent.onResume(this);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // Any completed seek starts a paused player. Example: unplugging the headset pauses, and
        // dragging the bar afterwards resumes play.
        if (!playing) {
            mediaPlayer.start();
            setPlayingState();
        }
        dismissLoading();
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    protected void onStart() {
        // Paired with the unregister in onStop. This broadcast is sticky, so the current headset
        // state arrives right after registering.
        headsetReceiver = new HeadsetPlugReceiver(this);
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetReceiver, filter);
        super.onStart();
    }

    @Override
    protected void onStop() {
        // The player is released here but prepared stays true, so the saveHistoryAndRelease call
        // below still writes the history.
        if (prepared && mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            setPausedState();
        }
        if (prepared) {
            saveHistoryAndRelease();
        } else {
            resetPlaybackState();
        }
        // Makes the next surfaceCreated call startPlayback rather than resumePlayback on a
        // released player.
        stopped = true;
        unregisterReceiver(headsetReceiver);
        super.onStop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        try {
            // After a stop the video is restarted; if only the surface was recreated while
            // prepared, it resumes. Otherwise state is reset and playback starts.
            if (stopped) {
                stopped = false;
                startPlayback();
            } else if (prepared) {
                resumePlayback();
            } else {
                resetPlaybackState();
                startPlayback();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

    /**
     * Pauses when the headset is unplugged (state 0) and resumes when it is plugged in (state 1),
     * but only for a prepared player. The null check matters because onStop releases the player
     * but leaves prepared true, and the sticky broadcast arrives again in onStart.
     */
    public class HeadsetPlugReceiver extends BroadcastReceiver {
        final Player player;

        public HeadsetPlugReceiver(Player activity) {
            player = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {
                    if (player.prepared && player.playing && player.mediaPlayer != null) {
                        ToastUtils.show(context, R.string.message_pause_play);
                        player.mediaPlayer.pause();
                        player.setPausedState();
                    }
                } else if (intent.getIntExtra("state", 0) == 1) {
                    if (player.prepared && !player.playing && player.mediaPlayer != null) {
                        ToastUtils.show(context, R.string.message_headset_resume_play);
                        player.mediaPlayer.start();
                        player.setPlayingState();
                        player.autoHideControls();
                    }
                }
            }
        }
    }
}
