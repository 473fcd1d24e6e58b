/*
 * Hosts the course, download and history screens as tabs of one TabHost, switched by a radio group
 * rather than the tab indicators. Each check change maps a radio id to a tab tag, so the tags set
 * at creation must match those in the switch. The static instance lets other screens call
 * openDownload, which swaps the download tab's Intent for one carrying courseware details and
 * brings that tab forward.
 */
package com.obdera.huabeisai.phone.course.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import java.util.ArrayList;
import com.obdera.huabeisai.phone.R;

public class CourseMainActivity extends TabActivity{

    public CourseMainActivity()
    {
    }

    /**
     * Uses instance as the Intent context, so it needs onCreate to have run first; cmd 1 travels
     * with the course and courseware ids, name, url and video list.
     */
    public final void openDownload(String cwID, String wareID, String url, String wareName, ArrayList videos)
    {
        Intent i = new Intent(instance, com.obdera.huabeisai.phone.course.ui.DownloadActivity.class);
        Bundle b = new Bundle();
        b.putString("cwID", cwID);
        b.putString("cwareID", wareID);
        b.putString("cwareName", wareName);
        b.putString("cwareUrl", url);
        b.putSerializable("videos", videos);
        b.putInt("cmd", 1);
        i.putExtras(b);
        // 下载页已打开时由 onNewIntent 收到这个 Intent
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The new content Intent is set before the tab is selected; checking downloadRadio
        // afterwards keeps the radio group in step, and when it was not already checked its
        // listener selects the same tab again.
        downloadTab.setContent(i);
        tabHost.setCurrentTabByTag("TS_DOWNLOAD");
        downloadRadio.setChecked(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_main_layout);
        // Published for openDownload, which uses it as the Context of the download Intent.
        instance = this;
        courseRadio = (RadioButton)findViewById(R.id.radio_button0);
        // Checked before the group listener is attached, so no tab switch fires; the course tab is
        // current anyway as the first one added.
        courseRadio.setChecked(true);
        downloadRadio = (RadioButton)findViewById(R.id.radio_button1);
        historyRadio = (RadioButton)findViewById(R.id.radio_button2);
        tabHost = getTabHost();
        // The tag also serves as the indicator label; setCurrentTabByTag looks tabs up by this
        // exact string.
        courseTab = tabHost.newTabSpec("TS_COURSE").setIndicator("TS_COURSE").setContent(new Intent(this, com.obdera.huabeisai.phone.course.ui.CourseActivity.class));
        tabHost.addTab(courseTab);
        downloadTab = tabHost.newTabSpec("TS_DOWNLOAD").setIndicator("TS_DOWNLOAD").setContent(new Intent(this, com.obdera.huabeisai.phone.course.ui.DownloadActivity.class));
        tabHost.addTab(downloadTab);
        historyTab = tabHost.newTabSpec("TS_HISTORY").setIndicator("TS_HISTORY").setContent(new Intent(this, com.obdera.huabeisai.phone.course.ui.HistoryActivity.class));
        tabHost.addTab(historyTab);
        ((RadioGroup)findViewById(R.id.main_radio)).setOnCheckedChangeListener(new android.widget.RadioGroup.OnCheckedChangeListener() {

            public final void onCheckedChanged(RadioGroup group, int checkedId)
            {
                switch(checkedId)
                {
                case R.id.radio_button0: 
                    tabHost.setCurrentTabByTag("TS_COURSE");
                    break;

                case R.id.radio_button1: 
                    tabHost.setCurrentTabByTag("TS_DOWNLOAD");
                    break;

                case R.id.radio_button2: 
                    tabHost.setCurrentTabByTag("TS_HISTORY");
                    break;
                }
            }
        });
        // Clicking an already checked radio fires no check change, so this click listener selects
        // the download tab directly.
        downloadRadio.setOnClickListener(new android.view.View.OnClickListener() {

            public final void onClick(View v)
            {
                tabHost.setCurrentTabByTag("TS_DOWNLOAD");
                downloadRadio.setChecked(true);
            }
        });
    }

    TabHost tabHost;
    private RadioButton courseRadio;
    private RadioButton downloadRadio;
    private RadioButton historyRadio;
    private TabHost.TabSpec courseTab;
    TabHost.TabSpec downloadTab;
    private TabHost.TabSpec historyTab;
    /**
     * Static and set on every onCreate, so it refers to the most recently created instance.
     */
    public static CourseMainActivity instance = null;

	
	

}
