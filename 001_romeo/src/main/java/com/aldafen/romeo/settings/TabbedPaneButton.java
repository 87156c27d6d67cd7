package com.aldafen.romeo.settings;

/**
 * It adds no behaviour and only tags implementing classes by type.
 */
public interface TabbedPaneButton {
	// No need of methods it's a marker interface only
}
