/*
 * Maps the checked radio button in the main screen's tab bar to a TabHost tab tag, switching tabs
 * whenever the selection changes.
 */
package com.obdera.huabeisai.phone.exam.ui;

import android.widget.RadioGroup;
import com.obdera.huabeisai.phone.R;

/**
 * TAB切换监听器
 */

final class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final ExamMainActivity activity;

    TabCheckedListener(ExamMainActivity mainActivity) {
        this.activity = mainActivity;
    }

    // TAB切换状态
    public final void onCheckedChanged(RadioGroup radiogroup, int i) {
        // Buttons map to tags by id, not by position: radio_button2 opens TS_MISTAKE and
        // radio_button3 opens TS_FAVORITE; any other id leaves the tab unchanged.
        switch (i) {
            default:
                break;
            case R.id.radio_button0:
                activity.tabHost.setCurrentTabByTag("TS_PRACTICE");
                break;
            case R.id.radio_button1:
                activity.tabHost.setCurrentTabByTag("TS_RECORD");
                break;
            case R.id.radio_button3:
                activity.tabHost.setCurrentTabByTag("TS_FAVORITE");
                break;
            case R.id.radio_button2:
                activity.tabHost.setCurrentTabByTag("TS_MISTAKE");
                break;
        }
    }
}
