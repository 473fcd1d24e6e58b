/*
 * Handler for player messages sent from timers and background jobs. Message 1 hides the controls,
 * 3 updates progress, 4 reports a failed recovery and 5 shows the escaped handout. Message 8
 * switches to the online source unless it is already online, and 2 installs a backup server list
 * and recovers from it.
 */
package com.obdera.huabeisai.phone.course.ui.player;

import android.os.Handler;
import android.os.Message;

import com.obdera.lib.ui.ToastUtils;

import java.util.List;

final class PlayerHandler extends Handler {
	final Player context;

	PlayerHandler(Player player) {
		this.context = player;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:// 自动隐藏
			context.autoHideControls();
			break;

		case 3:// 播放进度
			Player.updatePlayProgress(context);
			break;

		case 4:// 重试请求失败
			context.dismissLoading();
			ToastUtils.show(Player.sActivity, "恢复失败");
			break;

		case 5:
			Paper browser = context.paperView;
			String content = context.paperText;

			content = escape(content);
			browser.loadPaper(content);
			break;

		case 8:// 网络请求超时
			if (!context.onlineHttp) {
				context.loadOnlineHttpVideo();
			}
			break;

		case 2:// 检测可用服务器
			context.dismissLoading();

			@SuppressWarnings("unchecked")
			List<String> backupList = (List<String>) msg.obj;
			context.backupUrls = backupList
					.toArray(new String[backupList.size()]);
			// The player's current backupIndex picks the source, so an empty list or an index past
			// the end throws here.
			context.sourceTag = context.backupUrls[context.backupIndex];
			Player.recoverLocalVideo(context, context.sourceTag);
			break;

		default:
			break;
		}

		super.handleMessage(msg);
	}

	/**
	 * 转义中文
	 * */
	private String escape(String src) {
		char ch;
		StringBuffer tmp2 = new StringBuffer();
		tmp2.ensureCapacity(src.length() * 6);

		for (int i = 0; i < src.length(); i++) {
			ch = src.charAt(i);
			// Letters and digits pass through unchanged. Other chars below 256 become % plus two
			// hex digits, e.g. a space becomes %20 and a newline %0a. Higher chars become %u plus
			// hex, e.g. %u4e2d, the form that the bridge's unescape reads.
			if (Character.isDigit(ch) || Character.isLowerCase(ch)
					|| Character.isUpperCase(ch))
				tmp2.append(ch);
			else if (ch < 256) {
				tmp2.append("%");
				if (ch < 16)
					tmp2.append("0");
				tmp2.append(Integer.toString(ch, 16));
			} else {
				tmp2.append("%u");
				tmp2.append(Integer.toString(ch, 16));
			}
		}

		return tmp2.toString();
	}
}
