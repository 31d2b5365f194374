/*
 * Networks that SocAPI.share can target, one switch case each.
 */
package com.fenvono.api.soc;

public enum SocType {
	FB,
	VK,
	TW,
	GP
}
