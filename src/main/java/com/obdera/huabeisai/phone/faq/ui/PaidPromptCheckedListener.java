/*
 * Takes over tab selection once free asks are spent: any checked radio leads back to the ask radio
 * without changing tabs. The ask and draft radios also show a toast explaining the limit.
 */
package com.obdera.huabeisai.phone.faq.ui;

import android.widget.RadioGroup;

import com.obdera.huabeisai.phone.R;
import com.obdera.lib.ui.ToastUtils;

final class PaidPromptCheckedListener implements
		android.widget.RadioGroup.OnCheckedChangeListener {
	final FaqSuccessReceiver receiver;

	PaidPromptCheckedListener(FaqSuccessReceiver receiver) {
		this.receiver = receiver;
	}

	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.want_ask_radio:
			this.receiver.activity.wantAskRadio.setChecked(true);
			ToastUtils.show(receiver.activity, "您的免费次数已经用完，请购买答疑服务");
			break;
		case R.id.questions_radio:
			// Tapping the questions radio is simply undone.
			this.receiver.activity.wantAskRadio.setChecked(true);
			break;
		case R.id.file_draft_radio:
			ToastUtils.show(receiver.activity, "升级为付费用户，草稿箱内容即可查看");
			this.receiver.activity.wantAskRadio.setChecked(true);
			break;
		}
	}
}
