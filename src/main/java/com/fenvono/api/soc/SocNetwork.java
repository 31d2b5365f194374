package com.fenvono.api.soc;

public abstract class SocNetwork {
	private SocAPI api;

	public SocNetwork(SocAPI api) {
		this.api											= api;
	}

	public SocAPI getAPI() {
		return api;
	}

	public abstract void share(SocBuilder builder, SocCallback callback);
}
