package standin;

import standin.StandInServer.Response;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stand-in paths of the main part: the update check and its APK, the portal login and logout, the
 * notices (main_notices.tsv), and the uploads — feedback, device key, the usage records of the
 * set*.asp paths and the analytics servlets — which are stored in main_uploads.tsv.
 */
final class MainApi {
	private static final String XML = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
	/** Session id → uid, made by the login and ended by the logout. */
	private static final Map<String, String> sessions = new ConcurrentHashMap<String, String>();

	/** The uid whose session this is, or null. */
	static String uid(String sid) {
		return sid == null ? null : sessions.get(sid);
	}

	static void register(final StandInServer server) {
		// The newest version in versions.tsv (highest verCode).
		server.route("/android/update-pad.xml", request -> {
			Map<String, String> newest = null;
			for (Map<String, String> row : server.table("versions").rows) {
				if (newest == null || Integer.parseInt(row.get("verCode")) > Integer.parseInt(newest.get("verCode"))) {
					newest = row;
				}
			}
			return Response.xml(XML + "<update><verName>" + newest.get("verName")
					+ "</verName><verCode>" + newest.get("verCode") + "</verCode><apkPath>" + newest.get("apkPath")
					+ "</apkPath><forceUpdate>" + newest.get("forceUpdate") + "</forceUpdate><info><![CDATA["
					+ newest.get("info") + "]]></info></update>");
		});
		// Login: 0 with the user's id and a new session id for the right password, -1 for a wrong
		// one, -5 for an unknown user.
		server.route("/interface/login.php", request -> {
			Map<String, String> user = server.table("users").first("username", request.param("username"));
			String code = user == null ? "-5" : user.get("password").equals(request.param("passwd")) ? "0" : "-1";
			String sid = java.util.UUID.randomUUID().toString();
			if ("0".equals(code)) {
				sessions.put(sid, user.get("uid"));
			}
			return Response.xml(XML + "<ret><code>" + code + "</code>"
					+ ("0".equals(code) ? "<ssouid>" + user.get("uid") + "</ssouid><sid>" + sid + "</sid>" : "")
					+ "</ret>");
		});
		server.route("/android/huabeisai-pad.apk",
				request -> new Response(200, "application/vnd.android.package-archive", server.file("huabeisai-pad.apk")));
		// Portal API: ucLogout ends the session (code 0); an unknown session or command gives -1.
		server.route("/api/index.php", request -> {
			boolean ended = "ucLogout".equals(request.param("cmd")) && sessions.remove(request.param("sid")) != null;
			return Response.xml(XML + "<ret><code>" + (ended ? "0" : "-1") + "</code></ret>");
		});
		// Notices of the session's user: code 0 with the whole list when one is newer than the
		// client's updateTime, code 0 alone when none is; an unknown session gets -1 with a msg.
		server.route("/pub/api/getNotice.shtm", request -> {
			String uid = uid(request.param("sid"));
			if (uid == null) {
				return Response.xml(XML + "<ret><code>-1</code><msg>登录已失效，请重新登录</msg></ret>");
			}
			List<Map<String, String>> notices = server.table("main_notices").where("uid", uid);
			boolean newer = false;
			StringBuilder list = new StringBuilder("<noticelist>");
			for (Map<String, String> notice : notices) {
				newer |= notice.get("updateTime").compareTo(request.param("updateTime")) > 0;
				list.append("<notice><id>").append(notice.get("id")).append("</id><content><![CDATA[")
						.append(notice.get("content")).append("]]></content><updateTime>")
						.append(notice.get("updateTime")).append("</updateTime></notice>");
			}
			return Response.xml(XML + "<ret><code>0</code>" + (newer ? list + "</noticelist>" : "") + "</ret>");
		});
		// Device key after a login (form POST).
		server.route("/wangxiao/api/setMobileKey.asp", request -> {
			store(server, "setMobileKey", request.param("deviceid"), request.param("uid"), request.param("ptime"),
					"android_id=" + request.param("android_id"));
			return Response.xml(XML + "<ret><time>" + now() + "</time></ret>");
		});
		// XML uploads: each Node (or, without Nodes, the root) is stored; the answer carries the
		// server time, up to which the client deletes what it sent. Bad XML or an empty feedback
		// gets a msg, which the client takes as failure.
		for (final String kind : new String[] { "setPhone", "setUse", "setLogin", "setHistory", "setDownload", "setImport",
				"setFeedback" }) {
			server.route("/asp/wangxiao/api/" + kind + ".asp", request -> {
				Element root;
				try {
					root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
							.parse(new ByteArrayInputStream(request.body)).getDocumentElement();
				} catch (Exception e) {
					return Response.xml(XML + "<ret><msg>数据格式错误</msg></ret>");
				}
				if (kind.equals("setFeedback") && text(root, "Feedback").isEmpty()) {
					return Response.xml(XML + "<ret><msg>反馈内容为空</msg></ret>");
				}
				NodeList nodes = root.getElementsByTagName("Node");
				for (int i = 0; i < Math.max(1, nodes.getLength()); i++) {
					Element node = nodes.getLength() == 0 ? root : (Element) nodes.item(i);
					StringBuilder data = new StringBuilder();
					for (Node field = node.getFirstChild(); field != null; field = field.getNextSibling()) {
						data.append(data.length() == 0 ? "" : ";").append(field.getNodeName()).append('=')
								.append(field.getTextContent());
					}
					store(server, kind, text(root, "DeviceID"), text(node, "UID"), text(node, "CreateTime"), data.toString());
				}
				return Response.xml(XML + "<ret><time>" + now() + "</time></ret>");
			});
		}
		// Analytics servlets (form POST): device info and logs, stored; 400 without content.
		for (final String servlet : new String[] { "UploadServlet", "LogServlet" }) {
			server.route("/Analysis/" + servlet, request -> {
				if (request.param("content").isEmpty()) {
					return new Response(400, "text/plain", new byte[0]);
				}
				store(server, servlet, request.param("deviceid"), "", request.param("time"), request.param("content"));
				return Response.text("text/plain", "1");
			});
		}
	}

	private static void store(StandInServer server, String kind, String deviceId, String uid, String createTime, String data) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("kind", kind);
		row.put("DeviceID", deviceId);
		row.put("UID", uid);
		row.put("CreateTime", createTime);
		row.put("data", data);
		server.table("main_uploads").add(row);
	}

	private static String text(Element element, String tag) {
		NodeList found = element.getElementsByTagName(tag);
		return found.getLength() == 0 ? "" : found.item(0).getTextContent();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
