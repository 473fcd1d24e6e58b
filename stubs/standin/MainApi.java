package standin;

import standin.StandInServer.Response;

import java.util.Map;

/**
 * Stand-in paths of the main part: the update check and its APK.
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
		server.route("/android/huabeisai-pad.apk",
				request -> new Response(200, "application/vnd.android.package-archive", server.file("huabeisai-pad.apk")));
	}
}
