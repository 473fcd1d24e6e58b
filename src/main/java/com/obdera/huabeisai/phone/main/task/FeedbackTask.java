/*
 * Posts a feedback record as an XML body on a background thread, parses the XML reply, and reports
 * the outcome to the Handler on the UI thread. doInBackground hands its maps to sendFeedback,
 * which reads source, deviceID, uid, content and contact from the first map only and returns the
 * parsed reply or null. onPostExecute turns that Document, or its absence, into an empty message
 * with what 0 or 1.
 */
package com.obdera.huabeisai.phone.main.task;

import android.os.AsyncTask;
import android.os.Handler;

import com.obdera.huabeisai.phone.main.config.UrlConfig;
import com.obdera.util.DateUtil;
import com.obdera.lib.util.HttpUtil;
import com.obdera.util.XmlUtils;

import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 提交反馈信息
 */
public final class FeedbackTask extends
		AsyncTask<Map<String, String>, Void, Document> {

	/**
	 * Receiver of the outcome; when null, onPostExecute sends nothing at all.
	 */
	private Handler handler = null;

	public FeedbackTask(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 转义XML元素文本中的特殊字符
	 */
	private static String escapeXml(String text) {
		// & must be replaced first: "a<b" becomes "a&lt;b", while a later & pass would turn it
		// into "a&amp;lt;b". Null input becomes the text "null".
		return String.valueOf(text).replace("&", "&amp;")
				.replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * 发送反馈信息
	 * 
	 * @param entities
	 * @return
	 */
	private Document sendFeedback(Map<String, String>... entities) {

		Document feedbackXml = null;
		try {
			String source = entities[0].get("source");
			String deviceId = entities[0].get("deviceID");
			String uid = entities[0].get("uid");
			// Text fields are entity-escaped, while the content goes into CDATA, where only "]]>"
			// could end the section early, so it is split across two sections: "a]]>b" becomes
			// "a]]]]><![CDATA[>b", which reads back as "a]]>b". Missing map values appear as the
			// text "null" through String.valueOf.
			String data = "<?xml version=\"1.0\" encoding=\"utf-8\"?><ret><DeviceID>"
					+ escapeXml(deviceId)
					+ "</DeviceID><Source>"
					+ escapeXml(source)
					+ "</Source><Feedback><![CDATA["
					+ String.valueOf(entities[0].get("content")).replace("]]>", "]]]]><![CDATA[>")
					+ "]]></Feedback><Contact>"
					+ escapeXml(entities[0].get("contact"))
					+ "</Contact><CreateTime>"
					+ DateUtil.formatDate(new Date())
					+ "</CreateTime><UID>" + escapeXml(uid) + "</UID></ret>";
			InputStream in = HttpUtil.postXml(
					UrlConfig.getSetFeedbackUrl(), data);
			feedbackXml = XmlUtils.parseXmlStream(in);
		} catch (Exception e) {
			// Any failure while building, posting or parsing yields null, which onPostExecute
			// reports as message 1.
			e.printStackTrace();
			return null;
		}

		// A task cancelled during the request returns null; AsyncTask then calls onCancelled
		// rather than onPostExecute.
		if (isCancelled()) {
			return null;
		}
		return feedbackXml;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final Document doInBackground(Map<String, String>... entities) {
		return sendFeedback(entities);
	}

	@Override
	protected final void onPostExecute(Document result) {
		if (handler != null) {
			if (result != null) {
				Map<String, String> map = new HashMap<String, String>();
				Element em = result.getDocumentElement();
				Node msgNode = em.getElementsByTagName("msg").item(0);
				Node timeNode = em.getElementsByTagName("time").item(0);
				if (msgNode != null) {
					if (msgNode.getFirstChild() != null) {
						map.put("code", "0");
					}
				} else {
					map.put("code", "1");
				}
				if (timeNode != null) {
					if (timeNode.getFirstChild() != null) {
						map.put("time", timeNode.getFirstChild().getNodeValue());
					}
				}

				// Only a reply with no msg element sets code "1" and leads to message 0; a msg
				// element, with or without text, leaves code "0" or unset and leads to message 1.
				if ("1".equals(map.get("code"))) {
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
			} else {
				handler.sendEmptyMessage(1);
			}
		}
	}
}
