/*
 * Builds a four-tab screen whose tabs host the practice, record, mistake and favorite activities,
 * each started from its own Intent, with a radio group in the layout standing in for the tab
 * strip. The radio group's check changes go to a TabCheckedListener built with this activity.
 * onCreate stores the running screen in a static field so other classes can reach it. The back key
 * is caught and asks for confirmation before exiting.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import com.obdera.huabeisai.phone.R;

import java.util.ArrayList;

/**
 * 做题主要菜单窗口 使用选项卡
 * 
 */
public class ExamMainActivity extends TabActivity {

	private RadioButton radioPractice;
	private RadioButton radioRecord;
	private RadioButton radioMistake;
	private TabSpec recordSpec;
	TabHost tabHost;
	/**
	 * Static, so it outlives any one activity instance and is shared by every class that reads it;
	 * nothing here clears it.
	 */
	public static ArrayList items = new ArrayList();
	/**
	 * Set in onCreate to the latest created screen and never reset here.
	 */
	public static ExamMainActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_main);
		ExamMainActivity.instance = this;

		radioPractice = (RadioButton) findViewById(R.id.radio_button0);
		// The first radio button is checked to match the practice tab, which is added first and so
		// is the tab shown at start.
		radioPractice.setChecked(true);

		radioRecord = (RadioButton) findViewById(R.id.radio_button1);

		radioMistake = (RadioButton) findViewById(R.id.radio_button2);

		tabHost = getTabHost();
		// Each tag is also used as the indicator text, so the indicator only identifies the tab.
		TabSpec practiceSpec = tabHost.newTabSpec("TS_PRACTICE")
				.setIndicator("TS_PRACTICE")
				.setContent(new Intent(this, PracticeActivity.class));
		tabHost.addTab(practiceSpec);

		recordSpec = tabHost.newTabSpec("TS_RECORD")
				.setIndicator("TS_RECORD")
				.setContent(new Intent(this, RecordActivity.class));
		tabHost.addTab(recordSpec);
		
		TabSpec mistakeSpec = tabHost.newTabSpec("TS_MISTAKE")
				.setIndicator("TS_MISTAKE")
				.setContent(new Intent(this, MistakeActivity.class));
		tabHost.addTab(mistakeSpec);

		TabSpec favoriteSpec = tabHost.newTabSpec("TS_FAVORITE")
				.setIndicator("TS_FAVORITE")
				.setContent(new Intent(this, FavoriteActivity.class));
		tabHost.addTab(favoriteSpec);

		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.tab_radio);
		// Attached after all four tabs exist, so the listener can switch to any of them.
		radioGroup.setOnCheckedChangeListener(new TabCheckedListener(this));

	};

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back press, so the screen stays open until the dialog's exit
		// button is used; the cancel button has no listener and only closes the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("退出提示");
			builder.setMessage("您真的要退出吗?");
			builder.setPositiveButton("退出", new ExitClickListener(
					ExamMainActivity.this));
			builder.setNegativeButton("取消", null);
			builder.create().show();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
