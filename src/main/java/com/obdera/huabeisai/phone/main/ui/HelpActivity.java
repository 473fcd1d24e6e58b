/*
 * Help screen showing an expandable FAQ list. onCreate sets the title and back button, creates a
 * HelpMessageHandler and starts a HelpTask with an empty argument array. refreshList builds the
 * adapter from groups and childItems, so those must be filled before it runs.
 */
package com.obdera.huabeisai.phone.main.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.main.adapter.FaqExpandableAdapter;
import com.obdera.huabeisai.phone.main.task.HelpTask;

import java.util.List;
import java.util.Map;

public class HelpActivity extends Activity {
	
	private TextView titleView;
	private Button backButton;
	HelpActivity activity;
	ExpandableListView listView;
	FaqExpandableAdapter adapter;
	List titles;
	List groups;
	List childItems;
	
	private Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		titleView = (TextView) findViewById(R.id.title);
		backButton = (Button) findViewById(R.id.back);

		listView = (ExpandableListView)findViewById(R.id.faq_list);
		
		titleView.setText(R.string.nav_help);
		backButton.setOnClickListener(backListener);
		// The handler exists before the task starts, so the task has a target for its results.
		handler = new HelpMessageHandler(this) ;

		activity = this;
		HelpTask task = new HelpTask(activity,handler);
		task.execute(new Map[0]);
	}

	/**
	 * 首次创建适配器,之后只刷新列表
	 */
	void refreshList() {
		// Checks the list's current adapter instead of the field, so the first call attaches one
		// and later calls reuse it.
		adapter = (FaqExpandableAdapter) listView.getExpandableListAdapter();
		if (adapter == null) {
			adapter = new FaqExpandableAdapter(this, groups, childItems);
			listView.setAdapter(adapter);
		} else {
			// Later calls only notify the adapter, so they assume it still reads the lists it was
			// built with.
			adapter.notifyDataSetChanged();
		}
	}

	View.OnClickListener backListener = new HelpCloseListener(this);

}
