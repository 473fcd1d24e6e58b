package standin;

import standin.StandInServer.Response;

import java.util.Map;

/**
 * Stand-in paths of the main part: the update check and its APK, the portal login.
 */
final class MainApi {
	static void register(final StandInServer server) {
		// The newest version in versions.tsv (highest verCode).
		server.route("/android/update-pad.xml", request -> {
			Map<String, String> newest = null;
			for (Map<String, String> row : server.table("versions").rows) {
				if (newest == null || Integer.parseInt(row.get("verCode")) > Integer.parseInt(newest.get("verCode"))) {
					newest = row;
				}
			}
			return Response.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><update><verName>" + newest.get("verName")
					+ "</verName><verCode>" + newest.get("verCode") + "</verCode><apkPath>" + newest.get("apkPath")
					+ "</apkPath><forceUpdate>" + newest.get("forceUpdate") + "</forceUpdate><info><![CDATA["
					+ newest.get("info") + "]]></info></update>");
		});
		// Login: 0 with the user's id and a new session id (kept with the user, for the paths that
		// take a sid) for the right password, -1 for a wrong one, -5 for an unknown user.
		server.route("/interface/login.php", request -> {
			Map<String, String> user = server.table("users").first("username", request.param("username"));
			String code = user == null ? "-5" : user.get("password").equals(request.param("passwd")) ? "0" : "-1";
			if ("0".equals(code)) {
				user.put("sid", java.util.UUID.randomUUID().toString());
			}
			return Response.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><ret><code>" + code + "</code>"
					+ ("0".equals(code) ? "<ssouid>" + user.get("uid") + "</ssouid><sid>" + user.get("sid") + "</sid>" : "")
					+ "</ret>");
		});
		server.route("/android/huabeisai-pad.apk",
				request -> new Response(200, "application/vnd.android.package-archive", server.file("huabeisai-pad.apk")));
	}
}
