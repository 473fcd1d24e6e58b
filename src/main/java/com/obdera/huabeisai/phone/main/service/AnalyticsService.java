/*
 * Uploads locally stored statistics to a server each time the service is started. onCreate caches
 * the device id, the shared database and a StopHandler. onStart then launches a SyncThread. That
 * thread reads tables through the cached database and turns each cursor into request XML with
 * buildRequestXml. It parses each reply with parseDocument and parseResponse. Finally it posts -1
 * to the handler, so the service stops itself on the main thread.
 */
package com.obdera.huabeisai.phone.main.service;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.IBinder;
import android.util.Xml;

import com.obdera.crypto.DeviceIds;
import com.obdera.b.database.DatabaseManager;
import com.obdera.huabeisai.phone.main.ui.ModelApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

/**
 * 上传统计数据(登录,设备信息,使用日志等)
 * 
 */
public class AnalyticsService extends Service {

	/**
	 * Set once in onCreate, then read from SyncThread's thread for the DeviceID element of every
	 * request.
	 */
	String deviceId;
	/**
	 * Shared with SyncThread, which queries and deletes rows through it away from the main thread.
	 */
	SQLiteDatabase database;
	ModelApplication app;
	/**
	 * Created in onCreate on the main thread, so the -1 message that SyncThread sends at the end
	 * is handled there.
	 */
	Handler handler;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service runs only through start requests.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		app = (ModelApplication) getApplicationContext();
		deviceId = DeviceIds.getDeviceId(app);
		database = DatabaseManager.getDatabase();
		handler = new StopHandler(this);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Each start request spawns a new SyncThread, and whichever thread finishes first sends
		// the stop message.
		new SyncThread(this).start();
	}

	/**
	 * 发送数据用的xml生成工具
	 */
	String buildRequestXml(Cursor cursor) throws IOException {
		// Builds <ret> holding DeviceID, Source 1 and one Node per cursor row, where each column
		// becomes a child tag named after the column. A row with _id=5 and UID null becomes
		// <Node><_id>5</_id><UID></UID></Node>.
		XmlSerializer serializer = Xml.newSerializer();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		serializer.setOutput(out, "UTF-8");
		serializer.startDocument("UTF-8", true);
		serializer.startTag("", "ret");

		serializer.startTag("", "DeviceID");
		serializer.text(deviceId);
		serializer.endTag("", "DeviceID");

		serializer.startTag("", "Source");
		serializer.text("1");
		serializer.endTag("", "Source");

		int columnCount = cursor.getColumnCount();
		// moveToFirst reads rows from the start whatever the cursor's position; an empty cursor
		// yields only DeviceID and Source.
		if (cursor.moveToFirst()) {
			do {
				serializer.startTag("", "Node");
				for (int i = 0; i < columnCount; i++) {
					// 列名
					serializer.startTag("", cursor.getColumnName(i));
					// Null values are written as empty text, so every column tag appears in every
					// Node.
					if (cursor.getString(i) != null) {
						serializer.text(cursor.getString(i));
					} else {
						serializer.text("");
					}
					// 列名
					serializer.endTag("", cursor.getColumnName(i));
				}
				serializer.endTag("", "Node");
			} while (cursor.moveToNext());
		}

		serializer.endTag("", "ret");
		serializer.endDocument();
		out.flush();
		out.close();
		String result = new String(out.toByteArray());
		return result;
	}

	/**
	 * 解析返回doc
	 */
	static Map parseResponse(Document doc) {
		// Only the first msg and first time elements anywhere under the root are read. A missing
		// msg sets code "1", a msg with text sets "0", and an empty msg element leaves code unset.
		// SyncThread treats "1" as success and uses "time" as its delete cutoff.
		Map map = new HashMap();
		Element root = doc.getDocumentElement();
		NodeList msgList = root.getElementsByTagName("msg");
		NodeList times = root.getElementsByTagName("time");

		Node msgNode = msgList.item(0);
		Node timeNode = times.item(0);
		if (msgNode != null) {
			if (msgNode.getFirstChild() != null) {
				map.put("code", "0");
			}
		} else {
			map.put("code", "1");
		}

		if (timeNode != null && timeNode.getFirstChild() != null) {
			map.put("time", timeNode.getFirstChild().getNodeValue());
		}

		return map;
	}

	/**
	 * 工具解析流为doc对象
	 */
	static Document parseDocument(InputStream in) {
		// Any parse or I/O failure, including a null stream, is printed and yields null, which
		// every caller checks before reading the reply.
		Document document = null;
		try {
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder builder = builderFactory.newDocumentBuilder();
			document = builder.parse(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return document;
	}

}
