package com.obdera.huabeisai.phone.course.ui.player;

import android.content.DialogInterface;

import com.obdera.lib.ui.ToastUtil;
import com.obdera.lib.util.NetUtil;

final class NetworkConfirmListener implements DialogInterface.OnClickListener {
	final Player context;

	NetworkConfirmListener(Player player) {
		this.context = player;
	}

	/**
	 * Plays online only when a network is available and it is not WAP. Both other cases show the
	 * same toast.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		if (NetUtil.isAvailable(Player.sActivity)) {
			if (!NetUtil.isWap(Player.sActivity)) {
				context.playOnline();
				return;
			}
		} else {
			ToastUtil.show(Player.sActivity, 2131230969);
			return;
		}

		ToastUtil.show(Player.sActivity, 2131230969);
	}
}
