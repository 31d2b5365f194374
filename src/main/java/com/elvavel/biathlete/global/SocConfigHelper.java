package com.elvavel.biathlete.global;

import com.fenvono.api.config.SocConfig;
import com.fenvono.api.soc.SocType;

// Class for social networking
public class SocConfigHelper extends SocConfig {
	private static SocConfigHelper ourInstance = new SocConfigHelper();
	/**
	 * Each call copies the current Config values into the one shared instance, so values fetched
	 * since the last call take effect.
	 */
	public static SocConfigHelper getInstance() {
		// These keys must be present in Config's table for the lookups to return them.
		ourInstance.putAppID(SocType.FB, Config.getConfig().getString("FB_APP_ID")); // Facebook App ID
		ourInstance.putAppID(SocType.VK, Config.getConfig().getString("VK_APP_ID")); // VK App ID
		ourInstance.putAppID(SocType.TW, Config.getConfig().getString("TW_APP_CONSUMER")); // Twitter App Consumer Key
		// Register Twitter App Secret Key
		ourInstance.putAppSecret(SocType.TW, Config.getConfig().getString("TW_APP_SECRET"));
		// Optional Facebook params
		ourInstance.getBase(SocType.FB).putString("namespace", Config.getConfig().getString("FB_namespace")); // Facebook Namespace Name
		ourInstance.getBase(SocType.FB).putString("object", Config.getConfig().getString("FB_object")); // Facebook Object Name
		ourInstance.getBase(SocType.FB).putString("action", Config.getConfig().getString("FB_action")); // Facebook Action Name
		return ourInstance; // Return Instance of SocConfig
	}
	private SocConfigHelper() { }
}
