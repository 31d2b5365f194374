package com.fenvono.api.plugins;

/**
 * Base of the APIs that plugins carry.
 */
public abstract class API {
}
