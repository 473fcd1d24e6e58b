/*
 * Reads streams into text or bytes and parses XML into a DOM Document; both parse methods build
 * their factory with newFactory, which switches off external entities and external DTD loading.
 * Parse failures are printed and turned into null.
 */
package com.obdera.util;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * 
 * 类说明 :解析xml
 * 
 */

public final class XmlUtils {
	public static String readText(InputStream is) {
		// No charset is given, so the platform default decodes the bytes.
		BufferedReader bis = new BufferedReader(new InputStreamReader((is)));
		StringBuffer sb = new StringBuffer();
		try {
			String line;
			while (true) {
				line = bis.readLine();
				if (line != null) {
					// readLine strips line endings and none are added back, so lines run together,
					// e.g. a then b gives ab.
					sb.append(line);
				} else {
					break;
				}
			}
			return sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Null is returned on a read error; this method never closes the stream, unlike readBytes.
		return null;
	}

	private static DocumentBuilderFactory newFactory() {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		setFeature(factory, "http://xml.org/sax/features/external-general-entities", false);
		setFeature(factory, "http://xml.org/sax/features/external-parameter-entities", false);
		setFeature(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return factory;
	}

	/**
	 * A rejected feature only prints the error; the factory is still returned with that feature
	 * unchanged.
	 */
	private static void setFeature(DocumentBuilderFactory factory, String name, boolean value) {
		try {
			factory.setFeature(name, value);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	}

	public static Document parseXml(String xml) {
		DocumentBuilderFactory factory = newFactory();
		DocumentBuilder db = null;
		try {
			db = factory.newDocumentBuilder();
			// String.getBytes encodes with the platform default charset.
			Document dom = db.parse(new ByteArrayInputStream(xml.getBytes()));
			return dom;
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] readBytes(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		while (true) {
			int length = is.read(buf);
			if (length != -1) {
				bos.write(buf, 0, length);
			} else {
				break;
			}
		}
		// Both streams close only after the loop ends; an IOException from read leaves is open and
		// propagates.
		bos.close();
		is.close();
		return bos.toByteArray();
	}

	public static Document parseXmlStream(InputStream is){
		DocumentBuilderFactory factory = newFactory();
		DocumentBuilder db = null;
		Document dom = null;
		try {
			db = factory.newDocumentBuilder();
			// Any exception, including one from a null stream, leaves dom null; the stream is not
			// closed here.
			dom = db.parse(is);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dom;
	}
}
