/*
 * Shows the user's subjects in an expandable list with their coursewares as children, then the
 * videos of a chosen courseware, and from there starts playback or the activation screen. onCreate
 * binds the views and, in login mode 1 with a network, starts a CourseListTask that reports to the
 * CourseHandler; otherwise loadCourses reads subjects and coursewares from the local database at
 * once. Picking a courseware fills cwareId, courseId, cwareName and cwareUrl, which beginGetData,
 * loadVideoList, selectVideo and startPlayer then read. The course list and the courseware view
 * are swapped by setting their visibility as data loads or fails.
 */
package com.obdera.huabeisai.phone.course.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.stats.agent.StatsAgent;
import com.obdera.huabeisai.phone.course.adapter.ExpandableLessonAdapter;
import com.obdera.huabeisai.phone.course.adapter.CourseListAdapter;
import com.obdera.huabeisai.phone.course.database.CourseDao;
import com.obdera.huabeisai.phone.course.model.Course;
import com.obdera.huabeisai.phone.course.model.Courseware;
import com.obdera.huabeisai.phone.course.model.CoursewareVideo;
import com.obdera.huabeisai.phone.course.task.CourseListTask;
import com.obdera.huabeisai.phone.course.task.CoursewareListTask;
import com.obdera.huabeisai.phone.course.ui.player.Player;
import com.obdera.huabeisai.phone.main.config.UrlConfig;
import com.obdera.huabeisai.phone.main.ui.ModelApplication;
import com.obdera.huabeisai.phone.main.ui.SettingActivity;
import com.obdera.b.database.DatabaseManager;
import com.obdera.b.database.AppPreferences;
import com.obdera.crypto.DeviceIds;
import com.obdera.crypto.Md5Util;
import com.obdera.lib.ui.ProgressDialogs;
import com.obdera.lib.ui.ToastUtils;
import com.obdera.util.DateUtil;
import com.obdera.lib.util.FileUtil;
import com.obdera.lib.util.NetworkUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import com.obdera.huabeisai.phone.R;

public class CourseActivity extends Activity{

    /**
     * Builds the runnables and listeners held in fields; they read activityRef, handler and
     * database, which onCreate assigns, so none of them can run before onCreate.
     */
    public CourseActivity(){
        // Runs the database save on whatever thread calls it and then posts 20012 and 20007 to the
        // handler, so the UI work for those messages happens on the handler's thread.
        updateRunnable = new Runnable() {

            public final void run() {
            	new CourseSaveToDatabaseRunnable(CourseActivity.this).run();
            	handler.sendEmptyMessage(20012);
            	handler.sendEmptyMessage(20007);
            }
            
        };
        // Queries the current courseware's videos for this device's Android ID, then posts 20004
        // to the handler.
        refreshRunnable = new Runnable() {

            public final void run() {
            	CourseDao.getVideos(database, cwareId, DeviceIds.getAndroidId(activityRef));
            	handler.sendEmptyMessage(20004);
            }
            
       };
       videoItemClickListener = new AdapterView.OnItemClickListener() {
        	public void onItemClick(AdapterView parent, View v, int position, long id) {
                selectVideo(position);
            }
            
        };
        // Refreshes the course adapter whenever a group opens, but only once an adapter has been
        // set.
        groupExpandListener = new ExpandableListView.OnGroupExpandListener() {
           	public void onGroupExpand(int groupPosition) {
            if(courseAdapter != null)
                courseAdapter.notifyDataSetChanged();
        	}
            
        };
        childClickListener = new ExpandableListView.OnChildClickListener() {
 
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // A child under a different subject switches the current course, stores its id in the
            // application and loads that courseware's videos; under the current subject the click
            // only toggles the group.
            if(((Course)courseGroups.get(groupPosition)).getId() != currentCourse.getId())
            {
                currentCourse = (Course)courseGroups.get(groupPosition);
                ((ModelApplication)activityRef.getApplicationContext()).setCourseId(currentCourse.getId());
                courseId = currentCourse.getId();
                cwareId = ((Course)((List)courseChildren.get(groupPosition)).get(childPosition)).getId();
                cwareName = ((Course)((List)courseChildren.get(groupPosition)).get(childPosition)).getName();
                cwareUrl = ((Courseware)((List)courseChildren.get(groupPosition)).get(childPosition)).getPathUrl();
                beginGetData();
            }
            else
            if(courseListView.isGroupExpanded(groupPosition))
            {
                courseListView.collapseGroup(groupPosition);
                return true;
            } else
            {
                courseListView.expandGroup(groupPosition);
                return false;
            }
            return true;
        	}
            
        };
        activateListener = new android.content.DialogInterface.OnClickListener() {
 
            public final void onClick(DialogInterface dialog, int which) {
                // The extras carry the courseware id under "cwID" and the course id under
                // "courseID"; the dialog is dismissed before the new screen starts.
                Intent intent = new Intent(activityRef, ActivationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("cwID", cwareId);
                bundle.putString("courseID", courseId);
                intent.putExtras(bundle);
                activateDialog.dismiss();
                startActivity(intent);
            }
            
        };
        laterListener = new android.content.DialogInterface.OnClickListener() {
  
            public final void onClick(DialogInterface dialog, int which) {
                activateDialog.dismiss();
            }
        };
        // Opens settings and finishes this screen, so returning from settings does not come back
        // here.
        loginClickListener = new android.view.View.OnClickListener() {
  
            public final void onClick(View v) {
                openSettings();
                activityRef.finish();
            }
            
        };
        // Shows the courseware view and hides the course list while its videos load.
        refreshClickListener = new android.view.View.OnClickListener() {
 
            public final void onClick(View v) {
            cwareView.setVisibility(View.VISIBLE);
            courseListView.setVisibility(View.GONE);
            beginGetData();
            }
            
        };
        syncClickListener = new android.view.View.OnClickListener() {
 
            public final void onClick(View v) {
            	// A new Thread keeps the database save off the UI thread; the handler messages
            	// bring the result back.
            	new Thread(updateRunnable).start();
            }
            
        };
        playClickListener = new android.view.View.OnClickListener() {
 
            public final void onClick(View v) {
            	// Replays the last chosen video, only when a non-empty video list is loaded.
            	if(courseItems != null && courseItems.size() > 0)
            		selectVideo(selectedIndex);
            }
            
        };
    }

    /**
     * The course id goes under "cwID" and the courseware id under "cwareID", and selectedIndex
     * gives the player its start position within the list.
     */
    void startPlayer(ArrayList arraylist){
        Intent intent = new Intent(this, Player.class);
        Bundle bundle = new Bundle();
        bundle.putInt("index", selectedIndex);
        bundle.putString("cwID", courseId);
        bundle.putString("cwareID", cwareId);
        bundle.putString("cwareUrl", cwareUrl);
        bundle.putSerializable("videos", arraylist);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * True only when the import path exists and holds at least one .zip file directly inside it.
     */
    static boolean hasDownloadedZip(){
        String s = AppPreferences.getInstance().getImportPath(UrlConfig.getZipDir());
        // The && short-circuits, so listFiles is only reached when FileUtil.exists reports the
        // path; a directory holding only non-.zip files gives false.
        return FileUtil.exists(s) && (new File(s)).listFiles(FileUtil.extensionFilter(".zip")).length > 0;
    }

    /**
     * Reads the user's subjects and, for each in the same order, its coursewares, so
     * courseChildren index i always matches courseGroups index i as the expandable adapter needs.
     * A null subject list only shows a toast and leaves the lists as they were; otherwise the
     * adapter is rebuilt and the activation prompt opens when a .zip waits in the import path.
     */
    final void loadCourses(){
    	courseGroups = CourseDao.getSubjects(database, app.getUid());
        if(courseGroups != null){
            // The list is reused and cleared before refilling; without the clear, children from an
            // earlier load would stay ahead and shift every index.
            if(courseChildren == null)
                courseChildren = new ArrayList();
            else
                courseChildren.clear();
            for(Iterator iterator = courseGroups.iterator(); iterator.hasNext();)
            {
                Course course = (Course)iterator.next();
                courseChildren.add(CourseDao.getCwares(database, course.getId(), app.getUid()));
            }

            setupCourseAdapter();
            if(hasDownloadedZip())
                showActivateDialog();
        }else{
        	ToastUtils.show(activityRef, R.string.course_no_subject);
        }
    }

    final void loadVideoList(){
        // Reads the courseware's videos for this device; beginGetData had hidden the course list,
        // so an empty or null result brings it back with a toast.
        courseItems = CourseDao.getVideos(database, cwareId, DeviceIds.getAndroidId(activityRef));
        if(courseItems != null && courseItems.size() > 0)
            setupVideoAdapter();
        else
        {
            ToastUtils.show(activityRef, R.string.course_no_video);
            cwareView.setVisibility(View.GONE);
            courseListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With either list null only login mode 0 prompts for login; other modes show nothing. A
     * single subject with at least one courseware opens at once, e.g. one group with three
     * coursewares expands, while two groups both stay closed.
     */
    final void setupCourseAdapter(){
        if(courseGroups == null || courseChildren == null)
        {
            if(app.getLoginMode() == 0)
                showLoginDialog();
        } else
        {
            courseAdapter = new ExpandableLessonAdapter(this, courseGroups, courseChildren);
            courseListView.setAdapter(courseAdapter);
            if(courseGroups.size() == 1 && courseChildren.get(0) != null && ((List)courseChildren.get(0)).size() > 0)
                courseListView.expandGroup(0);
        }
    }

    final void setupVideoAdapter(){
        // A null list prompts for login only in mode 0; otherwise the courseware view is shown and
        // a fresh adapter replaces the old one.
        if(courseItems == null)
        {
            if(app.getLoginMode() == 0)
                showLoginDialog();
        } else
        {
            cwareView.setVisibility(View.VISIBLE);
            videoAdapter = new CourseListAdapter(this, courseItems);
            videoListView.setAdapter(videoAdapter);
        }
    }

    final void showActivateDialog(){
        // The dialog is built once and reused, so both button listeners dismiss the same instance
        // held in activateDialog.
        if(activateDialog == null)
        {
            activateDialog = (new android.app.AlertDialog.Builder(this)).create();
            activateDialog.setTitle("激活文件提示");
            activateDialog.setButton("立即激活", activateListener);
            activateDialog.setButton2("下次再说", laterListener);
        }
        activateDialog.show();
    }

    /**
     * Either choice closes this screen; "确定" opens the login screen first.
     */
    private void showLoginDialog(){
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("本地没有数据，请在线登录").setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
     
            public final void onClick(DialogInterface dialog, int which) {
                new CourseLoginDialogListener(CourseActivity.this).onClick(dialog, which);
                activityRef.finish();
            }
            
        }).setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

            public final void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                activityRef.finish();
            }
        });
        builder.create();
        builder.show();
    }

    // Shows the selected courseware and requests its video list online, or reads it from the local database.
    void beginGetData(){
        // Hides the course list before loading; setupVideoAdapter shows the courseware view later,
        // or loadVideoList restores the list when no videos exist.
        nameView.setText(cwareName);
        courseListView.setVisibility(View.GONE);
        // Only login mode 1 tries the network; any other mode, or no connection, reads the local
        // database at once.
        if(app.getLoginMode() == 1)
        {
            if(NetworkUtil.isConnected(activityRef))
            {
                ToastUtils.show(activityRef, getString(R.string.updating_message));
                Map ps = new HashMap();
                // Pkey is the MD5 hex of a fixed prefix plus the same timestamp sent as Ptime, so
                // both must come from this one DateUtil call.
                String timestamp = DateUtil.format(new Date());
                ps.put("Pkey", Md5Util.md5Hex("API_KEY_PLACEHOLDER" + timestamp));
                ps.put("Ptime", timestamp);
                ps.put("classid", courseId);
                ps.put("sid", app.getSid());
                if(UrlConfig.padMode)
                    ps.put("type", "1");
                else
                    ps.put("type", "0");
                // The task returns its result through handler, so the video list appears only
                // after the request finishes, not within this method.
                videoListTask = new CoursewareListTask(handler);
                videoListTask.execute(new Map[] {
                    ps
                });
            } else
            {
                loadVideoList();
            }
        } else
        {
            loadVideoList();
        }
    }

    private void openSettings(){
        startActivity(new Intent(this, SettingActivity.class));
    }

    /**
     * Does nothing when onCreate never made the dialog, as in login mode 0 or offline, or when it
     * is already closed.
     */
    void dismissLoading(){
        if(progressDialog != null && progressDialog.isShowing())
            progressDialog.cancel();
    }

    // Plays at once when the video is stored locally; otherwise only online on Wi-Fi or an allowed mobile network.
    public final void selectVideo(int index)
    {
        selectedIndex = index;
        // A download type other than -1 is treated as a local copy, so it plays without any
        // network check. The vid is parsed to int and back, so "007" is looked up as "7", and a
        // non-numeric vid throws NumberFormatException.
        if(CourseDao.getDownloadType(database, cwareId, String.valueOf(Integer.parseInt(((CoursewareVideo)courseItems.get(index)).getVid()))) != -1)
            startPlayer(courseItems);
        else
        if(app.getLoginMode() == 1)
        {
            if(NetworkUtil.isConnected(activityRef))
            {
                if(NetworkUtil.isWifi(activityRef))
                {
                    startPlayer(courseItems);
                } else
                {
                    AppPreferences.getInstance();
                    // With mobile play allowed, only a 3G or 2G connection starts the player; any
                    // other mobile type does nothing and shows no toast.
                    if(AppPreferences.isPlay3g())
                    {
                        if(NetworkUtil.is3G(activityRef))
                            startPlayer(courseItems);
                        else
                        if(NetworkUtil.is2G(activityRef))
                            startPlayer(courseItems);
                    } else
                    {
                        ToastUtils.show(activityRef, R.string.course_modify_setting);
                    }
                }
            } else
            {
                ToastUtils.show(activityRef, getString(R.string.network_warning));
            }
        } else{
            ToastUtils.show(activityRef, getString(R.string.please_online_login));
        }
    }

    /**
     * Views and listeners are bound before any data load, since loadCourses and the handler write
     * into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_courses);
        activityRef = this;
        app = (ModelApplication)getApplicationContext();
        database = DatabaseManager.getDatabase();
        courseListView = (ExpandableListView)findViewById(R.id.subjectListView);
        nameView = (TextView)findViewById(R.id.cwareTitleTextView);
        videoListView = (ListView)findViewById(R.id.videoListView);
        cwareView = findViewById(R.id.cware_view);
        actionButton = (Button)findViewById(R.id.actionButton);
        backButton = (Button)findViewById(R.id.backButton);
        continueButton = (Button)findViewById(R.id.continueButton);
        titleView = (TextView)findViewById(R.id.titlebarTextView);
        downloadButton = (Button)findViewById(R.id.downloadButton);
        actionButton.setBackgroundResource(R.drawable.setting_button);
        actionButton.setVisibility(View.VISIBLE);
        courseListView.setOnChildClickListener(new CourseChildClickListener(this));
        courseListView.setOnGroupExpandListener(new CourseGroupExpandListener(this));
        videoListView.setOnItemClickListener(videoItemClickListener);
        continueButton.setOnClickListener(new CourseResumeClickListener(this));
        backButton.setOnClickListener(new CourseBackClickListener(this));
        downloadButton.setOnClickListener(new CourseDownloadClickListener(this));
        actionButton.setOnClickListener(new CourseRefreshClickListener(this));
        courseListView.setVisibility(View.VISIBLE);
        cwareView.setVisibility(View.GONE);
        titleView.setText(getString(R.string.mysubject_title));
        // The handler must exist before the task below is built, because the task receives it.
        handler = new CourseHandler(this);
        // The first else belongs to the connectivity check and the second to the login-mode check,
        // so offline and non-online modes both fall back to loadCourses.
        if(app.getLoginMode() == 1)
        	if(NetworkUtil.isConnected(activityRef)){
        		// Cancelable so the user can dismiss it before the sync finishes;
        		// dismissLoading closes it otherwise.
        		progressDialog = ProgressDialogs.createProgressDialog(activityRef, "正在更新数据...");
                // The dialog is kept in progressDialog so dismissLoading can close it when the
                // sync ends.
                progressDialog.setCancelable(true);
                progressDialog.show();
                ToastUtils.show(activityRef, getString(R.string.updating_message));
                Map ps = new HashMap();
                String timestamp = DateUtil.format(new Date());
                // Unlike the courseware request, this key also appends the sid after the
                // timestamp, and the names are lowercase pkey and time.
                ps.put("pkey", Md5Util.md5Hex((new StringBuilder()).append("API_KEY_PLACEHOLDER").append(timestamp).append(app.getSid()).toString()));
                ps.put("time", timestamp);
                ps.put("sid", app.getSid());
                syncTask = new CourseListTask(handler);
                syncTask.execute(new Map[] {
                    ps
                });
        	}else{
                	loadCourses();
                }
        else{
        	loadCourses();
        }
    }

    // The back key is swallowed inside the tab.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Returning false without calling super skips Activity's own back handling, so this screen
        // does not finish; the event is reported as not consumed.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return false;
        } else
        {
            return super.onKeyDown(keyCode, event);
        }
    }

	@Override
	protected void onPause() {
		super.onPause();
		   // Pairs with the StatsAgent.onResume call in onResume so the agent sees each pause and
		   // resume.
		   StatsAgent.onPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	

	@Override
	protected void onResume() {
		super.onResume();
		 StatsAgent.onResume(this);
		
	}

	/**
	 * Set to this in onCreate; the anonymous listeners use it as their Context.
	 */
	CourseActivity activityRef;
    ModelApplication app;
    /**
     * Videos of the current courseware; selectedIndex indexes into it and the whole list goes to
     * the player.
     */
    ArrayList<CoursewareVideo> courseItems;
    Course currentCourse;
    /**
     * Set together with courseId, cwareName and cwareUrl on a child click; cwareId keys the video
     * queries, courseId the online request and extras.
     */
    String cwareId;
    String courseId;
    String cwareName;
    String cwareUrl;
    /**
     * Parallel to courseChildren: courseChildren.get(i) holds the coursewares of
     * courseGroups.get(i).
     */
    List<Course> courseGroups;
    List<List<Courseware>> courseChildren;
    ExpandableListView courseListView;
    TextView nameView;
    private ListView videoListView;
    View cwareView;
    private Button actionButton;
    private Button backButton;
    ProgressDialog progressDialog;
    TextView titleView;
    /**
     * Created in onCreate on the UI thread, so messages from the tasks and from background
     * runnables are handled there.
     */
    Handler handler;
    private Button continueButton;
    private Button downloadButton;
    private CourseListTask syncTask;
    private CourseListAdapter videoAdapter;
    /**
     * Index of the last chosen video; starts at 0, so the play button begins with the first video.
     */
    int selectedIndex;
    ExpandableLessonAdapter courseAdapter;
    SQLiteDatabase database;
    /**
     * Built lazily by showActivateDialog and reused on later calls.
     */
    AlertDialog activateDialog;
    CoursewareListTask videoListTask;
    Runnable updateRunnable;
    Runnable refreshRunnable;
    private android.widget.AdapterView.OnItemClickListener videoItemClickListener;
    private android.widget.ExpandableListView.OnGroupExpandListener groupExpandListener;
    private android.widget.ExpandableListView.OnChildClickListener childClickListener;
    private android.content.DialogInterface.OnClickListener activateListener;
    private android.content.DialogInterface.OnClickListener laterListener;
    private android.view.View.OnClickListener loginClickListener;
    android.view.View.OnClickListener refreshClickListener;
    private android.view.View.OnClickListener syncClickListener;
    private android.view.View.OnClickListener playClickListener;
    
	
}
