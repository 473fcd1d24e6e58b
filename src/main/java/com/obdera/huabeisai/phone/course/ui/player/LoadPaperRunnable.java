/*
 * Background job that fetches the handout and the timepoint table for the current video. It signs
 * the request with an MD5 of a key plus the formatted current time and sends the encoded video id
 * and courseware URL. The parsed handout goes into paperText, and message 5 is scheduled to show
 * it three seconds later. The time map is then loaded and the page synced.
 */
package com.obdera.huabeisai.phone.course.ui.player;

import com.obdera.huabeisai.phone.main.config.UrlConfig;
import com.obdera.crypto.Md5Util;
import com.obdera.util.DateUtil;
import com.obdera.lib.util.HttpUtil;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.PaperParser;
import com.obdera.lib.util.IdUtil;
import com.obdera.util.XmlUtils;

import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

final class LoadPaperRunnable implements Runnable {
	final Player context;

	LoadPaperRunnable(Player player) {
		this.context = player;
	}

	public final void run() {
		Map<String, String> param = new HashMap<String, String>();
		// 私钥1
		String key1 = "YOUR_API_KEY";
		// ptime
		String ptime = DateUtil.format(new Date());
		// 加密后的私钥
		String finakey = key1 + ptime;
		finakey = Md5Util.md5Hex(finakey);
		param.put("Pkey", finakey);
		param.put("Ptime", ptime);
		param.put("id", IdUtil
				.encode(context.currentVideo.getVid()));
		param.put("pathurl", context.cwareUrl);
		// With no network nothing is requested, and the player's handout state is left unchanged.
		if (NetworkUtil.isAvailable(Player.sActivity)) {
			InputStream stream = HttpUtil.openStream(
					UrlConfig.getKcjyUrl(), param);

			if (stream != null) {
				String text = XmlUtils.readText(stream);
				String result = PaperParser.parse(text,
						context.cwareUrl, UrlConfig.getClassUrl());

				context.paperText = result;
				context.handler.sendEmptyMessageDelayed(5, 3000);

				context.loadPaperTimePoint();
			}

			// The time request still runs when the handout stream is null, and it reuses the same
			// signed parameters.
			InputStream timeStream = HttpUtil.openStream(
					UrlConfig.getTimeUrl(), param);
			if (timeStream != null) {
				context.loadPaperTimeMap(timeStream);
				context.syncPaperByTimePoint();
			}
		}
	}
}
