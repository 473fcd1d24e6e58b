/*
 * Hosts the FAQ screens as three tabs: asking (MyCourseActivity), the user's questions and drafts,
 * switched through a radio group instead of the tab indicators. The freeIsNull flag from the
 * launch intent is passed to the first two tabs, and free only to the asking tab. While alive it
 * listens for the success, draft and question-list broadcasts sent by AskActivity and
 * DraftActivity, and it unregisters on destroy.
 */
package com.obdera.huabeisai.phone.faq.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.obdera.huabeisai.phone.R;
import com.obdera.huabeisai.phone.main.ui.ModelApplication;

public class FAQMainActivity extends TabActivity {
	RadioButton wantAskRadio;
	RadioButton questionsRadio; 

	RadioGroup radioGroup;
	TabHost tabHost;
	private ModelApplication app;
	private boolean freeIsNull=false;
	
	private FAQMainActivity self;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faq_main);
		
		self=this;
		app = (ModelApplication) getApplicationContext();
		tabHost = getTabHost();
		freeIsNull=this.getIntent().getBooleanExtra("freeIsNull", false);
		
		Intent wantAskIntent = new Intent(this, MyCourseActivity.class);

		wantAskIntent.putExtra("freeIsNull", freeIsNull);
		wantAskIntent.putExtra("free", this.getIntent().getBooleanExtra("free", false));
		TabHost.TabSpec wantAskSpec = tabHost.newTabSpec("TS_WANT_ASK")
		.setIndicator("TS_WANT_ASK").setContent(wantAskIntent);

		Intent questionsIntent = new Intent(this, MyAskQuestionsListActivity.class);
		 questionsIntent.putExtra("freeIsNull",freeIsNull);
		// The tab order set here is ask, questions, draft.
		tabHost.addTab(wantAskSpec);

		TabHost.TabSpec questionsSpec = tabHost.newTabSpec("TS_QUESTIONS")
		.setIndicator("TS_QUESTIONS").setContent(questionsIntent);

		tabHost.addTab(questionsSpec);
		TabHost.TabSpec draftSpec = tabHost.newTabSpec("TS_DRAFT")
		.setIndicator("TS_DRAFT").setContent(new Intent(this, DraftActivity.class));
		tabHost.addTab(draftSpec);
		radioGroup = (RadioGroup) findViewById(R.id.faq_radio_group);
		wantAskRadio = (RadioButton) findViewById(R.id.questions_radio);
		questionsRadio = (RadioButton) findViewById(R.id.file_draft_radio);

		radioGroup.setOnCheckedChangeListener(new TabCheckedListener(self));
		
		// The receiver is registered for the exact action strings that AskActivity and
		// DraftActivity broadcast; a change on either side must match.
		receiver = new FaqSuccessReceiver(self);
		IntentFilter filter=new IntentFilter();
		filter.addAction("cdel.faq.success");
		filter.addAction("cdel.faq.success.draf");
		filter.addAction("cdel.faq.success.questionlist");
		this.registerReceiver(receiver,filter);
	}
	
	private FaqSuccessReceiver receiver;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// receiver is set only in onCreate, hence the null check before unregistering.
		if(receiver!=null){
			this.unregisterReceiver(receiver);
		}
		// Resets QuestionActivity's static loaded flag whenever this screen is destroyed.
		QuestionActivity.hasLoaded=false;
	}
}
