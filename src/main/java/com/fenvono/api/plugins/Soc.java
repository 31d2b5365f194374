package com.fenvono.api.plugins;

import com.fenvono.api.soc.SocAPI;

/**
 * The SOCAPI plugin: carries the activity's SocAPI.
 */
public class Soc {
	private final SocAPI api;

	public Soc(SocAPI api) {
		this.api = api;
	}

	public SocAPI getAPI() {
		return api;
	}
}
