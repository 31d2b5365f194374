/*
 * Plugin names for BaseActivity's enablePlugin and getPlugin; SOCAPI is the only one.
 */
package com.fenvono.api;

public enum Plugins {
	SOCAPI
}
