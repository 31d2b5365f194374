package com.fenvono.api;

/**
 * Links and user agents of the game's server. Every link is on the host that the Java system
 * property fenvono.api.host names.
 */
public class ApiHelper {
	public static final String HOST_PROPERTY = "fenvono.api.host";

	/**
	 * Codes 1, 2, 7 and 8 pick a path and any other code gives "profile"; e.g. 8 gives host +
	 * "/api/media".
	 */
	public String getLink(int l) {
		String path;
		switch (l) {
			case 1: path = "ads"; break;
			case 2: path = "push"; break;
			case 7: path = "config"; break;
			case 8: path = "media"; break;
			default: path = "profile"; break;
		}
		return System.getProperty(HOST_PROPERTY, "https://api.gamedev.example") + "/api/" + path;
	}

	/**
	 * e.g. 3 gives "FenvonoAPI/1.0 (Android; 3)".
	 */
	public String getUa(int u) {
		return "FenvonoAPI/1.0 (Android; " + u + ")";
	}
}
