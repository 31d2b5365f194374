package com.fenvono.api.soc;

import com.fenvono.api.curl.HTTPHelper;
import com.fenvono.api.curl.HTTPListener;
import com.fenvono.api.json.JSON;

import java.util.EnumMap;

public class SocAPIHelper {
	private HTTPHelper httpHelper;
	private String params;
	private boolean loaded;
	private String message									= "";
	private String link										= "";
	private String defaultMessage							= "";
	private String defaultLink								= "";
	private EnumMap<SocType, String> defaultLinks			= new EnumMap<SocType, String>(SocType.class);
	private EnumMap<SocType, SocBuilder> builders			= new EnumMap<SocType, SocBuilder>(SocType.class);

	public interface SocAPIHelperListener {
		void onLoadFinished();

		void onInetConnectionFailed();
	}

	public SocAPIHelper(HTTPHelper httpHelper, String params) {
		this.httpHelper										= httpHelper;
		this.params											= params;
	}

	public SocAPIHelper setDefaultLink(String link) {
		defaultLink											= link != null ? link : "";
		return this;
	}

	public SocAPIHelper setDefaultLink(SocType type, String link) {
		defaultLinks.put(type, link != null ? link : "");
		return this;
	}

	public SocAPIHelper setDefaultMessage(String message) {
		defaultMessage										= message != null ? message : "";
		return this;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void load(final SocAPIHelperListener listener) {
		httpHelper.request(new HTTPListener() {
			@Override
			public void onSuccess(String value) {
				JSON json									= new JSON(value);
				message										= json.getString("message");
				link										= json.getString("link");
				loaded										= true;
				if (listener != null) {
					listener.onLoadFinished();
				}
			}

			@Override
			public void onError(String error) {
				// The share still goes out, with the default texts.
				if (listener != null) {
					listener.onLoadFinished();
				}
			}

			@Override
			public void onInetConnectionFailed() {
				if (listener != null) {
					listener.onInetConnectionFailed();
				}
			}
		}, params);
	}

	public SocBuilder getSocBuilder(SocType type) {
		SocBuilder builder									= builders.get(type);
		if (builder == null) {
			builder											= new SocBuilder();
			builders.put(type, builder);
		}
		String typeLink										= defaultLinks.get(type);
		builder.setMessage(!message.isEmpty() ? message : defaultMessage);
		builder.setUrl(!link.isEmpty() ? link : (typeLink != null && !typeLink.isEmpty() ? typeLink : defaultLink));
		return builder;
	}
}
