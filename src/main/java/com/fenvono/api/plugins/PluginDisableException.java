package com.fenvono.api.plugins;

public class PluginDisableException extends Exception {
	public PluginDisableException(String message) {
		super(message);
	}
}
