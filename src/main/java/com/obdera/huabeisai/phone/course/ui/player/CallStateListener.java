/*
 * Phone state listener that keeps the player's started flag in step with calls: it is set while
 * the phone rings and cleared when the state returns to idle.
 */
package com.obdera.huabeisai.phone.course.ui.player;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class CallStateListener extends PhoneStateListener {
	final Player context;

	CallStateListener(Player player) {
		this.context = player;
	}

	public final void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
		// 状态为通话结束
		case TelephonyManager.CALL_STATE_IDLE:
			if (context.started) {
				context.started = false;
			}

			break;

		// 来电响铃
		case TelephonyManager.CALL_STATE_RINGING:
			if (!context.started) {
				context.started = true;
			}

			break;

		// Other states, such as off-hook, leave the flag unchanged.
		default:
			break;
		}

		super.onCallStateChanged(state, incomingNumber);
	}
}
