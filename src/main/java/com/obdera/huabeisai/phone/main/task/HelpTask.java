/*
 * Reads the bundled help.xml asset off the UI thread, turns each help element into a HelpItem, and
 * passes the list to the Handler. loadHelpXml returns the parsed Document, or null on any failure
 * or cancellation. onPostExecute builds the items in document order and sends what 0 with the list
 * as obj, or what 1 when no document was produced.
 */
package com.obdera.huabeisai.phone.main.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.obdera.huabeisai.phone.main.model.HelpItem;
import com.obdera.util.XmlUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 获取使用帮助
 */
public final class HelpTask extends AsyncTask<Object, Object, Object> {

	private Context context;

	private Handler handler;

	public HelpTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * 加载使用帮助
	 * 
	 * @return
	 */
	private Document loadHelpXml() {
		Document helpXml = null;
		try {
			// The name is relative to the app's assets folder; a missing file throws, is caught
			// below, and ends as message 1.
			InputStream inputStream = context.getAssets().open("help.xml");
			String resultData = XmlUtils.readText(inputStream);
			helpXml = XmlUtils.parseXml(resultData);

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		if (isCancelled()) {
			return null;
		}
		return helpXml;
	}

	@Override
	protected final Document doInBackground(Object... params) {
		return loadHelpXml();
	}

	@Override
	protected final void onPostExecute(Object object) {
		Document result = (Document) object;
		if (result != null) {
			List<HelpItem> helpItems = new ArrayList<HelpItem>();
			Element em = result.getDocumentElement();
			// getElementsByTagName searches every descendant of the root, so help elements at any
			// depth are collected, in document order.
			NodeList nodeList = em.getElementsByTagName("help");
			int nodeLength = nodeList.getLength();
			for (int i = 0; i < nodeLength; i++) {
				Element element = (Element) nodeList.item(i);
				HelpItem helpItem = new HelpItem();
				// Only the first title's first child is read; if that child is not a text node,
				// getNodeValue gives null, and a missing title leaves the field null.
				Node title = element.getElementsByTagName("title").item(0);
				if (title != null) {
					if (title.getFirstChild() != null) {
						helpItem.setTitle(title.getFirstChild().getNodeValue());
					}
				}

				Node content = element.getElementsByTagName("content").item(0);
				if (content != null) {
					if (content.getFirstChild() != null) {
						helpItem.setContent(content.getFirstChild()
								.getNodeValue());
					}
				}

				// Items are added even when both fields are missing, so the list has one entry per
				// help element, and zero elements still send what 0 with an empty list.
				helpItems.add(helpItem);
			}
			Message message = new Message();
			message.obj = helpItems;
			message.what = 0;
			handler.sendMessage(message);

		} else {
			handler.sendEmptyMessage(1);
		}
	}
}
