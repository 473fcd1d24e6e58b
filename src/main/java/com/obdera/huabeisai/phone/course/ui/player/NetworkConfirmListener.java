/*
 * Dialog button listener that requests the old keys again only when a network is available and it
 * is not a WAP connection. Otherwise it shows the network warning toast.
 */
package com.obdera.huabeisai.phone.course.ui.player;

import android.content.DialogInterface;

import com.obdera.lib.ui.ToastUtils;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.huabeisai.phone.R;

final class NetworkConfirmListener implements DialogInterface.OnClickListener {
	final Player context;

	NetworkConfirmListener(Player player) {
		this.context = player;
	}

	public final void onClick(DialogInterface dialog, int which) {
		if (NetworkUtil.isAvailable(Player.sActivity)) {
			if (!NetworkUtil.isWap(Player.sActivity)) {
				Player.requestOldKeys(context);
				return;
			}
		} else {
			ToastUtils.show(Player.sActivity, R.string.network_warning);
			return;
		}

		// This line is reached only on an available WAP connection.
		ToastUtils.show(Player.sActivity, R.string.network_warning);
	}
}
