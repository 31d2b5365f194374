/*
 * Values are stored per SocType in EnumMaps. getAppID gives "" for an unset type. getBase creates
 * and keeps an empty BaseConfig on first request, so values put into it are seen by later calls.
 */
package com.fenvono.api.config;

import com.fenvono.api.soc.SocType;

import java.util.EnumMap;
import java.util.Map;

/**
 * Per social network: an app id, an app secret and a BaseConfig of extra values.
 */
public class SocConfig {
	private final Map<SocType, String> appIDs = new EnumMap<SocType, String>(SocType.class);
	private final Map<SocType, String> appSecrets = new EnumMap<SocType, String>(SocType.class);
	private final Map<SocType, BaseConfig> bases = new EnumMap<SocType, BaseConfig>(SocType.class);

	public void putAppID(SocType type, String id) {
		appIDs.put(type, id);
	}

	public void putAppSecret(SocType type, String secret) {
		appSecrets.put(type, secret);
	}

	public String getAppID(SocType type) {
		String id = appIDs.get(type);
		return id != null ? id : "";
	}

	public BaseConfig getBase(SocType type) {
		BaseConfig base = bases.get(type);
		if (base == null) {
			base = new BaseConfig();
			bases.put(type, base);
		}
		return base;
	}
}
